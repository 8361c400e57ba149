package loading;

/**
 * One loaded item handed from a loader's background thread to the screen (a calendar Practice).
 */
public final class LoadResult {
    /**
     * The reader must cast data, and a wrong type fails at that cast.
     */
    public final Object data;

    public LoadResult(Object data) {
        this.data = data;
    }
}
