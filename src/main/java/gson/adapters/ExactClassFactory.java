/*
 * Gson factory that returns its adapter only when the requested raw class is identical to the
 * given class, and null otherwise so that Gson tries further factories.
 */
package gson.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Supplies the adapter only for exactly the given raw class.
 */
public final class ExactClassFactory implements TypeAdapterFactory {

    public final Class type;
    public final TypeAdapter adapter;

    public ExactClassFactory(final Class type, final TypeAdapter adapter) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        // Comparing raw types ignores generic arguments, so Box<String> and Box<Integer> both
        // match Box.class; a subclass does not match.
        return type.getRawType() == this.type ? adapter : null;
    }

    @Override
    public String toString() {
        return "Factory[type=" + type.getName() + ",adapter=" + adapter + "]";
    }
}
