package gson.adapters;

import adapters.factory.AdapterFactory;
import adapters.factory.JsonAdapter;
import adapters.factory.JsonContext;

import com.google.gson.reflect.TypeToken;

/**
 * Supplies the adapter only for exactly the given raw class.
 */
public final class ExactClassFactory implements AdapterFactory {

    public final Class type;
    public final JsonAdapter adapter;

    public ExactClassFactory(final Class type, final JsonAdapter adapter) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public <T> JsonAdapter<T> create(final JsonContext gson, final TypeToken<T> type) {
        // Raw classes are compared by identity, so subclasses never match and generic arguments
        // are ignored.
        return type.getRawType() == this.type ? adapter : null;
    }

    @Override
    public String toString() {
        // Uses the class name, so toString fails if type is null.
        return "Factory[type=" + type.getName() + ",adapter=" + adapter + "]";
    }
}
