package com.g1.component.consolidation;

import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.util.BitSet;

/**
 * Composite strategy implementation that build consolidation result from applicable records based on actions. 
 *     
*/

public class Composite implements ConsolidationStrategy {
    /**
     * Applies the rule action to the eligible records, delegating to the BestOfBreed rule processing.
     * 
     * @param suspects records to determine eligible elements for consolidation. 
     * @param action rule action to be performed. 
     * @param eligibleIndexes BitSet containing indexes of eligible suspects. 
     * @param consolidationResult result of consolidation for a consolidation group.
     * @param isBacktrackingEnabled whether to track source records.
     * @return a consolidated result.
     */
	public ConsolidationResult rulesProcess(ConsolidationGroupCollection suspects,
                                            Action action,
                                            BitSet eligibleIndexes,
                                            ConsolidationResult consolidationResult,
                                            boolean isBacktrackingEnabled){
		// A fresh BestOfBreed per call is harmless because it keeps no per-instance state. The
		// returned result is the same instance that BestOfBreed fills.
		BestOfBreed bestOfBreed = new BestOfBreed();
		// Output matches BestOfBreed, including the "BestOfBreed" record-type marker, which the
		// engine removes for Composite results.
		return bestOfBreed.rulesProcess(suspects,
                                        action,
                                        eligibleIndexes,
                                        consolidationResult,
                                        isBacktrackingEnabled);
	}

	/**
	 * @see com.g1.component.consolidation.ConsolidationStrategy#postRulesProcess(com.g1.component.consolidation.collection.ConsolidationGroupCollection, com.g1.component.consolidation.Action, java.util.BitSet, com.g1.component.consolidation.ConsolidationResult)
	 */
	public ConsolidationResult postRulesProcess(ConsolidationGroupCollection suspects,
			                                    Action action,
			                                    BitSet eligibleIndexes,
			                                    ConsolidationResult consolidationResult) {
		//Composite does not need to perform post rules process
		return consolidationResult;
	}

}
