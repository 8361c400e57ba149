/*
 * Holds two shared constants built once at class load: an empty MetadataEntry array and a
 * reflection provider chosen at runtime.
 */
package runtime.support;

import g9.MetadataEntry;

public final class ReflectionSupport {
    static {
        REFLECTION_FACTORY = createReflectionFactory();
        EMPTY_ARRAY = new MetadataEntry[0];
    }
    
    public static final MetadataEntry[] EMPTY_ARRAY;
    
    public static final ReflectionProvider REFLECTION_FACTORY;
    
    private static ReflectionProvider createReflectionFactory() {
        ReflectionProvider factory = null;
        try {
            Class<?> implClass = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl");
            // The implementation is loaded by name, so a missing class, a wrong type or a failed
            // construction leaves factory null.
            factory = (ReflectionProvider) implClass.newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException error) {}
        // The fallback keeps REFLECTION_FACTORY non-null whichever way loading went.
        return factory != null ? factory : new ReflectionProvider();
    }
}
