/*
 * Combines sub-expressions with AND in two forms. In the flat form, each record goes through the
 * subs in order until one returns FALSE. In the nested form, where the first sub is itself an
 * AndExpression, evaluate only primes the first group-action rule of each later sub and runs the
 * first sub, leaving the later subs to ConsolidationPostProcessor. finishEvaluation is passed on
 * to every sub, and getIndexes then intersects their published index sets.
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
public class AndExpression implements ConjoinedExpression {

    
    /**
     * Order matters: the first entry decides which evaluation form is used, and later entries are
     * run or chained in list order.
     */
    private List<BatchExpression> subExpressions = new ArrayList<BatchExpression>();

    /** Constructor for class com.g1.component.consolidation.expressionevaluator.AndExpression. */
    public AndExpression() {
    }

    @Override
    public Result evaluate(final int index,
                           final Map inputRecord) {
        
        Result allTrue = Result.TRUE;
       
        Result lastRuleResult = Result.TRUE;
        
        // Requires at least one sub-expression, because get(0) throws IndexOutOfBoundsException on
        // an empty list.
        if(!(subExpressions.get(0) instanceof AndExpression)){
        	 for (int i=0; i < subExpressions.size(); i++) {
                 BatchExpression expression = subExpressions.get(i);
                 // A RESET from the previous sub clears the index sets of this sub and every later
                 // one before this sub runs, so their results restart from this record on.
                 if (Result.RESET == lastRuleResult) {
                     for (int j=i; j < subExpressions.size(); j++) {
                         subExpressions.get(j).clearIndexes();
                     }
                 }
                 Result flag = expression.evaluate(index, inputRecord);
                 
                 // Stops at the first FALSE, so later subs never see this record; for results
                 // TRUE, FALSE, the third sub is not evaluated.
                 if (Result.FALSE == flag) {
                     allTrue = Result.FALSE;
                     break;
                 }
                 // RESET is not treated as failure; the loop continues and the method can still
                 // return TRUE.
                 lastRuleResult = flag;
             }
        	 return allTrue;
        }
        
       if(subExpressions.size() > 1){
    	   for(int i=1; i < subExpressions.size(); i++){
    		   // In the nested form every sub after the first must be a ConjoinedExpression, or
    		   // this cast throws ClassCastException.
    		   ConjoinedExpression andExpression = (ConjoinedExpression) subExpressions.get(i);
    		   List<BatchExpression> andSubExpressions = andExpression.getSubExpressions();
    		   // Run the first group-action rule of this sub-expression so its group state
    		   // is available for the later evaluation.
    		   for(int j=0; j < andSubExpressions.size(); j++){
    			   
    			   BatchExpression ruleExpression = andSubExpressions.get(j);
    			   // Only the first group-action rule found is evaluated here; the remaining rules
    			   // of that sub wait for the sequential pass.
    			   if(ruleExpression instanceof AbstractGroupActionExpression){
    				   ruleExpression.evaluate(index, inputRecord);
    				   break;
    			   }
    		   }
    		  
    	   }  
       }
       
       BatchExpression expression = subExpressions.get(0);
       expression.evaluate(index, inputRecord);
       
        
        // In the nested form the result is always TRUE; filtering happens through the index sets,
        // not through this return value.
        return allTrue;
    }

    @Override
    public void batchEvaluate(BitSet eligibleIndexes, ConsolidationGroupCollection records) {
        // A lone group-action rule needs the whole eligible set at once, so it gets the batch
        // directly instead of record-by-record calls.
        if ((this.subExpressions.size() == 1) &&
            (this.subExpressions.get(0) instanceof AbstractGroupActionExpression)) {
            BatchExpression expression = this.subExpressions.get(0);
            expression.batchEvaluate(eligibleIndexes, records);
        } else {
            for (int k = eligibleIndexes.nextSetBit(0); k != -1; k = eligibleIndexes.nextSetBit(k+1)) {
                Map record = records.get(k);
                evaluate(k, record);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.g1.component.consolidation.expressionevaluator.BatchExpression#finishEvaluation()
     */
    @Override
    public void finishEvaluation() {
        for (int i=0; i < this.subExpressions.size(); i++) {
            BatchExpression expression = this.subExpressions.get(i);
            expression.finishEvaluation();
        }
    }    
    
    /* (non-Javadoc)
     * @see com.g1.component.consolidation.expressionevaluator.BatchExpression#getIndexes()
     */
    @Override
    public BitSet getIndexes() {
        // Stays null until a sub publishes a set, so the method returns null when every sub's set
        // is null.
        BitSet resultIndexes = null;
        for (int i=0; i < this.subExpressions.size(); i++) {
            BatchExpression expression = this.subExpressions.get(i);
            if (null == resultIndexes) {
                BitSet indexes = expression.getIndexes();
                if (null != indexes) {
                    // Cloned so that the and() below does not change the sub's own BitSet.
                    resultIndexes = (BitSet)indexes.clone();
                }
            } else {
                BitSet indexes = expression.getIndexes();
                if (null != indexes) {
                    // Intersects with each later non-null set: {1,2,3} and {2,3,4} give {2,3};
                    // subs with a null set are skipped and do not narrow the result.
                    resultIndexes.and(indexes);                    
                }
            }
        }
        return resultIndexes;
    }

    /* (non-Javadoc)
     * @see com.g1.component.consolidation.expressionevaluator.BatchExpression#clearIndexes()
     */
    @Override
    public void clearIndexes() {
        for (int i=0; i < this.subExpressions.size(); i++) {
            BatchExpression expression = this.subExpressions.get(i);
            expression.clearIndexes();
        }
    }

    /* (non-Javadoc)
     * @see com.g1.component.consolidation.expressionevaluator.ConjoinedExpression#getSubExpressions()
     */
    @Override
    public List<BatchExpression> getSubExpressions() {
        return this.subExpressions;
    }
    
    @Override
    public void addExpression(final BatchExpression expression) {
        this.subExpressions.add(expression);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AndExpression that = (AndExpression) o;
        return subExpressions.equals(that.subExpressions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(subExpressions);
    }
}
