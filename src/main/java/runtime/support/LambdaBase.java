/*
 * Base for serializable function objects whose toString shows the first generic interface they
 * implement, minus the function package prefix.
 */
package runtime.support;

import java.io.Serializable;
import java.util.Objects;

import j6.e_2;

public abstract class LambdaBase<R> implements Serializable {
    @Override
    public final String toString() {
        // Reading REFLECTION_FACTORY forces ReflectionSupport's static setup before rendering.
        Objects.requireNonNull(ReflectionSupport.REFLECTION_FACTORY);
        // A subclass with no interface makes index 0 throw ArrayIndexOutOfBoundsException.
        String renderedString = getClass().getGenericInterfaces()[0].toString();
        // Drop the function interface package prefix
        if (renderedString.startsWith("kotlin.jvm.functions.")) {
            // 21 is the prefix's length, so "kotlin.jvm.functions.Function1<...>" becomes
            // "Function1<...>".
            renderedString = renderedString.substring(21);
        }
        e_2.t(renderedString, "renderLambdaToString(this)");
        return renderedString;
    }
}
