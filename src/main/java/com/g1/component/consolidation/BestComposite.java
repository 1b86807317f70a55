package com.g1.component.consolidation;

import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.util.BitSet;

/**
 * Best Composite strategy implementation that builds consolidation result from best record based on an action,
 * reusing the BestOfBreed rule processing.
 *     
*/
public class BestComposite extends BestOfBreed {
    /**
     * Rule processing is inherited from BestOfBreed. Post-processing leaves the result untouched,
     * so the output depends only on the rule actions.
     */
    public ConsolidationResult postRulesProcess(ConsolidationGroupCollection suspects,
                                                Action action,
                                                BitSet eligibleIndexes,
                                                ConsolidationResult consolidationResult) {
        return consolidationResult;
    } 

}
