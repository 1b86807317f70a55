/*
 * Finds the records of a group that score best under a pluggable ExtentSelector, and keeps every
 * record that ties for best. Records reach evaluate one at a time, either directly or through
 * batchEvaluate. Each record is compared with the current best, and the working bit set then
 * either restarts at the new record, gains it as a tie, or stays as it is. getIndexes reflects a
 * group only after the calls run in this order: clearIndexes, then the evaluations, then
 * finishEvaluation.
 */
package com.g1.component.consolidation.expressionevaluator;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Map;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public  class ExtentExpression implements BatchExpression {
    
    /**
     * The selector is written with a "type" property that names one of the listed subtypes, and
     * that name picks the class when the selector is read back.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.PROPERTY,
            property = "type")
    @JsonSubTypes({
            @JsonSubTypes.Type(value = AbstractSingleFieldExtentSelector.class, name = "AbstractSingleFieldExtentSelector"),
            @JsonSubTypes.Type(value = HighestExtentSelector.class, name = "HighestExtentSelector"),
            @JsonSubTypes.Type(value = LongestExtentSelector.class, name = "LongestExtentSelector"),
            @JsonSubTypes.Type(value = LowestExtentSelector.class, name = "LowestExtentSelector"),
            @JsonSubTypes.Type(value = ShortestExtentSelector.class, name = "ShortestExtentSelector")
    })
    public interface ExtentSelector extends Serializable {
        // evaluate reads the result this way: positive makes the candidate the new best, zero
        // counts it as a tie, and negative drops it.
        int  comparePossibleExtents(Map candidateRecord, Map bestRecord);
    }
   
    private ExtentSelector  _extentSelector;

    /**
     * The best record seen since the last clearIndexes; null means the next record becomes the
     * best without a comparison.
     */
    private Map lastBestRecord = null;

    @JsonIgnore
    private BitSet indexes  = new BitSet();

    /**
     * A snapshot of indexes taken by finishEvaluation; it lags the working set until then and
     * survives clearIndexes.
     */
    private  BitSet resultIndexes = new BitSet();
    
    public ExtentExpression() {
    }

    public ExtentExpression(ExtentSelector selector) {
        _extentSelector = selector;
    }

    @Override
    public final Result evaluate(int index, Map inputRecord){
        if( lastBestRecord == null ){
            indexes.clear();
            indexes.set(index);
            lastBestRecord = inputRecord;
            return Result.RESET;
        }
        else {
            // Example: with record 0 as the best, if record 1 compares positive, record 2 zero and
            // record 3 negative, indexes goes {0}, {1}, {1,2} and stays {1,2}.
            int result = _extentSelector.comparePossibleExtents(inputRecord, lastBestRecord);
            if( result  > 0 ){
                indexes.clear();
                indexes.set(index);
                lastBestRecord = inputRecord;
                return Result.RESET;
            }
            else
                if (result == 0) {
                    indexes.set(index);
                    return Result.TRUE;
                } else {
                    return Result.FALSE;
                }
        }
    }

    @Override
    public void batchEvaluate(BitSet eligibleIndexes, ConsolidationGroupCollection records){
        // Set bits are visited in ascending order, and the Result of each call is discarded.
        for (int k = eligibleIndexes.nextSetBit(0); k != -1; k = eligibleIndexes.nextSetBit(k + 1)) {
            Map record = records.get(k);
            evaluate(k, record);
        }
    }

    @Override
    public BitSet getIndexes(){      
       return resultIndexes;
    }

    @Override
    public void clearIndexes(){
        indexes.clear();
        // Without this reset, the next group would be compared against the best record of the
        // previous group.
        lastBestRecord = null;
    }
    
    public ExtentSelector get_extentSelector()  {
        return _extentSelector;
    }

    @Override
    public void finishEvaluation() {
        // The clone keeps later evaluations and clears from changing the set that getIndexes hands
        // out.
        resultIndexes = (BitSet) indexes.clone();
    }

    /**
     * Equality and the hash depend only on the selector, never on evaluation state.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExtentExpression that = (ExtentExpression) o;
        return Objects.equals(_extentSelector, that._extentSelector);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_extentSelector);
    }
    
}
