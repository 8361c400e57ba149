/*
 * Gson factory that hands out one fixed adapter when the requested raw class is identical to
 * either of two given classes, and declines otherwise. Matching uses ==, so subclasses do not
 * match, while generic arguments are ignored: List<String> and List<Integer> share one raw type.
 */
package gson.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Supplies the adapter for either of two raw classes.
 */
public final class ClassPairFactory implements TypeAdapterFactory {

    public final Class firstType;
    public final Class secondType;
    public final TypeAdapter adapter;

    public ClassPairFactory(final Class firstType, final Class secondType, final TypeAdapter adapter) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.adapter = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        final Class<? super T> rawType = type.getRawType();
        // Returning null tells Gson to ask the next registered factory.
        return rawType == firstType || rawType == secondType ? adapter : null;
    }

    @Override
    public String toString() {
        return "Factory[type=" + firstType.getName() + "+" + secondType.getName() + ",adapter=" + adapter + "]";
    }
}
