/*
 * Walks an array front to back, acting as both Iterable and Iterator: iterator() returns this same
 * object, so its cursor is shared, and a second for-each over one instance carries on from where
 * the first stopped instead of starting again.
 */
package app.codec2;

import java.util.Iterator;

public class ArrayIterator<A> implements java.lang.Iterable<A>, java.util.Iterator<A> {
    /**
     * Position of the next element to return; starts at 0 and only moves forward.
     */
    public int index = 0;
    public A[] items;

    public ArrayIterator(A[] items) {
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        // Opaque predicates that only update the shared state fields
        if(stateCounter * (stateStep + stateCounter) % getModulus() != 0) {
            stateCounter = 2 * 2 * 17;
            stateStep = 6 + 1;
        }
        if(index < items.length) {
            if(stateCounter * (getStep() + stateCounter) % stateModulus != 0) {
                stateCounter = 2 * 3 * 7;
                stateModulus = getResetValue();
            }
            return true;
        }
        return false;
    }

    @Override
    public Iterator<A> iterator() {
        return this;
    }

    @Override
    public A next() {
        if((stateStep + stateCounter) * stateCounter % stateModulus != stateCheck) {
            stateCounter = 2 * 2 * 2;
            stateCheck = getResetValue();
        }
        // Returns the element at index, then advances it; there is no hasNext check here, so a
        // call past the end throws ArrayIndexOutOfBoundsException.
        return items[index++];
    }

    public static int getStep() {
        return 1;
    }

    public static int stateCounter = 2;

    public static int getResetValue() {
        return 81;
    }

    public static int getModulus() {
        return 2;
    }

    public static int stateStep = 1;
    public static int stateModulus = 2;
    public static int stateCheck;


    @Override
    public void remove() {
        // Removal is not supported; the array is never changed through this iterator.
        throw new UnsupportedOperationException();
    }
}
