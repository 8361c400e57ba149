/*
 * Gson factory that serves one adapter for a base class and all its subtypes. It wraps that
 * adapter so each read is checked against the exact requested type. Writes pass straight through,
 * while a read that yields the wrong type fails with JsonSyntaxException.
 */
package gson.adapters;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Supplies the adapter for all subtypes of a base class, checking the type of each value read.
 */
public final class SuperclassFactory implements TypeAdapterFactory {

    public final Class baseType;
    public final TypeAdapter adapter;

    public SuperclassFactory(final Class baseType, final TypeAdapter adapter) {
        this.baseType = baseType;
        this.adapter = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        final Class<? super T> rawType = type.getRawType();
        // isAssignableFrom matches the base class itself and every subclass or implementor;
        // unrelated types get null.
        if (!baseType.isAssignableFrom(rawType)) {
            return null;
        }

        // Generics are erased, so this cast is not checked at run time; read performs the type
        // check instead.
        return (TypeAdapter<T>) new TypeAdapter<Object>() {
            @Override
            public final Object read(final JsonReader reader) throws IOException {
                final Object object = adapter.read(reader);
                // A null result is returned without a check. Example: if the request is for
                // subclass B of base A and the adapter reads a plain A, the read fails with a
                // message naming both classes.
                if (object != null && !rawType.isInstance(object)) {
                    throw new JsonSyntaxException("Expected a " + rawType.getName() + " but was " + object.getClass().getName());
                }
                return object;
            }

            @Override
            public final void write(final JsonWriter writer, final Object value) throws IOException {
                adapter.write(writer, value);
            }
        };
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + baseType.getName() + ",adapter=" + adapter + "]";
    }
}
