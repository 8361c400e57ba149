/*
 * Bounded queue for one producer and one consumer that is itself the AtomicReferenceArray holding
 * the items. offer refuses an item when the slot slack positions ahead of the producer is still
 * taken. This caps the queue at the requested capacity even when the array is larger. poll and
 * peek read the slot at the consumer index, and size and isEmpty compare the two indexes.
 */
package app.queue;

import app.util.StatsUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscAtomicArrayQueue<T> extends AtomicReferenceArray<T> implements Queue<T> {
    public final AtomicLong producerIndex;
    public final AtomicLong consumerIndex;
    public final int mask;
    /**
     * Array length minus the requested capacity; zero when the capacity already equals the length.
     */
    public final int slack;

    @Override
    public final boolean offer(T item) {
        Objects.requireNonNull(item);
        final AtomicLong pIndex = this.producerIndex;
        final long producerIndex = pIndex.get();
        final int mask = this.mask;

        final long lookAheadIndex;

        lookAheadIndex = producerIndex + slack;

        final int lookAheadEle = (int) lookAheadIndex & mask;

        // The slot slack ahead holds the item capacity positions back. For example, with length 8,
        // capacity 6 and slack 2, at producer index 6 it checks slot 0, which stays taken until
        // item 0 is polled, so six items can wait.
        if (null != get(lookAheadEle)) {
            return false;
        }

        // The index advances before the item is stored, so for a moment size counts an item that
        // poll cannot yet see.
        pIndex.lazySet(producerIndex + 1);
        int arrayIndex = mask & (int) producerIndex;
        lazySet(arrayIndex, item);
        return true;
    }

    @Override
    public final T poll() {
        long consumerIndex = this.consumerIndex.get();
        final int index = mask & (int) consumerIndex;
        final T item = get(index);
        if (item == null) {
            return null;
        }

        // The consumer index moves first and the slot is cleared after, which frees that slot for
        // the producer's check.
        this.consumerIndex.lazySet(consumerIndex + 1);
        lazySet(index, null);
        return item;
    }

    @Override
    public final T peek() {
        int index = (int) consumerIndex.get();
        final int mask = this.mask;
        index = index & mask;
        return get(index);
    }

    @Override
    public final int size() {
        // Retries until the consumer index is the same on both sides of the producer read, so the
        // difference comes from one consistent moment.
        long after = consumerIndex.get();
        while (true) {
            final long before = after;
            final long currentProducerIndex = producerIndex.get();
            after = consumerIndex.get();
            if (before == after) {
                return (int) (currentProducerIndex - after);
            }
        }
    }

    public SpscAtomicArrayQueue(final int capacity) {
        super(StatsUtils.nextPowerOfTwo(capacity));
        int actualCapacity = length();
        mask = actualCapacity - 1;

        slack = actualCapacity - capacity;

        producerIndex = new AtomicLong();
        consumerIndex = new AtomicLong();
    }

    @Override
    public final boolean add(T item) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection<? extends T> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        // Keeps polling until poll returns null and the indexes match, which also waits out an
        // item counted but not yet stored.
        while (poll() != null || !isEmpty()) {
        }
    }

    @Override
    public final boolean contains(Object item) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final T element() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isEmpty() {
        return producerIndex.get() == consumerIndex.get();
    }

    @Override
    public final Iterator<T> iterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final T remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object item) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final <E> E[] toArray(E[] localRef) {
        throw new UnsupportedOperationException();
    }
}
