package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Realm's RealmList (see {@link Realm}): a list field of a model. Once its owner is
 * stored the list is live: objects added to it are stored too.
 */
public class RealmList<E> extends AbstractList<E> {
    final List<E> items = new ArrayList<>();
    Realm.Store store;
    Object owner;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        Collections.addAll(items, objects);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, E element) {
        // Accepts null; a managed Realm list of objects throws on null.
        items.add(index, managed(element));
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, managed(element));
    }

    @Override
    public E remove(int index) {
        return items.remove(index);
    }

    @SuppressWarnings("unchecked")
    private E managed(E element) {
        return store != null && element instanceof RealmObject ? (E) store.manage((RealmObject) element) : element;
    }
}
