package com.g1.component.consolidation;

import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.util.BitSet;

/**
 * ClusterBuster strategy implementation that returns the list of all records that qualify for a consolidation rule.
 *     
*/

public class ClusterBuster implements ConsolidationStrategy {
    /**
     * ClusterBuster does not process individual rules; the current consolidation result is returned unchanged.
     * 
     * @param suspects records to determine eligible elements for consolidation. 
     * @param action rule action. 
     * @param eligibleIndexes BitSet containing indexes of eligible suspects. 
     * @param consolidationResult current consolidation result for a consolidation group.
     * @param isBacktrackingEnabled whether to track source records.
     * @return the unchanged consolidation result.
     */
	public ConsolidationResult rulesProcess(ConsolidationGroupCollection suspects,
                                            Action action,
                                            BitSet eligibleIndexes,
                                            ConsolidationResult consolidationResult,
                                            boolean isBacktrackingEnabled){
        //Cluster strategy does not require individual rules process, so just return the current consolidation result
		return consolidationResult;
	}

    /**
     * This method updates consolidation result with a list of all records that is eligible to consolidate
     * 
     * @param suspects records to determine eligible elements for consolidation.
     * @param action rule action to be performed on <code>suspects</code>.
     * @param eligibleIndexes BitSet containing indexes of eligible suspects.
     * @param consolidationResult current consolidation result for a consolidation group.
     * @return consolidation result that contains all eligible records to consolidate 
	 * (i.e. records that satisfy all the <code>rulesProcess</code> methods return indexes).
     */
	public ConsolidationResult postRulesProcess(ConsolidationGroupCollection suspects,
			                                    Action action,
			                                    BitSet eligibleIndexes,
			                                    ConsolidationResult consolidationResult) {
        //all eligible records are bundled together as a list and no actions are built for ClusterBuster 
        consolidationResult.setEligibleIndexes(eligibleIndexes);
		// The result now holds the BitSet passed in, which is the engine's union over all rules,
		// not a copy. Later changes to that BitSet show through. The engine ignores the return
		// value and relies on this in-place update.
		return consolidationResult;
	}



}
