/*
 * Unbounded queue for one producer thread and one consumer thread. When the producer finds no
 * room, it moves on to a new array, links it from the old one and leaves a JUMP marker there for
 * the consumer to follow. Each array has one slot past the masked range that holds that link. The
 * producer alone writes producerBuffer, producerLimit and producerIndex, and the consumer alone
 * writes consumerBuffer and consumerIndex. size and isEmpty compare the two indexes.
 */
package app.queue;

import app.util.StatsUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ResizableSpscQueue<T> implements Queue<T> {

    public static final int MAX_LOOKAHEAD_STEP =
            Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    public static final Object JUMP = new Object();
    public final AtomicLong producerIndex;
    public final AtomicLong consumerIndex;
    public AtomicReferenceArray<Object> producerBuffer;
    public int producerMask;
    public int producerLookAhead;
    public AtomicReferenceArray<Object> consumerBuffer;
    public int consumerMask;
    /**
     * Indexes below this limit are known to have free slots, so offer skips the look-ahead check
     * for them.
     */
    public long producerLimit;

    public ResizableSpscQueue(int initialCapacity) {
        // Capacities below 8 are raised to 8 before rounding. With 8, mask is 7, the array has 9
        // slots, the look-ahead is 2 and the first limit is 6.
        initialCapacity = Math.max(8, initialCapacity);
        initialCapacity = StatsUtils.nextPowerOfTwo(initialCapacity);
        int p2capacity = initialCapacity;
        int mask = p2capacity - 1;
        producerIndex = new AtomicLong();
        consumerIndex = new AtomicLong();
        // The extra slot at index p2capacity lies outside index & mask, so it is free to hold the
        // link to the next array.
        AtomicReferenceArray<Object> cBuffer = new AtomicReferenceArray<Object>(p2capacity + 1);
        this.producerBuffer = cBuffer;
        this.producerMask = mask;
        this.producerLookAhead = Math.min(p2capacity / 4, MAX_LOOKAHEAD_STEP);
        this.consumerBuffer = cBuffer;
        this.consumerMask = mask;
        this.producerLimit = mask - 1;
        setProducerIndex(0L);
    }

    @Override
    public final boolean isEmpty() {
        return producerIndex.get() == getConsumerIndex();
    }

    @Override
    public final boolean offer(final T item) {
        Objects.requireNonNull(item);
        AtomicReferenceArray<Object> buffer = producerBuffer;
        final long producerIndex = this.producerIndex.get();
        final int mask = this.producerMask;
        final int offset = (int) producerIndex & mask;
        // Past the limit, the producer checks a slot lookAheadStep ahead. For example, with mask
        // 15, step 4 and index 14 it checks slot 2, and if that slot is empty the limit moves to
        // 17.
        if (producerIndex >= producerLimit) {
            final int lookAheadStep = this.producerLookAhead;

            if (null == buffer.get((int) (producerIndex + lookAheadStep) & mask)) { // lookahead step
                this.producerLimit = producerIndex + lookAheadStep - 1;
            } else {

                // If the far slot is taken, the next slot decides: when it is empty, the producer
                // moves to a new array.
                final int farAheadOffset = (int) (producerIndex + 1) & mask;
                if (null == buffer.get(farAheadOffset)) {
                    // switch to a fresh buffer and leave a JUMP marker in the old one
                    final int currentCapacity = buffer.length();
                    AtomicReferenceArray<Object> newBuffer = ringBufferGrow(buffer, currentCapacity);
                    this.producerBuffer = newBuffer;
                    this.producerLimit = producerIndex + mask - 1;
                    setProducerIndex(producerIndex + 1);
                    // The item goes into the new array at the same offset and the old array's last
                    // slot links to it. JUMP is stored last, so the link is in place when the
                    // consumer sees JUMP.
                    newBuffer.lazySet(offset, item);
                    buffer.lazySet(buffer.length() - 1, newBuffer);
                    buffer.lazySet(offset, JUMP);
                    return true;
                }
            }
        }

        commitElement(buffer, item, producerIndex, offset);
        return true;
    }

    public final void commitElement(AtomicReferenceArray<Object> buffer, Object item, long producerIndex, int offset) {
        setProducerIndex(producerIndex + 1);
        buffer.lazySet(offset, item);
    }

    private AtomicReferenceArray<Object> ringBufferGrow(
            AtomicReferenceArray<Object> buffer,
            int currentCapacity) {
        // The new array has the same length as the current one, which keeps producerMask and
        // consumerMask valid for it. Neither mask is changed after construction.
        AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<Object>(currentCapacity);

        producerBuffer = newBuffer;
        return newBuffer;
    }

    @Override
    public final T poll() {
        AtomicReferenceArray<Object> buffer = consumerBuffer;
        long consumerIndex = this.consumerIndex.get();
        final int mask = this.consumerMask;

        final int offset = (int) consumerIndex & mask;
        Object item = buffer.get(offset);
        final boolean isJump = item == JUMP;
        // A null slot means the consumer has caught up, and poll returns null. JUMP means the item
        // sits at the same offset in the next array.
        if (null == item || isJump) {
            if (isJump) {
                return newBufferPoll(buffer, consumerIndex, offset);
            }
            return null;
        }
        this.consumerIndex.lazySet(consumerIndex + 1);
        buffer.lazySet(offset, null);
        return (T) item;
    }

    private T newBufferPoll(AtomicReferenceArray<Object> buffer, long index,
                                int offset) {
        AtomicReferenceArray<Object> nextBuffer = ringBufferGetNext(buffer);
        this.consumerBuffer = nextBuffer;
        Object item = nextBuffer.get(offset);
        // If the new array's slot is still empty, the index stays put. consumerBuffer already
        // points at the new array, so the next poll reads there.
        if (null != item) {
            consumerIndex.lazySet(index + 1);
            nextBuffer.lazySet(offset, null);
        }
        return (T) item;
    }

    private long lvProducerIndex() {
        return producerIndex.get();
    }

    @Override
    public final T peek() {
        AtomicReferenceArray<Object> buffer = consumerBuffer;
        long index = getConsumerIndex();
        final int mask = consumerMask;

        final int offset = (int) index & mask;
        Object e = buffer.get(offset); // LoadLoad
        if (e == JUMP) {
            // On JUMP, peek also moves consumerBuffer to the next array without advancing the
            // index, so a later poll reads the same offset there.
            return newBufferPeek(buffer, offset);
        }
        return (T) e;
    }

    private T newBufferPeek(AtomicReferenceArray<Object> buffer, int offset) {
        AtomicReferenceArray<Object> nextBuffer = ringBufferGetNext(buffer);
        this.consumerBuffer = nextBuffer;
        return (T) nextBuffer.get(offset);
    }

    private AtomicReferenceArray<Object> ringBufferGetNext(AtomicReferenceArray<Object> buffer) {
        // Consumer may only witness `JUMP` if producer index has already been incremented.
        return (AtomicReferenceArray<Object>) buffer.get(buffer.length() - 1);
    }

    @Override
    public final int size() {
        // Rereads the consumer index until it is unchanged around the producer read, giving a
        // consistent pair. For example, consumer 3, producer 7 and consumer still 3 gives 4.
        long after = getConsumerIndex();
        while (true) {
            final long before = after;
            final long currentProducerIndex = lvProducerIndex();
            after = getConsumerIndex();
            if (before == after) {
                return (int) (currentProducerIndex - after);
            }
        }
    }

    public final long getConsumerIndex() {
        return consumerIndex.get();
    }

    @Override
    public final boolean contains(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Iterator<T> iterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final <E> E[] toArray(E[] a) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean add(T e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection<? extends T> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        while (poll() != null || !isEmpty()) {
        }
    }

    @Override
    public final T element() {
        throw new UnsupportedOperationException();
    }

    public final void setProducerIndex(long index) {
        producerIndex.lazySet(index);
    }

    @Override
    public final T remove() {
        throw new UnsupportedOperationException();
    }

}
