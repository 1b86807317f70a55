/*
 * Case-insensitive substring test: true when the trimmed field value contains the trimmed test
 * value, with the numeric flag ignored.
 */
package com.g1.component.consolidation.expressionevaluator;

public class ContainsExpression extends AbstractSingleFieldExpression {

    public ContainsExpression() {
    }

    @Override
    protected boolean doEvaluate(final String recordFieldValue,
                                 final String testValue,
                                 final boolean isNumeric) {
        // Always perform case insensitive
        String lowerCaseRecordValue = recordFieldValue.toLowerCase();
        // An empty test value is contained in every string, so a missing or blank value matches
        // any record.
        String lowerCaseTestValue = testValue.toLowerCase();

        // Test if lowerCaseRecordValue contains lowerCaseTestValue
        return lowerCaseRecordValue.indexOf(lowerCaseTestValue) >= 0;
    }
}
