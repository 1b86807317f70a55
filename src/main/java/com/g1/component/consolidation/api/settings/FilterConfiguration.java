/*
 * Base settings plus removeDuplicates, which defaults to false; the factory picks
 * DuplicateReduction when it is true and Survivor otherwise.
 */
package com.g1.component.consolidation.api.settings;

public class FilterConfiguration extends ConsolidationConfiguration
{
    private boolean removeDuplicates = false;

    public boolean isRemoveDuplicates()
    {
        return removeDuplicates;
    }

    public void setRemoveDuplicates(boolean removeDuplicates)
    {
        this.removeDuplicates = removeDuplicates;
    }
}
