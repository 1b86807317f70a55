/*
 * Builds a single best-of-breed row in the consolidation result. It starts from a copy of the
 * first eligible record, or record 0 when none is eligible yet. Each later call writes one
 * action's value into that same row. The value is either a literal, a field copied from the first
 * eligible record, or a decimal sum over every record the rule selected. With backtracking on, the
 * row also collects the QueueCount of each record that fed it, kept in a set under a reserved key.
 */
package com.g1.component.consolidation;

import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.math.BigDecimal;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * BestOfBreed strategy implementation that build consolidation result from best record based on an action ignoring other records. 
 *     
*/
public class BestOfBreed implements ConsolidationStrategy {
    static final Log log = LogFactory.getLog(BestOfBreed.class);

	/**
	 * @see com.g1.component.consolidation.ConsolidationStrategy#rulesProcess(com.g1.component.consolidation.collection.ConsolidationGroupCollection, com.g1.component.consolidation.Action, java.util.BitSet, com.g1.component.consolidation.ConsolidationResult, boolean)
	 */
	public ConsolidationResult rulesProcess(ConsolidationGroupCollection suspects,
                                            Action action,
							                BitSet eligibleIndexes,
							                ConsolidationResult consolidationResult,
                                            boolean isBacktrackingEnabled){

        // no eligible record yet
        if (consolidationResult.getEligibleIndexes() == null || consolidationResult.getEligibleIndexes().cardinality() == 0) {
            // When no record has been marked eligible, record 0 becomes the base of the result row
            // by default.
            BitSet eligibleBits = new BitSet();
            eligibleBits.set(0); //take first record as default
            consolidationResult.setEligibleIndexes(eligibleBits);
        }

        if (consolidationResult.getEligibleIndexes() != null && consolidationResult.getEligibleIndexes().cardinality() > 0) {
            // The base record is copied only while the row is empty. Later actions on the same
            // result therefore add fields to one shared row rather than starting a new one.
            if (consolidationResult.getResultMap().isEmpty()) {
                consolidationResult.getResultMap().putAll(suspects.get(consolidationResult.getEligibleIndexes().nextSetBit(0)));

                //backtracking to source records
                if (isBacktrackingEnabled && !consolidationResult.getResultMap().containsKey(QUEUE_COUNT_OF_BOB_SOURCE_RECORD)) {
                    // Seeds the source set with the base record's own QueueCount, but only the
                    // first time the key is absent.
                    updateQueueCountOfBobSourceRecord(consolidationResult.getResultMap(), (String)consolidationResult.getResultMap().get("QueueCount"));
                }
            }

            //mark this record as the best of breed record
            consolidationResult.getResultMap().put("CollectionRecordType", "BestOfBreed");

            // This is an alias of the result map, not a copy, so every put below lands directly in
            // the consolidation result.
            Map bobDataRow = consolidationResult.getResultMap();

            if (action.getAccumulate().equalsIgnoreCase("Yes")) {
                String buildFromField = action.getBuildFromField();
                String buildToField = action.getBuildToField();
                // "Yes" means buildFromField names a field in each record. Otherwise the name
                // itself is the literal to add. For example, the literal "5" over three eligible
                // records gives "15".
                boolean shouldTreatFromValueAsField = action.getBuildFromDataType().equalsIgnoreCase("Yes");
                BigDecimal accumulatedResult = new BigDecimal("0");
                Map buildRow;
                // Iterates the rule's own eligibleIndexes, not the indexes stored in the result.
                // So the sum covers exactly the records this rule selected.
                for (int i = eligibleIndexes.nextSetBit(0); i != -1; i = eligibleIndexes.nextSetBit(i + 1)) {
                    buildRow = suspects.get(i);

                    //backtracking to source records
                    if (isBacktrackingEnabled) {
                        updateQueueCountOfBobSourceRecord(bobDataRow, (String)buildRow.get("QueueCount"));
                    }

                    String buildValue = buildFromField;
                    if (shouldTreatFromValueAsField) {
                        buildValue = (String)buildRow.get(buildFromField);
                    }

                    // Null values are skipped, and non-numeric text is dropped by the catch below.
                    // Trimming lets " 2.5" parse. For example, "10", " 2.5" and "abc" sum to
                    // "12.5".
                    if (buildValue != null) {
                        buildValue = buildValue.trim();
                        try {
                            accumulatedResult = accumulatedResult.add(new BigDecimal(buildValue));
                        } catch (NumberFormatException ex) {
                            //if buildValue is not a number then just let it continue
                        }
                    }
                }

                // If no value parsed, the field is written as "0".
                bobDataRow.put(buildToField, accumulatedResult.toString());
            } else {

                // Takes only the first eligible record. This needs at least one set bit, because
                // nextSetBit returns -1 on an empty set. ConsolidationEngine calls this method
                // only when the cardinality is above zero.
                Map buildRow = suspects.get(eligibleIndexes.nextSetBit(0));
                String buildFromField = action.getBuildFromField();
                String buildToField = action.getBuildToField();

                // Only "No" writes the literal. Any other value reads the field, and the row gets
                // null when that field is absent.
                if (action.getBuildFromDataType().equalsIgnoreCase("No")) {
                    bobDataRow.put(buildToField, buildFromField);
                } else {
                    String buildValue = (String)buildRow.get(buildFromField);
                    bobDataRow.put(buildToField, buildValue);
                }

                if (isBacktrackingEnabled) {
                    updateQueueCountOfBobSourceRecord(bobDataRow, (String)buildRow.get("QueueCount"));
                }

            }

        }


		// Returns the same result object it was given, now mutated.
		return consolidationResult;
	}

	/**
	 * @see com.g1.component.consolidation.ConsolidationStrategy#postRulesProcess(com.g1.component.consolidation.collection.ConsolidationGroupCollection, com.g1.component.consolidation.Action, java.util.BitSet, com.g1.component.consolidation.ConsolidationResult)
	 */
	public ConsolidationResult postRulesProcess(ConsolidationGroupCollection suspects,
                                                Action action,
			                                    BitSet eligibleIndexes,
			                                    ConsolidationResult consolidationResult) {
        //BestOfBreed does not need to perform post rules process
		return consolidationResult;
	}

    /**
     * Creates the set lazily and stores it inside the row itself, then adds to it in place.
     * Repeated QueueCounts collapse into one entry, and the entry must hold a Set<String> for the
     * cast to succeed.
     */
    private void updateQueueCountOfBobSourceRecord(Map bobDataRow, String queueCount) {
        Set<String> queueCountSet;
        if (bobDataRow.containsKey(QUEUE_COUNT_OF_BOB_SOURCE_RECORD)) {
            queueCountSet = (Set<String>)bobDataRow.get(QUEUE_COUNT_OF_BOB_SOURCE_RECORD);
        } else {
            queueCountSet = new HashSet<String>();
            bobDataRow.put(QUEUE_COUNT_OF_BOB_SOURCE_RECORD, queueCountSet);
        }
        queueCountSet.add(queueCount);
    }
}
