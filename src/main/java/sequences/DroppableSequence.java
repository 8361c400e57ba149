package sequences;

/**
 * A sequence that supports drop operation
 */
public interface DroppableSequence<T> extends Sequence<T> {
    /**
     * Returns a sequence that skips the first amount elements of this one.
     */
    public Sequence<T> drop(int amount);
}
