/*
 * The exact inverse of the empty check: the value must be non-null and contain some character
 * after trim.
 */
package com.g1.component.consolidation.expressionevaluator;

public class IsNotEmptyExpression extends AbstractSingleFieldExpression {
    @Override
    protected boolean doEvaluate(String recordFieldValue, String testValue, boolean isNumeric){
        return recordFieldValue != null && recordFieldValue.trim().length() != 0;
    }
}
