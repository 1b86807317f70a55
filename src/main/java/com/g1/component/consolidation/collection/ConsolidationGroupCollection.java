package com.g1.component.consolidation.collection;

import java.util.List;
import java.util.Map;

/**
 * ConsolidationGroupCollection is the group of records that a consolidation runs on.
 * It reads through to the list it is given, so records that an ExhaustiveList has
 * spilled to disk are read back from that list.
 */
public class ConsolidationGroupCollection {
    /**
     * The list is held as given, not copied, so later changes to it show through get and size.
     */
    private final List<Map> records;

    public ConsolidationGroupCollection(List<Map> records) {
        this.records = records;
    }

    /**
     * Returns the record of the specified index in the group.
     *
     * @param index
     * @return the record
     */
    public Map get(int index) {
        return records.get(index);
    }

    /**
     * Returns the number of records in the group.
     *
     * @return size of the group
     */
    public int size() {
        return records.size();
    }
}
