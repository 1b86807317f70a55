/*
 * Base for expressions that test one record field against a value. doEvaluate reads the field,
 * takes the test value from the configured literal or from another field that the literal names,
 * and turns nulls into empty strings. It trims both values, asks the subclass's three-argument
 * doEvaluate for a boolean, and maps that boolean to TRUE or FALSE. Subclasses supply only the
 * comparison; index bookkeeping comes from AbstractSingleRecordExpression.
 */
package com.g1.component.consolidation.expressionevaluator;

import java.util.Map;
import java.util.Objects;

public abstract class AbstractSingleFieldExpression extends AbstractSingleRecordExpression {

    private String _field;
    private String _value;
    private boolean _isValueFromField;
    private boolean _isValueNumeric;

    protected AbstractSingleFieldExpression() {
    }

    public void setField(final String field) {
        this._field = field;
    }
    public void setValue(final String value) {
        this._value = value;
    }
    public void setIsValueFromField(final boolean isFromField) {
        this._isValueFromField = isFromField;
    }
    public void setIsValueNumeric(final boolean isNumeric) {
        this._isValueNumeric = isNumeric;
    }

    public String get_field() {
        return _field;
    }
    public String get_value() {
        return _value;
    }
    public boolean is_isValueFromField() {
        return _isValueFromField;
    }
    public boolean is_isValueNumeric() {
        return _isValueNumeric;
    }

    /**
     * Declared final, so every subclass gets the same null-to-empty and trimming rules before its
     * own comparison runs.
     */
    @Override
    protected final Result doEvaluate(final Map record) {
        // Default value is passed in value
        String testValue = this._value;
        // Get field value from Map, default to empty string
        String recordFieldValue = ExpressionUtilities.defaultToEmpty((String)record.get(this._field));
        // When isValueFromField is set, _value is a field name, not a literal: with _value "limit"
        // and record {limit=" 40 "}, testValue ends as "40" after the null default and trim.
        if (this._isValueFromField) {
            // if Value is to be determined from field, scrap default and use field's value
            testValue = (String)record.get(this._value);
        }
        // Field's value may be null, set it to empty string
        testValue = ExpressionUtilities.defaultToEmpty(testValue);
        // Trim whitespace from values
        recordFieldValue = recordFieldValue.trim();
        testValue = testValue.trim();
        // RESET is never produced here, only TRUE or FALSE.
        return doEvaluate(recordFieldValue, testValue, this._isValueNumeric) ? Result.TRUE : Result.FALSE;
    }

    /**
     * Both strings arrive trimmed and non-null; isNumeric is the configured flag, and the subclass
     * decides whether to apply it.
     */
    protected abstract boolean doEvaluate(final String recordFieldValue,
                                          final String testValue,
                                          final boolean isNumeric);

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Includes the parent's equality, which compares the passed and result index sets, so two
        // identically configured expressions stop being equal once their evaluation state differs.
        if (!super.equals(o)) return false;
        AbstractSingleFieldExpression that = (AbstractSingleFieldExpression) o;
        return _isValueFromField == that._isValueFromField &&
                _isValueNumeric == that._isValueNumeric &&
                Objects.equals(_field, that._field) &&
                Objects.equals(_value, that._value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), _field, _value, _isValueFromField, _isValueNumeric);
    }
}
