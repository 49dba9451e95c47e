// Stands in for io.realm.RealmList (Realm Java): a plain list; the store fills stored objects' lists with stored elements.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(0);
    }

    /**
     * A query over the elements of this list, read by field name like a query over a table.
     */
    public RealmQuery<E> where() {
        // Realm throws here for an unmanaged list.
        return new RealmQuery<>(this);
    }
}
