package gson.adapters;

import adapters.factory.AdapterFactory;
import adapters.factory.JsonAdapter;
import adapters.factory.JsonContext;

import com.google.gson.reflect.TypeToken;

/**
 * Supplies the adapter only for exactly the given type token.
 */
public final class ExactTypeFactory implements AdapterFactory {

    public final TypeToken type;
    public final JsonAdapter adapter;

    public ExactTypeFactory(final TypeToken type, final JsonAdapter adapter) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public <T> JsonAdapter<T> create(final JsonContext gson, final TypeToken<T> type) {
        // TypeToken equality compares the full type, so generic arguments count. Any other type
        // gets null, meaning this factory does not handle it.
        return type.equals(this.type) ? adapter : null;
    }
}
