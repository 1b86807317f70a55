package com.g1.component.consolidation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Rules for consolidation. 
 *   
 */
public class ConsolidationRules implements Serializable {

    private List<IfExpression> _ifExpression = new ArrayList<IfExpression>();
    /**
     * Set only through setAreTest, which never turns it back to false.
     */
    private boolean _areTest = false;

    /**
     * To add <code>IfExpression</code> expression to the list of expressions.
     * @param ifExpression
     */
    public void addIfExpression(IfExpression ifExpression) {
        _ifExpression.add(ifExpression);
    }

    /**
     * 
     * @return if expressions.
     */
    public List<IfExpression> getIfExpression() {
        // Returns the live list, so changes by the caller affect these rules.
        return _ifExpression;
    }

    public int size() {
        return _ifExpression.size();
    }
      
    /**
     * Flag that indicates the test condition of <code>IfExpression</code>.
     * Once set to true it stays true.
     * @param areTest
     */
    public void setAreTest(boolean areTest) {
    	if (!_areTest) {
    		_areTest = areTest;
    	}
    }
    /**
     * 
     * @return true or false
     */
    public boolean areTest() {
    	return _areTest;
    }

    /**
     * Equality and hash use only the expression list; the test flag is ignored.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConsolidationRules that = (ConsolidationRules) o;
        return _ifExpression.equals(that._ifExpression);
    }

    public int hashCode() {
        return Objects.hash(_ifExpression);
    }
}
