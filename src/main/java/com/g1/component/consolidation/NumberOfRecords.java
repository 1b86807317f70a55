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
        return consolidationResult;
    }
}
