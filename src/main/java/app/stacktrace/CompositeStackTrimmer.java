package app.stacktrace;

/**
 * Composite Stack Trimmer. Use it to logically chain multiple implementations
 * of the {@link StackTraceTrimmer} interface
 */
public final class CompositeStackTrimmer implements StackTraceTrimmer {

    public final StackTraceTrimmer[] trimmers;
    public final HeadTailStackTrimmer fallback;

    /**
     * Creates new {@link CompositeStackTrimmer} with given items as trimmers
     *
     * @param stackTraceTrimmers trimmers to be applied in given order
     */
    public CompositeStackTrimmer(final StackTraceTrimmer... stackTraceTrimmers) {
        trimmers = stackTraceTrimmers;
        fallback = new HeadTailStackTrimmer();
    }

    @Override
    public StackTraceElement[] trimStackTrace(final StackTraceElement[] allStackTraceElements) {
        // Traces already within the 1024-element cap are returned as is, so no trimmer or fallback
        // runs.
        if (allStackTraceElements.length <= HeadTailStackTrimmer.MAX_ELEMENTS) {
            return allStackTraceElements;
        }
        StackTraceElement[] result = allStackTraceElements;
        // Trimmers run in constructor order and stop once a result fits the cap. Each trimmer is
        // handed the untrimmed input, so the result is whatever the last trimmer run returned.
        for (StackTraceTrimmer trimmer : trimmers) {
            if (result.length <= HeadTailStackTrimmer.MAX_ELEMENTS) {
                break;
            }
            result = trimmer.trimStackTrace(allStackTraceElements);
        }
        // If no trimmer brought the trace within the cap, the head-and-tail trimmer does, so the
        // returned array never exceeds 1024 elements.
        if (result.length > HeadTailStackTrimmer.MAX_ELEMENTS) {
            result = fallback.trimStackTrace(result);
        }
        return result;
    }
}
