package com.g1.component.consolidation.expressionevaluator;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;

/**
 * Orders two records by one field so that a caller can choose an extreme record.
 */
public abstract class AbstractSingleFieldExtentSelector implements ExtentExpression.ExtentSelector {

    private String _field;
    private boolean _isValueNumeric;

    public String get_field() {
        return _field;
    }
    public void setField(final String field) {
        this._field = field;
    }
    public boolean is_isValueNumeric() {
        return _isValueNumeric;
    }
    public void setIsValueNumeric(final boolean isNumeric) {
        this._isValueNumeric = isNumeric;
    }

    @Override
    public final int comparePossibleExtents(final Map lhsMap,
                                            final Map rhsMap) {
        // A null map or a missing field counts as an empty string, and values are trimmed before
        // comparison.
        String lhsValue = (null != lhsMap) ? ExpressionUtilities.defaultToEmpty((String)lhsMap.get(this._field)).trim() : "";
        String rhsValue = (null != rhsMap) ? ExpressionUtilities.defaultToEmpty((String)rhsMap.get(this._field)).trim() : "";
        return compareExtentFieldValues(lhsValue, rhsValue);
    }

    final int compareExtentFieldValues(final String lhsValue,
                                       final String rhsValue) {
        // In numeric mode a number always outranks a non-number. For example, "10" vs "abc" gives
        // 1 and "" vs "5" gives -1. Two numbers compare as BigDecimal, so "2" ranks below "10".
        // Two non-numbers fall through to the string comparison, and so does every pair when
        // numeric mode is off.
        if (this._isValueNumeric) {
            BigDecimal lhsNumber = null;
            BigDecimal rhsNumber = null;
            try {
                lhsNumber = new BigDecimal(lhsValue);
            } catch (NumberFormatException e) {
                // Do NOT care.  Just means that lhsValue is empty or not a number
            }
            try {
                rhsNumber = new BigDecimal(rhsValue);
            } catch (NumberFormatException e) {
                // Do NOT care.  Just means that rhsValue is empty or not a number
            }

            if (null != lhsNumber && null == rhsNumber) {
                // Numeric values ALWAYS take precedence over non-numeric values
                // If lhsNumber is numeric and rhsNumber is not, lhsNumber is ALWAYS bigger
                return 1;
            }
            if (null == lhsNumber && null != rhsNumber) {
                // Numeric values ALWAYS take precedence over non-numeric values
                // If rhsNumber is numeric and lhsNumber is not, rhsNumber is ALWAYS bigger
                return -1;
            }
            if (null != lhsNumber && null != rhsNumber) {
                // Both values can be represented as BigDecimal, so use the vanilla BigDecimal variant
                // to do the comparison
                return compareExtentValues(lhsNumber, rhsNumber);
            }
        }
        return compareExtentValues(lhsValue, rhsValue);
    }
    protected abstract int compareExtentValues(final BigDecimal lhsNumber,
                                               final BigDecimal rhsNumber);
    protected abstract int compareExtentValues(final String lhsValue,
                                               final String rhsValue);

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AbstractSingleFieldExtentSelector that = (AbstractSingleFieldExtentSelector) o;
        return _isValueNumeric == that._isValueNumeric &&
                Objects.equals(_field, that._field);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_field, _isValueNumeric);
    }
}
