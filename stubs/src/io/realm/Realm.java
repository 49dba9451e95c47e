// Stands in for io.realm.Realm (Realm Java), whose native library does not load on a JVM: an in-memory object store.
package io.realm;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

/**
 * One store per app files folder (see init), a table (a list of model objects) per model class, shared by the
 * Realm instances of every thread. As in Realm, getDefaultInstance gives a thread the same
 * instance and counts the opens, and close closes it when the count gets back to zero. Writing
 * stores copies (insert, insertOrUpdate, copyToRealmOrUpdate copy the given object and the
 * objects it links to, each into its own table); queries give the stored objects themselves,
 * so their setters change what is stored.
 */
public class Realm {

    private static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final ThreadLocal<Realm> CURRENT = new ThreadLocal<>();
    private static File directory;
    /**
     * Set when the class loads, so getDefaultInstance works here without init, unlike Realm, which
     * throws IllegalStateException until Realm.init has been called.
     */
    private static RealmConfiguration defaultConfiguration = new RealmConfiguration.Builder().build();

    private final RealmConfiguration configuration;
    private final Thread thread;
    private int openCount;
    private boolean closed;
    private boolean inTransaction;
    private Map<Class<?>, List<RealmObject>> savedTables;
    private Map<Object, Object[]> savedValues;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.thread = Thread.currentThread();
    }

    /**
     * Nothing to load: the store lives in memory, one for the app's files folder, so an app
     * installed afresh (a new folder) starts with an empty store.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        File files = context.getFilesDir();
        // Realm's init leaves open instances alone. Here a changed folder also drops the calling
        // thread's instance without closing it, while other threads keep theirs and see the
        // emptied tables.
        if (!files.equals(directory)) {
            directory = files;
            synchronized (TABLES) {
                TABLES.clear();
            }
            CURRENT.remove();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        // The thread's instance is reused whatever setDefaultConfiguration has set since it was
        // opened, whereas Realm keeps one instance per configuration and opens another for a new
        // one.
        Realm realm = CURRENT.get();
        if (realm == null) {
            synchronized (Realm.class) {
                realm = new Realm(defaultConfiguration);
            }
            CURRENT.set(realm);
        }
        realm.openCount++;
        return realm;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in "
                    + configuration + ". Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        // Realm makes a writer wait for other threads' write transactions. No lock is taken here,
        // so several threads can be in one at once, and a cancel on any of them puts back the
        // whole store as its snapshot held it.
        inTransaction = true;
        save();
    }

    /** Ends the write transaction and puts back what the store held when it began. */
    @SuppressWarnings("unchecked")
    public void cancelTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction");
        }
        synchronized (TABLES) {
            TABLES.clear();
            TABLES.putAll(savedTables);
            for (Map.Entry<Object, Object[]> saved : savedValues.entrySet()) {
                Object object = saved.getKey();
                Object[] values = saved.getValue();
                if (object instanceof RealmList) {
                    ((RealmList<Object>) object).clear();
                    ((RealmList<Object>) object).addAll(Arrays.asList(values));
                    continue;
                }
                List<Field> fields = fields(object.getClass());
                for (int i = 0; i < values.length; i++) {
                    write(fields.get(i), object, values[i]);
                }
            }
        }
        inTransaction = false;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Can't commit a non-existing write transaction");
        }
        // Writes reach the shared tables as soon as they are made, so other threads see them
        // before the commit, which Realm shows only after it. Commit here only ends the
        // transaction.
        inTransaction = false;
    }

    public boolean isInTransaction() {
        checkIfValid();
        return inTransaction;
    }

    public boolean isClosed() {
        checkThread();
        return closed;
    }

    /** Closes this thread's instance once every open has been matched by a close. */
    public void close() {
        checkThread();
        if (closed) {
            return;
        }
        openCount--;
        if (openCount > 0) {
            return;
        }
        closed = true;
        inTransaction = false;
        CURRENT.remove();
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkWrite();
        synchronized (TABLES) {
            table(clazz).clear();
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkWrite();
        Field key = primaryKey(clazz);
        if (key == null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' does not have a primary key defined");
        }
        synchronized (TABLES) {
            List<RealmObject> table = table(clazz);
            Object value = keyValue(key, primaryKeyValue);
            if (find(table, key, value) != null) {
                throw new RealmException("Primary key value already exists: '" + value + "' .");
            }
            E object = newInstance(clazz);
            write(key, object, value);
            table.add(object);
            return object;
        }
    }

    public void insert(RealmObject object) {
        checkWrite();
        synchronized (TABLES) {
            store(object, false, new IdentityHashMap<RealmObject, RealmObject>());
        }
    }

    public void insert(Collection<? extends RealmObject> objects) {
        checkWrite();
        synchronized (TABLES) {
            Map<RealmObject, RealmObject> copied = new IdentityHashMap<>();
            for (RealmObject object : objects) {
                store(object, false, copied);
            }
        }
    }

    public void insertOrUpdate(RealmObject object) {
        checkWrite();
        synchronized (TABLES) {
            store(object, true, new IdentityHashMap<RealmObject, RealmObject>());
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkWrite();
        List<E> stored = new ArrayList<>();
        synchronized (TABLES) {
            Map<RealmObject, RealmObject> copied = new IdentityHashMap<>();
            for (E object : objects) {
                if (object != null && primaryKey(object.getClass()) == null) {
                    throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                            + object.getClass());
                }
                stored.add((E) store(object, true, copied));
            }
        }
        return stored;
    }

    // ---- used by RealmQuery and RealmObject ----

    void checkIfValid() {
        checkThread();
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** A copy of the table, so a query reads a fixed list of the stored objects. */
    @SuppressWarnings("unchecked")
    <E> List<E> rows(Class<E> clazz) {
        synchronized (TABLES) {
            // Realm's RealmResults update live, and its managed objects may be changed only in a
            // write transaction on their own thread. Here results are fixed when the query runs,
            // and the stored objects they hold have no such checks, so a setter changes the store
            // at any time from any thread.
            return new ArrayList<>((List<E>) table(clazz));
        }
    }

    static void deleteStored(RealmObject object) {
        // Realm first rejects an object it does not manage. Here the transaction is checked first,
        // so an unstored object outside a transaction gives IllegalStateException rather than
        // IllegalArgumentException, and the calling thread's instance is used, not one tied to the
        // object.
        Realm realm = CURRENT.get();
        if (realm == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        realm.checkWrite();
        synchronized (TABLES) {
            List<RealmObject> table = table(object.getClass());
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
    }

    /** The stored field of that name, in the class or its superclasses. */
    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read " + field, e);
        }
    }

    // ---- the store ----

    private void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    private void checkWrite() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Keeps each table's rows, each row's values and each stored list's elements, for cancelTransaction. */
    private void save() {
        savedTables = new HashMap<>();
        savedValues = new IdentityHashMap<>();
        synchronized (TABLES) {
            for (Map.Entry<Class<?>, List<RealmObject>> table : TABLES.entrySet()) {
                savedTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmObject row : table.getValue()) {
                    List<Field> fields = fields(row.getClass());
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = read(fields.get(i), row);
                        if (values[i] instanceof RealmList) {
                            savedValues.put(values[i], ((RealmList<?>) values[i]).toArray());
                        }
                    }
                    savedValues.put(row, values);
                }
            }
        }
    }

    private static List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = TABLES.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            TABLES.put(clazz, table);
        }
        return table;
    }

    /**
     * Stores a copy of source and returns it; with update, a stored object with the same primary
     * key takes source's values instead. An object that is already stored is returned as is.
     */
    private static RealmObject store(RealmObject source, boolean update, Map<RealmObject, RealmObject> copied) {
        if (source == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Class<? extends RealmObject> clazz = source.getClass();
        List<RealmObject> table = table(clazz);
        for (RealmObject row : table) {
            if (row == source) {
                return source;
            }
        }
        RealmObject target = copied.get(source);
        if (target != null) {
            return target;
        }
        Field key = primaryKey(clazz);
        if (key != null) {
            Object value = read(key, source);
            target = find(table, key, value);
            if (target != null && !update) {
                throw new RealmException("Primary key value already exists: '" + value + "' .");
            }
        }
        if (target == null) {
            target = newInstance(clazz);
            table.add(target);
        }
        copied.put(source, target);
        for (Field field : fields(clazz)) {
            write(field, target, copyValue(read(field, source), update, copied));
        }
        return target;
    }

    private static Object copyValue(Object value, boolean update, Map<RealmObject, RealmObject> copied) {
        if (value instanceof RealmObject) {
            return store((RealmObject) value, update, copied);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(element instanceof RealmObject ? store((RealmObject) element, update, copied) : element);
            }
            return list;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    private static RealmObject find(List<RealmObject> table, Field key, Object value) {
        for (RealmObject row : table) {
            Object rowValue = read(key, row);
            if (rowValue == null ? value == null : rowValue.equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** A primary key value given to createObject, as the type of the key field. */
    private static Object keyValue(Field key, Object value) {
        Class<?> type = key.getType();
        if (value instanceof Number && (type == int.class || type == Integer.class)) {
            return ((Number) value).intValue();
        }
        if (value instanceof Number && (type == long.class || type == Long.class)) {
            return ((Number) value).longValue();
        }
        if (value == null || type.isInstance(value)) {
            return value;
        }
        throw new IllegalArgumentException("Primary key field '" + key.getName() + "' cannot take the value '" + value + "'.");
    }

    /** The stored fields: every field but static and transient ones, up to RealmObject. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + clazz.getName(), e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot write " + field, e);
        }
    }
}
