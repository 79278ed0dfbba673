/*
 * Maps wheel positions to consecutive integers: position i holds min + i, so getItem and indexOf
 * invert each other.
 */
package com.lanmetra.utils.pickerview.adapter;

/**
 * Whole numbers from min to max, both included.
 */
public class NumericWheelAdapter implements WheelAdapter<Integer> {
    private int min;
    private int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        // Both ends count: min 3, max 7 gives 5 items.
        return max - min + 1;
    }

    @Override
    public Integer getItem(int index) {
        return min + index;
    }

    @Override
    public int indexOf(Integer o) {
        return o - min;
    }
}
