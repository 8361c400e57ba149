/*
 * All Realm instances share one in-memory store, and setDefaultConfiguration swaps in an empty one
 * whatever the configuration says, whereas Realm keeps the data in the file the configuration
 * names.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * In-memory stand-in for Realm Java, whose native engine and Gradle bytecode transformer cannot
 * run on the JVM. It holds only the members the app calls. Objects are kept per class in a store;
 * queries read the models' public fields by reflection; a field marked {@link PrimaryKey} keys
 * createObject and the upserts. Storing an object also stores the objects its RealmList fields
 * hold and turns those fields (null ones included) into live lists. Each
 * {@link #setDefaultConfiguration} starts a new, empty store.
 */
public class Realm {
    private static Store defaultStore;

    final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * Does nothing in this stub. With Realm, getDefaultInstance throws until init has run, but
     * here getDefaultInstance works without it.
     */
    public static void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultStore = new Store();
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultStore == null) {
            defaultStore = new Store();
        }
        return new Realm(defaultStore);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /**
     * Opens nothing, so writes outside a transaction succeed here, while Realm throws
     * IllegalStateException for them.
     */
    public void beginTransaction() {
    }

    /** Stores what the stored objects now point to, as Realm's managed setters would have. */
    public void commitTransaction() {
        store.attachAll();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    /**
     * If an object with this primary key is already stored, the stub overwrites its fields with
     * the fresh object's defaults and returns it, where Realm throws
     * RealmPrimaryKeyConstraintException.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            Store.write(Store.primaryKey(clazz), object, primaryKeyValue);
            return clazz.cast(store.manage(object));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        store.removeAll(clazz);
    }

    /**
     * If no stored object shares its key, this stores and returns the argument itself, whereas
     * Realm returns a managed copy and leaves the argument unmanaged.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store.upsert(object);
    }

    public void insertOrUpdate(RealmObject object) {
        store.upsert(object);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** The objects of one configuration, kept per class. */
    static final class Store {
        private final Map<Class<?>, List<RealmObject>> objects = new LinkedHashMap<>();

        synchronized List<RealmObject> snapshot(Class<?> clazz) {
            return new ArrayList<>(of(clazz));
        }

        private List<RealmObject> of(Class<?> clazz) {
            return objects.computeIfAbsent(clazz, k -> new ArrayList<>());
        }

        /** Stores the object, or copies it onto the stored one with the same primary key. */
        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> E manage(E object) {
            if (object.store == this) {
                return object;
            }
            Field key = primaryKey(object.getClass());
            if (key != null) {
                for (RealmObject stored : of(object.getClass())) {
                    if (Objects.equals(read(key, stored), read(key, object))) {
                        for (Field field : fields(object.getClass())) {
                            write(field, stored, read(field, object));
                        }
                        attach(stored);
                        return (E) stored;
                    }
                }
            }
            object.store = this;
            of(object.getClass()).add(object);
            attach(object);
            return object;
        }

        synchronized <E extends RealmObject> E upsert(E object) {
            E stored = manage(object);
            attach(stored);
            return stored;
        }

        /** Makes each RealmList field a live list owned by the object, and stores what it holds. */
        @SuppressWarnings("unchecked")
        private void attach(RealmObject object) {
            for (Field field : fields(object.getClass())) {
                Object value = read(field, object);
                if (RealmList.class.isAssignableFrom(field.getType())) {
                    RealmList<Object> list = (RealmList<Object>) value;
                    if (list == null || list.store != this || list.owner != object) {
                        RealmList<Object> live = new RealmList<>();
                        live.store = this;
                        live.owner = object;
                        if (list != null) {
                            live.addAll(new ArrayList<>(list));
                        }
                        write(field, object, live);
                    }
                } else if (value instanceof RealmObject && ((RealmObject) value).store != this) {
                    write(field, object, manage((RealmObject) value));
                }
            }
        }

        synchronized void attachAll() {
            for (List<RealmObject> list : new ArrayList<>(objects.values())) {
                for (RealmObject object : new ArrayList<>(list)) {
                    attach(object);
                }
            }
        }

        synchronized void remove(RealmObject object) {
            of(object.getClass()).removeIf(stored -> stored == object);
            for (List<RealmObject> list : objects.values()) {
                for (RealmObject stored : list) {
                    for (Field field : fields(stored.getClass())) {
                        Object value = read(field, stored);
                        if (value instanceof RealmList) {
                            ((RealmList<?>) value).items.removeIf(item -> item == object);
                        }
                    }
                }
            }
            object.store = null;
        }

        synchronized void removeAll(Class<?> clazz) {
            for (RealmObject object : snapshot(clazz)) {
                remove(object);
            }
        }

        static Field primaryKey(Class<?> clazz) {
            for (Field field : fields(clazz)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
            return null;
        }

        static List<Field> fields(Class<?> clazz) {
            List<Field> fields = new ArrayList<>();
            for (Field field : clazz.getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.add(field);
                }
            }
            return fields;
        }

        static Object read(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static void write(Field field, Object object, Object value) {
            try {
                if (value instanceof Number && field.getType() == int.class) {
                    value = ((Number) value).intValue();
                } else if (value instanceof Number && field.getType() == long.class) {
                    value = ((Number) value).longValue();
                }
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
