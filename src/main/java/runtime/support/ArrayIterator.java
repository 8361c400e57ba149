/*
 * Walks a caller-supplied array in index order as a read-only Iterator, with the public position
 * field holding the next index to return.
 */
package runtime.support;

import java.util.Iterator;
import java.util.NoSuchElementException;

import j6.e_2;

public final class ArrayIterator<T> implements Iterator<T> {
    public int position;
    public final T[] items;
    
    public ArrayIterator(T[] array) {
        e_2.u(array, "array");
        // Keeps the passed array itself, so later writes to it show up during iteration.
        items = array;
    }
    
    @Override
    public final boolean hasNext() {
        return position < items.length;
    }
    
    @Override
    public final T next() {
        // A read past the end throws before position changes, and the catch turns it into the
        // NoSuchElementException that Iterator requires.
        try {
            // Perform bounds checking first
            T result = items[position];
            // Only increment if we successfully accessed the array
            position++;
            return result;
        } catch (ArrayIndexOutOfBoundsException e) {
            // Convert to standard Java exception
            throw new NoSuchElementException(e.getMessage());
        }
    }
    
    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
