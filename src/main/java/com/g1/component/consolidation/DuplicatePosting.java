/*
 * Posts one value into the consolidation result map during the rules pass, using the
 * lowest-indexed eligible suspect as its source. The value is that record's entry for the action's
 * source field or, when the action's build-from type is "No", the source field name itself taken
 * as a literal. The post-rules pass leaves the result unchanged.
 */
package com.g1.component.consolidation;

import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.util.BitSet;
import java.util.Map;

public class DuplicatePosting implements ConsolidationStrategy {

    @Override
    public ConsolidationResult rulesProcess(ConsolidationGroupCollection suspects, Action action, BitSet eligibleIndexes, ConsolidationResult consolidationResult, boolean isBacktrackingEnabled) {
        if (eligibleIndexes.cardinality() > 0) {
            Map buildRow = suspects.get(eligibleIndexes.nextSetBit(0));
            String buildFromField = action.getBuildFromField();
            String buildToField = action.getBuildToField();
            String buildValue = (String)buildRow.get(buildFromField);
            if (action.getBuildFromDataType().equalsIgnoreCase("No")) {
                buildValue = buildFromField;
            }
            // A null or blank value writes nothing, leaving any earlier entry for the destination
            // field in place.
            if  (buildValue != null &&  !buildValue.trim().isEmpty()) {
                consolidationResult.getResultMap().put(buildToField, buildValue);
            }
        }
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
