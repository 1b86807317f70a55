/*
 * Limits the qualifying records to a count in the post-rules pass, keeping the lowest indexes
 * first; the rules pass returns the result untouched.
 */
package com.g1.component.consolidation;

import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.util.BitSet;

public class NumberOfRecords implements ConsolidationStrategy {

    @Override
    public ConsolidationResult rulesProcess(ConsolidationGroupCollection suspects, Action action, BitSet eligibleIndexes, ConsolidationResult consolidationResult, boolean isBacktrackingEnabled) {
        return consolidationResult;
    }

    @Override
    public ConsolidationResult postRulesProcess(ConsolidationGroupCollection suspects,
                                        Action action,
                                        BitSet eligibleIndexes,
                                        ConsolidationResult consolidationResult) {
        // the count arrives as the action's accumulate value; a blank count keeps all qualifying records
        BitSet countedIndexes = eligibleIndexes;
        String count = action.getAccumulate().trim();
        if (!count.isEmpty()) {
            // Text that is not a whole number makes Integer.parseInt throw NumberFormatException;
            // a count of zero or less leaves no index selected.
            int limit = Integer.parseInt(count);
            countedIndexes = new BitSet();
            // Stops at the limit or when set bits run out; eligible {0, 2, 5, 7} with count "2"
            // keeps {0, 2}, and count "9" keeps all four.
            for (int i = eligibleIndexes.nextSetBit(0); i != -1 && countedIndexes.cardinality() < limit; i = eligibleIndexes.nextSetBit(i + 1)) {
                countedIndexes.set(i);
            }
        }
        consolidationResult.setEligibleIndexes(countedIndexes);
        return consolidationResult;
    }
}
