// Stands in for io.realm.RealmQuery (Realm Java): filters stored objects by reading their fields by name.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Conditions are AND-ed; or() starts a new group, so a.b.or().c means (a AND b) OR c, as in
 * Realm. sort and distinct apply to the matches in the order they were called.
 */
public class RealmQuery<E> {

    private final Realm realm;          // null for a query over a RealmList
    private final Class<E> clazz;       // null for a query over a RealmList
    private final List<E> list;         // null for a query over a table
    private final List<List<Condition>> groups = new ArrayList<>();
    private final List<Descriptor> descriptors = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.list = null;
        groups.add(new ArrayList<Condition>());
    }

    /**
     * Any RealmList can be queried here, stored or not, while Realm's RealmList.where throws
     * UnsupportedOperationException on a list it does not manage.
     */
    RealmQuery(RealmList<E> list) {
        this.realm = null;
        this.clazz = null;
        this.list = list;
        groups.add(new ArrayList<Condition>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(new Condition(fieldName, Condition.EQUAL, value, Kind.STRING));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(new Condition(fieldName, Condition.EQUAL, value, Kind.INTEGER));
    }

    public RealmQuery<E> greaterThan(String fieldName, double value) {
        return add(new Condition(fieldName, Condition.GREATER, value, Kind.FLOATING));
    }

    public RealmQuery<E> or() {
        if (current().isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        groups.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        check(fieldName, null);
        descriptors.add(new Descriptor(fieldName, sortOrder));
        return this;
    }

    public RealmQuery<E> distinct(String fieldName) {
        check(fieldName, null);
        descriptors.add(new Descriptor(fieldName, null));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(run());
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    private RealmQuery<E> add(Condition condition) {
        check(condition.field, condition.kind);
        current().add(condition);
        return this;
    }

    private List<Condition> current() {
        return groups.get(groups.size() - 1);
    }

    /** On a table the field is checked when the query is built, as Realm does. */
    private void check(String fieldName, Kind kind) {
        // A query over a RealmList skips this check, so a wrong field name or type shows only when
        // the query runs, row by row, and never on an empty list.
        if (clazz != null) {
            Kind.check(Realm.field(clazz, fieldName), kind);
        }
    }

    private List<E> run() {
        List<E> rows;
        if (realm != null) {
            realm.checkIfValid();
            rows = realm.rows(clazz);
        } else {
            // A list query checks no Realm instance, so it runs on any thread and after a close,
            // which Realm rejects.
            rows = new ArrayList<>(list);
        }
        if (groups.size() > 1 && current().isEmpty()) {
            throw new UnsupportedOperationException("Missing right-hand side of OR");
        }
        List<E> found = new ArrayList<>();
        for (E row : rows) {
            if (matches(row)) {
                found.add(row);
            }
        }
        for (Descriptor descriptor : descriptors) {
            found = descriptor.apply(found);
        }
        return found;
    }

    private boolean matches(Object row) {
        for (List<Condition> group : groups) {
            boolean all = true;
            for (Condition condition : group) {
                if (!condition.test(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** The field types a condition may apply to. */
    private enum Kind {
        STRING, INTEGER, FLOATING;

        static Kind of(Class<?> type) {
            if (type == String.class) {
                return STRING;
            }
            if (type == int.class || type == long.class || type == short.class || type == byte.class
                    || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class) {
                return INTEGER;
            }
            if (type == double.class || type == float.class || type == Double.class || type == Float.class) {
                return FLOATING;
            }
            return null;
        }

        static void check(java.lang.reflect.Field field, Kind kind) {
            if (kind != null && of(field.getType()) != kind) {
                throw new IllegalArgumentException("Field '" + field.getName() + "': type mismatch. Was "
                        + field.getType().getSimpleName() + ", expected " + kind + ".");
            }
        }
    }

    private static class Condition {
        static final int EQUAL = 0;
        static final int GREATER = 1;

        final String field;
        final int operator;
        final Object value;
        final Kind kind;

        Condition(String field, int operator, Object value, Kind kind) {
            this.field = field;
            this.operator = operator;
            this.value = value;
            this.kind = kind;
        }

        boolean test(Object row) {
            java.lang.reflect.Field f = Realm.field(row.getClass(), field);
            Kind.check(f, kind);
            Object actual = Realm.read(f, row);
            if (operator == GREATER) {
                return actual != null && ((Number) actual).doubleValue() > ((Number) value).doubleValue();
            }
            if (value == null || actual == null) {
                return value == actual;
            }
            if (kind == Kind.INTEGER) {
                return ((Number) actual).longValue() == ((Number) value).longValue();
            }
            return actual.equals(value);
        }
    }

    /** A sort (order set) or a distinct (order null). */
    private static class Descriptor {
        final String field;
        final Sort order;

        Descriptor(String field, Sort order) {
            this.field = field;
            this.order = order;
        }

        <T> List<T> apply(List<T> rows) {
            List<T> result = new ArrayList<>();
            if (order == null) {
                Set<Object> seen = new HashSet<>();
                for (T row : rows) {
                    if (seen.add(value(row))) {
                        result.add(row);
                    }
                }
                return result;
            }
            result.addAll(rows);
            Comparator<T> comparator = new Comparator<T>() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public int compare(T a, T b) {
                    Object x = value(a);
                    Object y = value(b);
                    if (x == null || y == null) {
                        return x == y ? 0 : (x == null ? -1 : 1);   // null sorts first, as in Realm
                    }
                    return ((Comparable) x).compareTo(y);
                }
            };
            Collections.sort(result, order == Sort.ASCENDING ? comparator : Collections.reverseOrder(comparator));
            return result;
        }

        private Object value(Object row) {
            return Realm.read(Realm.field(row.getClass(), field), row);
        }
    }
}
