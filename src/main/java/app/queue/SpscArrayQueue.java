/*
 * Bounded queue for one producer and one consumer on the ring buffer from AbstractRingQueue. A
 * free slot is null, so poll and offer decide by slot contents, while size and isEmpty compare the
 * two indexes.
 */
package app.queue;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscArrayQueue<E> extends AbstractRingQueue<E> {

    public static final Integer MAX_LOOKAHEAD_STEP = Integer
            .getInteger("jctools.spsc.max.lookahead.step", 4096);
    public final AtomicLong producerIndex;
    public final AtomicLong consumerIndex;
    public final int lookAheadStep;
    public long producerLimit;

    public SpscArrayQueue(int capacity) {
        super(capacity);
        producerIndex = new AtomicLong();
        consumerIndex = new AtomicLong();
        // The step comes from the requested capacity, not the rounded size. A capacity of 10 gives
        // 2, and a capacity below 4 gives 0, so every offer then rechecks its own slot.
        lookAheadStep = Math.min(capacity / 4, MAX_LOOKAHEAD_STEP.intValue());
    }

    @Override
    public boolean offer(E e) {
        Objects.requireNonNull(e, "Null is not a valid element");
        // local load of field to avoid repeated loads after volatile reads
        final AtomicReferenceArray<E> buffer = this.buffer;
        final int mask = this.mask;
        final long producerIndex = this.producerIndex.get();
        final int offset = (int) producerIndex & mask;
        // producerLimit starts at 0, so the first offer runs this check. If the slot lookAheadStep
        // ahead is free, later offers below it skip the check. If both that slot and the offer's
        // own slot are taken, the queue is full.
        if (producerIndex >= this.producerLimit) {
            long lookAheadIndex = lookAheadStep + producerIndex;
            if (buffer.get(mask & (int) lookAheadIndex) == null) {
                // joy, there's plenty of room
                this.producerLimit = lookAheadIndex;
            } else if (buffer.get(offset) != null) {
                return false;
            }
        }
        // The item is stored before the index advances, so poll, which looks only at the slot, may
        // see it before size counts it.
        buffer.lazySet(offset, e);
        this.producerIndex.lazySet(producerIndex + 1); // ordered store -> atomic and ordered

        return true;
    }

    @Override
    public E poll() {
        final long consumerIndex = this.consumerIndex.get();
        final int offset = (int) consumerIndex & mask;
        AtomicReferenceArray<E> buffer = this.buffer;
        E e = buffer.get(offset);
        if (e == null) {
            return null;
        }
        // The slot is cleared before the index advances, which frees it for the producer's
        // look-ahead.
        buffer.lazySet(offset, null);
        this.consumerIndex.lazySet(consumerIndex + 1);
        return e;
    }

    @Override
    public E peek() {
        final long consumerIndex = this.consumerIndex.get();
        final int offset = mask & (int) consumerIndex;
        return buffer.get(offset);
    }

    @Override
    public int size() {
        long after = getConsumerIndex();
        while (true) {
            final long before = after;
            final long currentProducerIndex = producerIndex.get();
            after = getConsumerIndex();
            if (before == after) {
                return (int) (currentProducerIndex - after);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return producerIndex.get() == getConsumerIndex();
    }

    public final long getConsumerIndex() {
        return consumerIndex.get();
    }

}
