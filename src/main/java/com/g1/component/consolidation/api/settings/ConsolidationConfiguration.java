/*
 * Base for processor settings shared by filter and duplicate-synchronization configurations: the
 * conditions to convert into rules, plus a temp dir path and an in-memory size, which the
 * processor's configuration constructor passes into its record list. Both annotated fields are
 * left out of JSON output when null.
 */
package com.g1.component.consolidation.api.settings;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

public abstract class ConsolidationConfiguration
{
    private List<ConsolidationCondition> consolidationConditions;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String tempDirPath = null;

    /**
     * An Integer, so it can be left null when not configured.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer inMemorySize;

    public List<ConsolidationCondition> getConsolidationConditions()
    {
        return consolidationConditions;
    }

    public void setConsolidationConditions(List<ConsolidationCondition> consolidationConditions)
    {
        this.consolidationConditions = consolidationConditions;
    }

    public String getTempDirPath()
    {
        return tempDirPath;
    }

    public void setTempDirPath(String tempDirPath)
    {
        this.tempDirPath = tempDirPath;
    }

    public Integer getInMemorySize()
    {
        return inMemorySize;
    }

    public void setInMemorySize(Integer inMemorySize)
    {
        this.inMemorySize = inMemorySize;
    }
}
