/*
 * Declares a single callback that yields a Class object on demand.
 */
package runtime.support;

public interface ClassSupplier {
    Class<?> resolveClass();
}
