/*
 * Conditions are only recorded here: each findFirst, max or results access rescans a snapshot of
 * the objects stored for the class, where Realm runs a native query.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for Realm's RealmQuery (see {@link Realm}): equality conditions on the models' public
 * fields, evaluated over the objects stored for one class.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm.Store store;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(new Object[]{field(fieldName), value});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        conditions.add(new Object[]{field(fieldName), value});
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    /** The largest value of the field among the matches, or null when nothing matches. */
    public Number max(String fieldName) {
        Field field = field(fieldName);
        Number max = null;
        for (E object : matches()) {
            Number value = (Number) Realm.Store.read(field, object);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        if (max instanceof Integer || max instanceof Short || max instanceof Byte) {
            return max.longValue();
        }
        return max;
    }

    /** The stored objects that meet every condition, in the order they were stored. */
    List<E> matches() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : store.snapshot(clazz)) {
            boolean match = true;
            for (Object[] condition : conditions) {
                Object value = Realm.Store.read((Field) condition[0], object);
                if (value instanceof Number && condition[1] instanceof Number) {
                    match &= ((Number) value).longValue() == ((Number) condition[1]).longValue();
                } else {
                    match &= Objects.equals(value, condition[1]);
                }
            }
            if (match) {
                found.add(clazz.cast(object));
            }
        }
        return found;
    }

    private Field field(String fieldName) {
        try {
            return clazz.getField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + clazz.getSimpleName());
        }
    }
}
