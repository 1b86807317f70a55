/*
 * Second pass over rule conditions after the per-record evaluation. For each IfExpression it finds
 * nested ANDs whose first sub is an AndExpression and runs their later subs as a chain, each one
 * evaluating only the records the previous one kept. Other conjoined expressions are searched
 * recursively, and plain expressions are left alone.
 */
package com.g1.component.consolidation.expressionevaluator;

import com.g1.component.consolidation.IfExpression;
import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.util.BitSet;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConsolidationPostProcessor {
    
    static final Log log = LogFactory.getLog(ConsolidationPostProcessor.class);

    public static void process(List<IfExpression> rulesArrayList,  ConsolidationGroupCollection records) {
        // Now need to process Ands if needed
        for (IfExpression ifExpression : rulesArrayList) {
            BatchExpression innerExpression = ifExpression.getCondition();
            runInternalAndsSequentially(records, innerExpression);
        }
    }

    private static void runInternalAndsSequentially(ConsolidationGroupCollection records, BatchExpression innerExpression) {
        if (innerExpression instanceof ConjoinedExpression) {
            List<BatchExpression> innerSubExpressions = ((ConjoinedExpression)innerExpression).getSubExpressions();
            // Needs the nested form with at least one later sub; a flat AND or an OR is only
            // descended into.
            if ((innerExpression instanceof AndExpression) && 
                (innerSubExpressions.get(0) instanceof AndExpression) &&
                (innerSubExpressions.size() > 1)) {
                // Seeded from the first AND's combined index set; for
                // AbstractSingleRecordExpression subs that set exists only after finishEvaluation
                // has run.
                BitSet indexes = innerSubExpressions.get(0).getIndexes();
                for (int j=1; j < innerSubExpressions.size(); j++) {
                    BatchExpression innerAndExpression = innerSubExpressions.get(j);
                    innerAndExpression.batchEvaluate(indexes, records);
                    innerAndExpression.finishEvaluation();
                    // Chains the filtering: if sub 1 yields {0,3,7}, sub 2 evaluates only records
                    // 0, 3 and 7, and its finished set seeds sub 3.
                    indexes = innerAndExpression.getIndexes();
                }
            } else {
                // Recurses into each sub so that nested ANDs at any depth inside ORs or flat ANDs
                // are found.
                for (BatchExpression subExpression : innerSubExpressions) {
                    runInternalAndsSequentially(records, subExpression);
                }
            }
        }
    }
}
