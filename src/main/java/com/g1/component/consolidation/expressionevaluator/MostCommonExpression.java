/*
 * Selects the group records whose field value occurs most often, comparing values
 * case-insensitively after trimming. Each evaluation adds the record index to a counter for its
 * normalised value. finishEvaluation then turns the counters into a bit set, using either
 * single-mode or multi-mode rules. An optional secondary pass narrows an eligible set to those
 * modal indexes, and getIndexes prefers that narrowed set.
 */
package com.g1.component.consolidation.expressionevaluator;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MostCommonExpression extends AbstractGroupActionExpression  {
    /**
     * Null until finishEvaluation runs, and null again after clearIndexes.
     */
    BitSet mostCommonIndexes = null;
    BitSet secondaryMostCommonIndexes = null;
    /**
     * Maps each normalised value to the indexes of the records that carry it.
     */
    @JsonIgnore
    HashMap<String, MostCommonCounter> frequencyMap = new HashMap<String, MostCommonCounter>();  

    @Override
    protected Result doEvaluate(int index, Map inputRecord){
        primaryModeEvaluation(index, inputRecord);
        // Always FALSE, because a record's membership is known only once every record has been
        // counted.
        return Result.FALSE;
    }

    @Override
    protected Result doSecondaryEvaluation( BitSet eligibleIndexes ) {
        // The first call keeps the caller's BitSet itself, not a copy, so the and below changes
        // the caller's set in place.
        if( secondaryMostCommonIndexes == null ) {
            secondaryMostCommonIndexes = eligibleIndexes;
        }
        
        // finishEvaluation must have run first, or mostCommonIndexes is null and this throws.
        // Later calls intersect the stored set again and ignore their argument.
        secondaryMostCommonIndexes.and(mostCommonIndexes);
        
        return Result.FALSE;
    }

    private void  primaryModeEvaluation(int index, Map inputRecord) {
        String value =    inputRecord.get(getField()) != null ?   inputRecord.get(getField()).toString() : null;
        
        // toLowerCase and trim make " Apple" and "apple" count as one value.
        String lowerCaseVal = value == null ? null : value.toLowerCase().trim();
        
        // Null and blank values are never counted, so they can never be most common.
        if( lowerCaseVal != null && !lowerCaseVal.isEmpty() ) {
            MostCommonCounter mostCommonSet = frequencyMap.get(lowerCaseVal);

            if (mostCommonSet == null) { // first record with this value
                mostCommonSet = new MostCommonCounter(lowerCaseVal, new ArrayList<Integer>());
            }
            mostCommonSet.add(index);
            // This put registers a new counter; for an existing counter it only rewrites the same
            // mapping.
            frequencyMap.put(lowerCaseVal, mostCommonSet);
        }
    }

    @Override
    public void finishEvaluation() {
        if( handleMultipleMostCommon ) {
            finishEvaluationMultiMode();
        }
        else 
        {
            finishEvaluationRegularMode();
        }
    }

    /**
     * Example: values A, a, B, A give "a" {0,1,3} and "b" {2}. Since 3 differs from 1, the result
     * is {0,1,3}. Values A, B, A, B tie at 2, so the result stays empty. So does any group where
     * the top count is 1.
     */
    private void finishEvaluationRegularMode(){
        mostCommonIndexes = new BitSet();        
        MostCommonCounter mostCommonSet = null;
        MostCommonCounter secondMostCommonSet = null;

        if( frequencyMap.size() > 0) {
            mostCommonSet = Collections.max(frequencyMap.values());
            if (mostCommonSet.getIndexes().size() > 1) {
                frequencyMap.remove(mostCommonSet.getKey());
                if( frequencyMap.size() > 0) {
                    secondMostCommonSet = Collections.max(frequencyMap.values());
                }
                // A tie for the top count yields no indexes. Because no value is chosen then, it
                // does not matter which tied counter Collections.max returned.
                if (secondMostCommonSet == null || secondMostCommonSet.isEmpty() ||  mostCommonSet.size() != secondMostCommonSet.size()) {
                    setMostCommonIndexes(mostCommonSet,mostCommonIndexes);
                }
                // Puts the top entry back so the map again holds every counted value.
                frequencyMap.put(mostCommonSet.getKey(), mostCommonSet);
            }
        }
    }

    /**
     * Collects every value tied for the top count. Example: A, B, A, B, C gives {0,1,2,3}, and if
     * all values are distinct, every index is kept. This loop removes entries from frequencyMap as
     * it goes.
     */
    private void finishEvaluationMultiMode(){
        mostCommonIndexes = new BitSet();
        ArrayList<MostCommonCounter> sameSizeMostCommon = new ArrayList<MostCommonCounter>();
        int previousSize = -1;
        
        while( frequencyMap.size() > 0) {
            MostCommonCounter mostCommonSet = Collections.max(frequencyMap.values());
            // Counters arrive in non-increasing size, so the first smaller size ends the loop.
            if( previousSize == -1 || mostCommonSet.size() == previousSize) {
                sameSizeMostCommon.add(mostCommonSet);
                setMostCommonIndexes(mostCommonSet,mostCommonIndexes);
                previousSize = mostCommonSet.size();
                frequencyMap.remove(mostCommonSet.getKey());
            }
            else{
                break;
            }
        }
        
    }

    private void setMostCommonIndexes(MostCommonCounter mostCommonSet,  BitSet mostCommonIndexes) {
        for (Integer integer : mostCommonSet.getIndexes()) {
            mostCommonIndexes.set(integer);
        }
    }

    @Override
    public BitSet getIndexes(){
        // The secondary result, once it exists, takes precedence over the plain mode indexes.
        if( secondaryMostCommonIndexes != null )
            return  secondaryMostCommonIndexes;
        return mostCommonIndexes;
    }

    @Override
    public void clearIndexes(){
        if( frequencyMap.size() > 0) {
            frequencyMap.clear();
        }
        mostCommonIndexes = null;
        secondaryMostCommonIndexes = null;
    }

    /**
     * Orders counters only by how many indexes they hold; the key plays no part in compareTo.
     */
    private class MostCommonCounter implements Comparable<MostCommonCounter> {
        String key;
        List<Integer> indexes;

        MostCommonCounter(){
        }

        MostCommonCounter(String key, List<Integer> indexSet) {
            this.key = key;
            this.indexes = indexSet;
        }

        public List<Integer> getIndexes() {
            return indexes;
        }

        public String getKey(){
            return key;
        }
        public boolean isEmpty() {
            if( indexes == null )
                return   true;
            if( indexes.size() == 0)
                return true;
            return false;
        }
        public int size(){
            if(indexes == null )
                return 0;
            return indexes.size();
        }

        @Override
        public int compareTo(MostCommonCounter o) {
            int result = -1;
            if( this.indexes.size() > o.getIndexes().size() ){
                result = 1;
            }
            else if( this.indexes.size() == o.getIndexes().size() ){
                result = 0;
            }

            return result;
        }
        public void add(int index){
            indexes.add(index);
        }
    }
}
