/*
 * Gson factory that matches on a full TypeToken rather than a raw class, so generic arguments
 * count: a token for List<String> does not match one for List<Integer>.
 */
package gson.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Supplies the adapter only for exactly the given type token.
 */
public final class ExactTypeFactory implements TypeAdapterFactory {

    public final TypeToken type;
    public final TypeAdapter adapter;

    public ExactTypeFactory(final TypeToken type, final TypeAdapter adapter) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        // TypeToken equality compares the underlying types; a miss returns null.
        return type.equals(this.type) ? adapter : null;
    }
}
