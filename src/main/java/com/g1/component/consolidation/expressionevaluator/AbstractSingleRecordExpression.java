/*
 * Base for expressions judged one record at a time. evaluate adds to passedIndexes the index of
 * each record whose doEvaluate yields TRUE. finishEvaluation then publishes that set as the result
 * that getIndexes returns, and batchEvaluate runs evaluate over each set bit of the eligible
 * indexes.
 */
package com.g1.component.consolidation.expressionevaluator;

import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.util.BitSet;
import java.util.Map;
import java.util.Objects;

public abstract class AbstractSingleRecordExpression implements BatchExpression {

    /**
     * Null until finishEvaluation runs; after that it is the same BitSet object as passedIndexes,
     * not a copy.
     */
    private BitSet resultIndexes;
    private BitSet passedIndexes = new BitSet();

    protected AbstractSingleRecordExpression() {
    }

    @Override
    public Result evaluate(final int index,
                           final Map inputRecord) {
        Result result = doEvaluate(inputRecord);
        if (Result.TRUE == result) {
            this.passedIndexes.set(index);
        }
        return result;
    }

    @Override
    public void batchEvaluate(BitSet eligibleIndexes, ConsolidationGroupCollection records) {
        // Walks the set bits in ascending order; for eligible {2,5}, only records 2 and 5 are
        // evaluated.
        for (int k = eligibleIndexes.nextSetBit(0); k != -1; k = eligibleIndexes.nextSetBit(k+1)) {
            Map record = records.get(k);
            evaluate(k, record);
        }
    }

    protected abstract Result doEvaluate(final Map record);

    /* (non-Javadoc)
     * @see com.g1.component.consolidation.expressionevaluator.BatchExpression#getIndexes()
     */
    @Override
    public BitSet getIndexes() {
        return this.resultIndexes;
    }

    /* (non-Javadoc)
     * @see com.g1.component.consolidation.expressionevaluator.BatchExpression#clearIndexes()
     */
    @Override
    public void clearIndexes() {
        // Clears passedIndexes in place; because finishEvaluation shares that object, this also
        // empties the set getIndexes returns.
        this.passedIndexes.clear();
    }
    
    @Override
    public void finishEvaluation() {
        this.resultIndexes = this.passedIndexes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AbstractSingleRecordExpression that = (AbstractSingleRecordExpression) o;
        return Objects.equals(passedIndexes, that.passedIndexes) &&
                Objects.equals(resultIndexes, that.resultIndexes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(passedIndexes, resultIndexes);
    }
}
