/*
 * Expression built from an ordered list of sub-expressions that are added one at a time.
 */
package com.g1.component.consolidation.expressionevaluator;

import java.util.List;

public interface ConjoinedExpression extends BatchExpression {

    void addExpression(final BatchExpression expression);

    List<BatchExpression> getSubExpressions();
}
