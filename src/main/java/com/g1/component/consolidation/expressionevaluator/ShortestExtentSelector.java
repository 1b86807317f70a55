package com.g1.component.consolidation.expressionevaluator;

import java.math.BigDecimal;

public class ShortestExtentSelector extends AbstractSingleFieldExtentSelector {
    @Override
    protected int compareExtentValues(BigDecimal lhsValue, BigDecimal rhsValue) {
        return -lhsValue.compareTo(rhsValue);
    }
    @Override
    protected int compareExtentValues( String lhsValue,  String rhsValue){
        Integer lhsValueLength = new Integer(lhsValue.length());
        return -lhsValueLength.compareTo(rhsValue.length());
    }
}
