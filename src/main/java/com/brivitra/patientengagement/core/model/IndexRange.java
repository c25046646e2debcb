package com.brivitra.patientengagement.core.model;

/**
 * A run of consecutive list positions: {@code length} positions from {@code start}. The end is
 * exclusive, so an empty range has {@code getEnd() == getStart()}.
 */
public class IndexRange {
    private final int start;
    private final int length;

    public IndexRange(int start, int length) {
        this.start = start;
        this.length = length;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }

    /**
     * @return The first position after the range.
     */
    public int getEnd() {
        return start + length;
    }
}
