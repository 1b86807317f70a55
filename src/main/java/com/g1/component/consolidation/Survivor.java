/*
 * Narrows the eligible suspects to the lowest-indexed one in the post-rules pass, while the rules
 * pass returns the result untouched.
 */
package com.g1.component.consolidation;

import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.util.BitSet;

public class Survivor implements ConsolidationStrategy {

    @Override
    public ConsolidationResult rulesProcess(ConsolidationGroupCollection suspects, Action action, BitSet eligibleIndexes, ConsolidationResult consolidationResult, boolean isBacktrackingEnabled) {
        return consolidationResult;
    }

    @Override
    public ConsolidationResult postRulesProcess(ConsolidationGroupCollection suspects, Action action, BitSet eligibleIndexes, ConsolidationResult consolidationResult) {
        // When nothing is eligible, the result's eligible indexes are not replaced at all;
        // otherwise eligible {3, 8} becomes {3}.
        if (eligibleIndexes.cardinality() > 0) {
            BitSet bitSet = new BitSet();
            bitSet.set(eligibleIndexes.nextSetBit(0));
            consolidationResult.setEligibleIndexes(bitSet);
        }
        return consolidationResult;
    }
}
