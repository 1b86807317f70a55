package com.g1.component.consolidation.expressionevaluator;

public class ContainsExpression extends AbstractSingleFieldExpression {

    public ContainsExpression() {
    }

    @Override
    protected boolean doEvaluate(final String recordFieldValue,
                                 final String testValue,
                                 final boolean isNumeric) {
        // Always perform case insensitive
        String predecessor = recordFieldValue.toLowerCase();
        String str = testValue.toLowerCase();

        // Test if predecessor contains str
        return predecessor.indexOf(str) >= 0;
    }
}
