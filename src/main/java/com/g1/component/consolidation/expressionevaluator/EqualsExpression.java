/*
 * Equality test through ExpressionUtilities.compare, either numeric or case-insensitive depending
 * on the flag.
 */
package com.g1.component.consolidation.expressionevaluator;

public class EqualsExpression extends AbstractSingleFieldExpression {

    public EqualsExpression() {
    }

    @Override
    protected boolean doEvaluate(final String lhsRecordFieldValue,
                                 final String rhsTestValue,
                                 final boolean isNumeric) {
        // In numeric mode a non-number, including an empty field, makes the test false instead of
        // throwing; "1.0" equals "1" because BigDecimal compareTo ignores scale.
        try {
            return (ExpressionUtilities.compare(lhsRecordFieldValue, rhsTestValue, isNumeric) == 0);
        } catch (NumberFormatException e) {
            // Do nothing, rule doesn't apply
            return false;
        }
    }
}
