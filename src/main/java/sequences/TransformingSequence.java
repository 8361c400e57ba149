package sequences;

import functions.UnaryFunction;

import java.util.Iterator;

/**
 * A sequence that applies a transform to each element of its source.
 */
public final class TransformingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> source;
    public final UnaryFunction<T, R> transform;

    /**
     * The casts let wildcard-typed arguments be stored with exact type parameters. The transform
     * runs lazily, per element.
     */
    public TransformingSequence(final Sequence<? extends T> source, final UnaryFunction<? super T, ? extends R> transform) {
        this.source = (Sequence<T>) source;
        this.transform = (UnaryFunction<T, R>) transform;
    }

    @Override
    public final Iterator<R> iterator() {
        return new TransformingIterator(this);
    }
}
