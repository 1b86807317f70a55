package com.g1.component.consolidation;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Result of a consolidation based on strategy.
 */
public class ConsolidationResult {
	Map resultMap = new HashMap();
	BitSet eligibleIndexes = new BitSet();
	/**
	 * Position for getNextResultFromBitset. setEligibleIndexes does not reset it.
	 */
	int currentIndex = 0;
	
	public Map getResultMap() {
		return resultMap;
	}

	public BitSet getEligibleIndexes() {
		return eligibleIndexes;
	}

	public void setEligibleIndexes(BitSet eligibleIndexes) {
		this.eligibleIndexes = eligibleIndexes;
	}
	
	/**
	 * Returns the next eligible index, or -1 when exhausted (which also resets the position).
	 */
	public int getNextResultFromBitset() {
		int returnIndex = eligibleIndexes.nextSetBit(currentIndex);
		if(returnIndex == -1) {
			this.currentIndex = 0;
		} else {
			// With bits {2,5}, calls return 2, then 5, then -1, and the next call starts again at
			// 0.
			this.currentIndex = returnIndex + 1;
		}
		return returnIndex;
	}

}
