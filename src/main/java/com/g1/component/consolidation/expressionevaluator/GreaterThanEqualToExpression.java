/*
 * Matches when the record value is at or above the test value; a NumberFormatException counts as
 * no match.
 */
package com.g1.component.consolidation.expressionevaluator;

public class GreaterThanEqualToExpression extends AbstractSingleFieldExpression {
    @Override
    protected boolean doEvaluate(String recordFieldValue, String testValue, boolean isNumeric) {
        try {
            return ExpressionUtilities.compare(recordFieldValue, testValue, isNumeric) >= 0;
        } catch (NumberFormatException ne) {
            return false;
        }
    }
}
