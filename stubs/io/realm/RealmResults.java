package io.realm;

import java.util.AbstractList;
import java.util.Iterator;

/**
 * Stand-in for Realm's RealmResults (see {@link Realm}): a live list of a query's matches, read
 * again on each access; an iterator walks the matches as they were when it was made.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.matches().get(index);
    }

    @Override
    public int size() {
        return query.matches().size();
    }

    @Override
    public Iterator<E> iterator() {
        return query.matches().iterator();
    }

    public E first() {
        return get(0);
    }
}
