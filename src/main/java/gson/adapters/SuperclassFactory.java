package gson.adapters;

import adapters.factory.AdapterFactory;
import adapters.factory.JsonAdapter;
import adapters.factory.JsonContext;
import adapters.factory.JsonTypeException;

import com.google.gson.reflect.TypeToken;

import stream.JsonReader;
import stream.JsonWriter;

/**
 * Supplies the adapter for all subtypes of a base class, checking the type of each value read.
 */
public final class SuperclassFactory implements AdapterFactory {

    public final Class baseType;
    public final JsonAdapter adapter;

    public SuperclassFactory(final Class baseType, final JsonAdapter adapter) {
        this.baseType = baseType;
        this.adapter = adapter;
    }

    @Override
    public <T> JsonAdapter<T> create(final JsonContext gson, final TypeToken<T> type) {
        final Class<? super T> rawType = type.getRawType();
        // isAssignableFrom accepts baseType itself and every subtype of it. Any unrelated type
        // gets null here.
        if (!baseType.isAssignableFrom(rawType)) {
            return null;
        }

        // Each request wraps the one shared adapter, so every read is checked against the raw type
        // asked for. Writes pass through unchecked.
        return (JsonAdapter<T>) new JsonAdapter<Object>() {
            @Override
            public final Object read(final JsonReader reader) {
                final Object object = adapter.read(reader);
                // A null result is allowed. Any other value must be an instance of the requested
                // raw type, so a base-class value read for a subclass request throws.
                if (object != null && !rawType.isInstance(object)) {
                    throw new JsonTypeException("Expected a " + rawType.getName() + " but was " + object.getClass().getName());
                }
                return object;
            }

            @Override
            public final void write(final JsonWriter writer, final Object value) {
                adapter.write(writer, value);
            }
        };
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + baseType.getName() + ",adapter=" + adapter + "]";
    }
}
