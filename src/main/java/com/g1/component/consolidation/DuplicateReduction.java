/*
 * Reduces a group to its non-qualifying records: the rules pass changes nothing, and the
 * post-rules pass replaces the result's eligible indexes with every suspect index not set in the
 * incoming eligible set.
 */
package com.g1.component.consolidation;

import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.util.BitSet;

public class DuplicateReduction implements ConsolidationStrategy {

    @Override
    public ConsolidationResult rulesProcess(ConsolidationGroupCollection suspects,
                                            Action action,
                                            BitSet eligibleIndexes,
                                            ConsolidationResult consolidationResult, boolean isBacktrackingEnabled) {
        return consolidationResult;
    }

    @Override
    public ConsolidationResult postRulesProcess(ConsolidationGroupCollection suspects,
                                        Action action,
                                        BitSet eligibleIndexes,
                                        ConsolidationResult consolidationResult) {
        BitSet updatedIndexes = new BitSet();
        // Clear bits are walked only up to the group size, since a BitSet has clear bits past its
        // last set one; for five suspects with eligible {1, 3} the result is {0, 2, 4}.
        for (int suspectIndex = eligibleIndexes.nextClearBit(0);
             suspectIndex >= 0 && suspectIndex < suspects.size();
             suspectIndex = eligibleIndexes.nextClearBit(suspectIndex + 1)) {
            updatedIndexes.set(suspectIndex);
        }
        consolidationResult.setEligibleIndexes(updatedIndexes);
        return consolidationResult;
    }
}
