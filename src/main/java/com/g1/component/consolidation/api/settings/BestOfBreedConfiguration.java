/*
 * Settings for best-of-breed processing: the main conditions, two flags and a separate list of
 * template conditions. The factory reads all four fields.
 */
package com.g1.component.consolidation.api.settings;

import java.util.List;

public class BestOfBreedConfiguration
{
    private List<ConsolidationCondition> consolidationConditions;
    /**
     * True selects the BestOfBreed type, false selects BestComposite.
     */
    private boolean keepOriginalRecords;
    /**
     * When true, the factory runs the templateRules first, through a separate Primary-type
     * processor.
     */
    private boolean buildTemplateRecord;
    /**
     * Read only when buildTemplateRecord is true.
     */
    private List<ConsolidationCondition> templateRules;

    public List<ConsolidationCondition> getConsolidationConditions()
    {
        return consolidationConditions;
    }

    public void setConsolidationConditions(List<ConsolidationCondition> consolidationConditions)
    {
        this.consolidationConditions = consolidationConditions;
    }

    public boolean isKeepOriginalRecords()
    {
        return keepOriginalRecords;
    }

    public void setKeepOriginalRecords(boolean keepOriginalRecords)
    {
        this.keepOriginalRecords = keepOriginalRecords;
    }

    public boolean isBuildTemplateRecord()
    {
        return buildTemplateRecord;
    }

    public void setBuildTemplateRecord(boolean buildTemplateRecord)
    {
        this.buildTemplateRecord = buildTemplateRecord;
    }

    public List<ConsolidationCondition> getTemplateRules()
    {
        return templateRules;
    }

    public void setTemplateRules(List<ConsolidationCondition> templateRules)
    {
        this.templateRules = templateRules;
    }
}
