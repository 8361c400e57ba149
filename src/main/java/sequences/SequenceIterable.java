package sequences;

import java.util.Iterator;

/**
 * Exposes a {@link Sequence} as an {@link Iterable}.
 */
public final class SequenceIterable implements Iterable<Object> {

    public final Sequence sequence;

    public SequenceIterable(final Sequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Iterator<Object> iterator() {
        // Each call delegates to the sequence's own iterator, so the sequence can drive a for-each
        // loop.
        return sequence.iterator();
    }
}
