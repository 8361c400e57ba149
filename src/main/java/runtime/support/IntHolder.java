package runtime.support;

import java.io.Serializable;

/**
 * Mutable holder for an int value.
 */
public final class IntHolder implements Serializable {
    /**
     * Public and mutable so lambdas can update a captured int.
     */
    public int value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
