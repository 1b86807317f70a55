/*
 * Combines sub-expressions by union. Every record goes to every sub-expression, finishing and
 * clearing go to all of them, and getIndexes ORs their index sets together.
 */
package com.g1.component.consolidation.expressionevaluator;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrExpression implements ConjoinedExpression {

    /**
     * Sub-expressions run in list order. getSubExpressions returns this same list, so changes made
     * through it affect evaluation.
     */
    private List<BatchExpression> subExpressions = new ArrayList<BatchExpression>();

    @Override
    public Result evaluate(int index, Map inputRecord) {
        for (int i = 0; i < subExpressions.size(); i++) {
            BatchExpression expression = subExpressions.get(i);
            expression.evaluate(index, inputRecord);
        }
         return Result.TRUE;
    }

    @Override
	public void batchEvaluate(BitSet eligibleIndexes, ConsolidationGroupCollection records){
		for (int k = eligibleIndexes.nextSetBit(0); k != -1; k = eligibleIndexes.nextSetBit(k + 1)) {
            Map record = records.get(k);
            evaluate(k, record);
        }
	}

    @Override
    public void finishEvaluation() {
        for (int i = 0; i < subExpressions.size(); i++) {
            BatchExpression expression =  subExpressions.get(i);
            expression.finishEvaluation();
        }
    }

    @Override
    public BitSet getIndexes() {
        // A fresh set is built on each call. Example: {1,3} from one sub-expression and {3,5} from
        // another give {1,3,5}.
        BitSet resultIndexes = new BitSet();

        for (int i = 0; i < subExpressions.size(); i++) {
            BatchExpression expression = subExpressions.get(i);
            BitSet indexes = expression.getIndexes();
            // A sub-expression may report null, such as a most-common expression after clearing;
            // it is skipped rather than failing the union.
            if (null != indexes) {
				resultIndexes.or(indexes);
			}
        }
        return resultIndexes;
    }

    @Override
    public void clearIndexes() {
        for (int i = 0; i < subExpressions.size(); i++) {
            BatchExpression expression = subExpressions.get(i);
            expression.clearIndexes();
        }
    }

    @Override
    public List<BatchExpression> getSubExpressions() {
        return subExpressions;
    }

    @Override
    public void addExpression(BatchExpression expression) {
        subExpressions.add(expression);
    }

    /**
     * Equality follows list order, so the same sub-expressions in a different order are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrExpression that = (OrExpression) o;
        return subExpressions.equals(that.subExpressions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(subExpressions);
    }

    
}
