/*
 * Holds the settings of one rule action: the field or literal to read, whether that value names a
 * field, the field to write to, and whether values from all eligible records are summed.
 * BestOfBreed reads these through the getters. Equality and hashing cover all six fields, so equal
 * actions hash alike.
 */
package com.g1.component.consolidation;

import java.io.Serializable;
import java.util.Objects;

public class Action implements Serializable {
    private String _buildFromField;
    private String _buildFromDataType;
    private String _buildToField;
    /**
     * BestOfBreed sums only when this equals "Yes", ignoring case, so the default "No" copies one
     * value. The value must be non-null because BestOfBreed calls equalsIgnoreCase on it directly.
     */
    private String _accumulate = "No";
    private String _actionType = "";
    /**
     * Left false unless set. ConsolidationEngine sets it to true on the action it builds for
     * postRulesProcess.
     */
    private boolean _rulesProcessed = false;

    public void setBuildFromField(String buildFromField) {
        _buildFromField = buildFromField;
    }

    public void setBuildFromDataType(String buildFromDataType) {
        _buildFromDataType = buildFromDataType;
    }

    public void setBuildToField(String buildToField) {
		_buildToField = buildToField;
    }

    public void setAccumulate (String accumulate) {
        _accumulate = accumulate;
    }


    public void setActionType (String actionType) {
        _actionType = actionType;
    }


    public String getBuildFromField() {
        return _buildFromField;
    }
    
    /**
     * BestOfBreed calls equalsIgnoreCase on this value, so it must be set before the action
     * reaches rulesProcess. The field starts out null.
     */
    public String getBuildFromDataType() {
        return _buildFromDataType;
    }

    public String getBuildToField() {
        return _buildToField;
    }


    public String getAccumulate() {
        return _accumulate;
    }


    public String getActionType() {
        return _actionType;
    }


    public void setRulesProcessed(boolean rulesProcessed) {
        _rulesProcessed = rulesProcessed;
    }

    public boolean getRulesProcessed() {
        return _rulesProcessed;
    }

    /**
     * Compares by value over every field, using Objects.equals so null fields match each other.
     * Instances of subclasses never equal an Action.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Action action = (Action) o;
        return _rulesProcessed == action._rulesProcessed &&
                Objects.equals(_buildFromField, action._buildFromField) &&
                Objects.equals(_buildFromDataType, action._buildFromDataType) &&
                Objects.equals(_buildToField, action._buildToField) &&
                Objects.equals(_accumulate, action._accumulate) &&
                Objects.equals(_actionType, action._actionType);
    }

    public int hashCode() {
        return Objects.hash(_buildFromField, _buildFromDataType, _buildToField, _accumulate, _actionType, _rulesProcessed);
    }
}
