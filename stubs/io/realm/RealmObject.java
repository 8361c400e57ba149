package io.realm;

/**
 * Stand-in for Realm's RealmObject (see {@link Realm}): the base of the models. An object is
 * managed while it is kept in a store.
 */
public abstract class RealmObject {
    Realm.Store store;

    /** Removes this object from its store and from every stored list that holds it. */
    public final void deleteFromRealm() {
        // An unmanaged object is ignored here; Realm throws for it.
        if (store != null) {
            store.remove(this);
        }
    }
}
