/*
 * Settings for one action taken when a condition applies: two flags, a source string and a
 * destination field name. The booleans default to false and the strings to null until set. Nothing
 * here interprets them; the consumer decides how sourceData is read, depending on copyFromField.
 */
package com.g1.component.consolidation.api.settings;

public class ConsolidationAction
{
    private boolean accumulate;

    private boolean copyFromField;

    private String sourceData;

    private String destinationFieldName;

    public boolean isAccumulate()
    {
        return accumulate;
    }

    public void setAccumulate(boolean accumulate)
    {
        this.accumulate = accumulate;
    }

    public boolean isCopyFromField()
    {
        return copyFromField;
    }

    public void setCopyFromField(boolean copyFromField)
    {
        this.copyFromField = copyFromField;
    }

    public String getSourceData()
    {
        return sourceData;
    }

    public void setSourceData(String sourceData)
    {
        this.sourceData = sourceData;
    }

    public String getDestinationFieldName()
    {
        return destinationFieldName;
    }

    public void setDestinationFieldName(String destinationFieldName)
    {
        this.destinationFieldName = destinationFieldName;
    }
}
