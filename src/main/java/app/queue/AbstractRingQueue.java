/*
 * Base for array-backed ring queues: it sizes a shared atomic buffer from the requested capacity
 * and keeps mask as its length minus one, so index & mask wraps a running index into the buffer.
 */
package app.queue;

import app.util.StatsUtils;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReferenceArray;

public abstract class AbstractRingQueue<E> extends AbstractQueue<E> {
    public final int mask;
    public final AtomicReferenceArray<E> buffer;

    public AbstractRingQueue(int capacity) {
        int nextPowerOfTwo = StatsUtils.nextPowerOfTwo(capacity);
        this.mask = nextPowerOfTwo - 1;
        this.buffer = new AtomicReferenceArray<>(nextPowerOfTwo);
    }

    @Override
    public final void clear() {
        while (((SpscArrayQueue) this).poll() != null || !isEmpty()) {
        }
    }

    @Override
    public final Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }
}
