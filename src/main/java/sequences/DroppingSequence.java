/*
 * Lazily skips a fixed number of leading elements of a source sequence; nothing is consumed until
 * an iterator is asked for an element. Repeated drops merge into one wrapper by adding their
 * counts. Each iterator keeps its own counter of elements still to skip, so every iteration over
 * the same sequence skips afresh.
 */
package sequences;

import java.util.Iterator;

/**
 * A sequence that skips the first {@code count} elements of its source.
 */
public final class DroppingSequence<T> implements Sequence<T>, DroppableSequence<T> {
    public final Sequence<T> source;
    public final int count;

    public DroppingSequence(final Sequence<? extends T> sequence, final int count) {
        this.source = (Sequence<T>) sequence;
        this.count = count;

        // The check runs after the fields are assigned, so a negative count throws before the
        // object can be used.
        if (!(count >= 0)) {
            throw new IllegalArgumentException("count must be non-negative, but was " + count + ".");
        }
    }

    @Override
    public final Sequence<T> drop(final int amount) {
        // Example: dropping 3 from a sequence that already drops 2 gives one wrapper that drops 5
        // over the original source.
        final int count = this.count + amount;
        // a negative sum means the int overflowed, so wrap instead of merging
        return count < 0 ? new DroppingSequence<>(this, amount) : new DroppingSequence<>(source, count);
    }

    @Override
    public final Iterator<T> iterator() {
        return new Iterator<T>() {
            public final Iterator<T> iterator;
            public int left;

            {
                iterator = source.iterator();
                left = count;
            }

            public final void skip() {
                // Stops early if the source runs out, so dropping more elements than exist gives
                // an empty iteration rather than an error.
                while (left > 0 && iterator.hasNext()) {
                    iterator.next();
                    left--;
                }
            }

            @Override
            public final boolean hasNext() {
                skip();
                return iterator.hasNext();
            }

            @Override
            public final T next() {
                skip();
                // When the source is exhausted, the source iterator's own next decides what is
                // thrown.
                return iterator.next();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
