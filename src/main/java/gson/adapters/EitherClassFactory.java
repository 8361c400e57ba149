package gson.adapters;

import adapters.factory.AdapterFactory;
import adapters.factory.JsonAdapter;
import adapters.factory.JsonContext;

import com.google.gson.reflect.TypeToken;

/**
 * Supplies the adapter for either of two raw classes.
 */
public final class EitherClassFactory implements AdapterFactory {

    public final Class firstType;
    public final Class secondType;
    public final JsonAdapter adapter;

    public EitherClassFactory(final Class firstType, final Class secondType, final JsonAdapter adapter) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.adapter = adapter;
    }

    @Override
    public <T> JsonAdapter<T> create(final JsonContext gson, final TypeToken<T> type) {
        final Class<? super T> rawType = type.getRawType();
        // Either class matches by identity only. Subclasses of either one get null.
        return rawType == firstType || rawType == secondType ? adapter : null;
    }

    @Override
    public String toString() {
        // The name lists secondType before firstType, the reverse of the constructor order.
        return "Factory[type=" + secondType.getName() + "+" + firstType.getName() + ",adapter=" + adapter + "]";
    }
}
