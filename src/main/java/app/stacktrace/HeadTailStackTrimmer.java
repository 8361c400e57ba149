package app.stacktrace;

/**
 * Use this {@link StackTraceTrimmer} if you want to get last N and top N stacktrace elements
 */
public final class HeadTailStackTrimmer implements StackTraceTrimmer {
    /**
     * The cap shared by this trimmer and CompositeStackTrimmer.
     */
    public static final int MAX_ELEMENTS = 1024;

    public final int maxFrames;

    /**
     * Creates new {@link HeadTailStackTrimmer}. By default it will return top N and last N elements from
     * input stacktrace.
     */
    public HeadTailStackTrimmer() {
        maxFrames = MAX_ELEMENTS;
    }

    @Override
    public StackTraceElement[] trimStackTrace(final StackTraceElement[] allSte) {
        // Arrays that fit are returned unchanged, not copied.
        if (allSte.length <= maxFrames) {
            return allSte;
        }

        // With 1024 frames this gives 512 and 512. A 3000-element trace keeps elements 0 to 511
        // and 2488 to 2999.
        final int numOfFrontFrames = maxFrames / 2;
        final int numOfBackFrames = maxFrames - numOfFrontFrames;

        final StackTraceElement[] trimmedSte = new StackTraceElement[numOfFrontFrames + numOfBackFrames];

        System.arraycopy(allSte, 0, trimmedSte, 0, numOfBackFrames);
        System.arraycopy(allSte, allSte.length - numOfFrontFrames, trimmedSte, numOfBackFrames, numOfFrontFrames);

        return trimmedSte;
    }
}
