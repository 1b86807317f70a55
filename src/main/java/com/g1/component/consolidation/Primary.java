/*
 * Keeps only the first eligible suspect as the primary record in the post-rules pass; the rules
 * pass returns the result untouched.
 */
package com.g1.component.consolidation;

import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.util.BitSet;

public class Primary implements ConsolidationStrategy {

    @Override
    public ConsolidationResult rulesProcess(ConsolidationGroupCollection suspects, Action action, BitSet eligibleIndexes, ConsolidationResult consolidationResult, boolean isBacktrackingEnabled) {
        return consolidationResult;
    }

    @Override
    public ConsolidationResult postRulesProcess(ConsolidationGroupCollection suspects, Action action, BitSet eligibleIndexes, ConsolidationResult consolidationResult) {
        BitSet primaryIndexes = new BitSet();

        // The result always gets a fresh set: with nothing eligible it is empty, and eligible {2,
        // 4, 6} becomes {2}.
        if (eligibleIndexes.cardinality() > 0) {
            primaryIndexes.set(eligibleIndexes.nextSetBit(0));
        }
        consolidationResult.setEligibleIndexes(primaryIndexes);

        return consolidationResult;
    }

}
