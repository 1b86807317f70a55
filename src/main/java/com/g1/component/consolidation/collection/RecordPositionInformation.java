/*
 * Holds where one spilled record lives in its data file: the byte offset it starts at and how many
 * bytes it occupies.
 */
package com.g1.component.consolidation.collection;

/**
 * RecordPositionInformation gives information about where the Object is located
 */
public class RecordPositionInformation {
    /**
     * Byte offset within the file where reading starts.
     */
    private long startingIndex;
    private int recordLength;

    public long getStartingIndex() {
        return startingIndex;
    }

    public void setStartingIndex(long startingIndex) {
        this.startingIndex = startingIndex;
    }

    public int getRecordLength() {
        return recordLength;
    }

    public void setRecordLength(int recordLength) {
        this.recordLength = recordLength;
    }
}
