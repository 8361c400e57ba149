package app.stacktrace;

/**
 * Stack Trace Trimmer. Use it to trim down the stack trace elements.
 */
public interface StackTraceTrimmer {

    /**
     * Trim the given array of the elements.
     *
     * @param allStackTraceElements stack trace elements to be trimmed
     * @return resulted stack trace elements
     */
    StackTraceElement[] trimStackTrace(StackTraceElement[] allStackTraceElements);
}
