/*
 * Iterates a TransformingSequence by pulling from the source iterator and passing each element
 * through the sequence's transform on demand.
 */
package sequences;

import java.util.Iterator;

/**
 * Iterator that applies the transform of a {@link TransformingSequence}.
 */
public final class TransformingIterator implements Iterator {

    public final TransformingSequence owner;
    public final Iterator sourceIterator;

    public TransformingIterator(final TransformingSequence owner) {
        this.owner = owner;
        // The source iterator is created once here, so each TransformingIterator walks the source
        // independently.
        this.sourceIterator = owner.source.iterator();
    }

    @Override
    public final Object next() {
        // The transform runs once per call to next; hasNext never invokes it.
        return owner.transform.invoke(sourceIterator.next());
    }

    @Override
    public final boolean hasNext() {
        return sourceIterator.hasNext();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
