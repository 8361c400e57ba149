package adapters.factory;

import com.google.gson.reflect.TypeToken;

/**
 * Builds a JSON adapter for the given type within the supplied context.
 */
public interface AdapterFactory {
    <T> JsonAdapter<T> create(JsonContext jsonContext, TypeToken<T> typeToken);
}
