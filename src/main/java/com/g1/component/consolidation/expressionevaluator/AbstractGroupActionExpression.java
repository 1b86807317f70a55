/*
 * Base for expressions that act on a whole group of records rather than judging each record alone.
 * Per-record evaluate calls go straight to the subclass's doEvaluate, and batchEvaluate passes
 * only the eligible index set to doSecondaryEvaluation. It holds the field name, the
 * numeric-comparison flag and the multiple-most-common flag, which ExpressionFactory.mostCommon
 * sets when it builds such an expression.
 */
package com.g1.component.consolidation.expressionevaluator;

import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.util.BitSet;
import java.util.Map;
import java.util.Objects;

public abstract class AbstractGroupActionExpression implements BatchExpression {

    private String _field;
    private boolean _isValueNumeric;
    protected boolean handleMultipleMostCommon = false;

    protected AbstractGroupActionExpression() {
    }

    public boolean isHandleMultipleMostCommon() {
        return handleMultipleMostCommon;
    }
    public void setHandleMultipleMostCommon(final boolean handleMultipleMostCommon) {
        this.handleMultipleMostCommon = handleMultipleMostCommon;
    }
    public void setField(final String field) {
        this._field = field;
    }
    public String getField () { return this._field; }

    public boolean is_isValueNumeric() {
        return this._isValueNumeric;
    }
    public void set_isValueNumeric(final boolean _isValueNumeric) {
        this._isValueNumeric = _isValueNumeric;
    }

    @Override
    public Result evaluate(final int index,
                           final Map inputRecord) {
        return doEvaluate(index, inputRecord);
    }

    /**
     * The records collection is not passed on, and the Result from doSecondaryEvaluation is
     * dropped, so a subclass must keep any batch outcome in its own state.
     */
    @Override
    public void batchEvaluate(BitSet eligibleIndexes, ConsolidationGroupCollection records) {
        doSecondaryEvaluation(eligibleIndexes);
    }

    protected abstract Result doEvaluate(final int index, final Map record);
    /**
     * Receives only the indexes of records still eligible, with no access to the records
     * themselves.
     */
    protected abstract Result doSecondaryEvaluation(final BitSet eligibleIndexes);

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AbstractGroupActionExpression that = (AbstractGroupActionExpression) o;
        // Only the field and the numeric flag take part in equality and hashing;
        // handleMultipleMostCommon does not.
        return _isValueNumeric == that._isValueNumeric &&
                Objects.equals(_field, that._field);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_field, _isValueNumeric);
    }
}
