/*
 * Negates the usual ordering so smaller numbers win, and text with fewer characters wins.
 */
package com.g1.component.consolidation.expressionevaluator;

import java.math.BigDecimal;

public class ShortestExtentSelector extends AbstractSingleFieldExtentSelector {
    @Override
    protected int compareExtentValues(BigDecimal lhsValue, BigDecimal rhsValue) {
        return -lhsValue.compareTo(rhsValue);
    }
    @Override
    protected int compareExtentValues( String lhsValue,  String rhsValue){
        return -Integer.compare(lhsValue.length(), rhsValue.length());
    }
}
