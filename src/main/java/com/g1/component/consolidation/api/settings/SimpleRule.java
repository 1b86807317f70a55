/*
 * Leaf rule holding a field name, an Operation, a value string and three boolean flags, all of
 * which default to false. It stores settings only and applies nothing itself.
 */
package com.g1.component.consolidation.api.settings;

public class SimpleRule implements ConsolidationRule
{
    private Operation operation;

    private String fieldName;

    private String value;

    /**
     * The getter keeps the is prefix and the setter drops it, so the bean property is
     * valueFromField, not isValueFromField.
     */
    private boolean isValueFromField;

    /**
     * The same naming applies here: the bean property is valueNumeric.
     */
    private boolean isValueNumeric;

    /**
     * Its getter and setter match the field name, unlike the two flags above.
     */
    private boolean multiMode;

    public String getFieldName()
    {
        return fieldName;
    }

    public void setFieldName(String fieldName)
    {
        this.fieldName = fieldName;
    }

    public boolean isValueNumeric()
    {
        return isValueNumeric;
    }

    public void setValueNumeric(boolean valueNumeric)
    {
        isValueNumeric = valueNumeric;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public Operation getOperation()
    {
        return operation;
    }

    public void setOperation(Operation operation)
    {
        this.operation = operation;
    }

    public boolean isValueFromField()
    {
        return isValueFromField;
    }

    public void setValueFromField(boolean valueFromField)
    {
        isValueFromField = valueFromField;
    }

    public boolean isMultiMode()
    {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode)
    {
        this.multiMode = multiMode;
    }
}
