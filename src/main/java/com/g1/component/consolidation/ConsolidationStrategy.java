package com.g1.component.consolidation;

import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.util.BitSet;

/**
 * Strategy pattern that consolidates considering groups of data that qualify to consolidate. It processes the data set through list of If expressions.
 *  The consolidation type is passed to the strategy side is determined during run time.
 *     
 */
public interface ConsolidationStrategy {

    /**
     * Key in the result map whose value is a Set of the QueueCount values of the records that
     * built the best record. BestOfBreed fills it only when backtracking is enabled, and the set
     * travels with the result map into the output records.
     */
    String QUEUE_COUNT_OF_BOB_SOURCE_RECORD = "QueueCountOfBobSourceRecord";

	/**
	 * This method evaluates the consolidation result and select an element(s) of group that satisfies 
	 * the rule condition.
     * 
	 * @param suspects records to determine eligible elements for consolidation. 
	 * @param action rule action to be performed on <code>suspects</code>. 
	 * @param eligibleIndexes BitSet containing indexes of eligible suspects. 
	 * @param consolidationResult current consolidation result for a consolidation group.
	 * @param isBacktrackingEnabled whether to track source records.
	 * @return a consolidated result.
	 */
	ConsolidationResult rulesProcess(ConsolidationGroupCollection suspects,
                                     Action action,
			                         BitSet eligibleIndexes,
			                         ConsolidationResult consolidationResult,
                                     boolean isBacktrackingEnabled);
	
	/**
	 * This method is for some strategies to update consolidation result after <code>rulesProcess</code>.
	 * Some strategies do not require post processing, they just verifies <code>eligibleIndexes</code> to
	 * validate consolidation type. 
	 * 
	 * @param suspects records to determine eligible elements for consolidation.
	 * @param action rule action to be performed on <code>suspects</code>.
	 * @param eligibleIndexes BitSet containing indexes of eligible suspects.
	 * @param consolidationResult current consolidation result for a consolidation group.
	 * @return consolidation result that contains all eligible records to consolidate 
	 * (i.e. records that satisfy all the <code>rulesProcess</code> methods return indexes).
	 */
	ConsolidationResult postRulesProcess(ConsolidationGroupCollection suspects,
                                         Action action,
			                             BitSet eligibleIndexes,
			                             ConsolidationResult consolidationResult);	
	
}
