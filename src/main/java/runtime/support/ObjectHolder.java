package runtime.support;

import java.io.Serializable;

/**
 * Mutable holder for a reference value.
 */
public final class ObjectHolder<T> implements Serializable {
    /**
     * Public and mutable so lambdas can update a captured reference.
     */
    public T value;
    
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
