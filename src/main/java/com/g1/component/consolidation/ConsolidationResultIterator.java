/*
 * Walks a consolidated group according to its type. For DuplicatePosting it yields every list
 * record after merging the result map into it. For DuplicateReduction and Survivor it yields only
 * the records at eligible indexes, using the cursor kept inside ConsolidationResult. Any other
 * type yields nothing at all. The counter keeps hasNext aligned with that cursor.
 */
package com.g1.component.consolidation;

import com.g1.component.consolidation.api.settings.ConsolidationType;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Consolidation result iterator is an implementation of iterator based on type of consolidation.
 *
*/
public class ConsolidationResultIterator implements Iterator {

	private Iterator originalListIterator;
	private List originalList;
	private ConsolidationEngine consolidationEngine;
	private ConsolidationType consolidationType;
	private ConsolidationResult consolidationResult;
	/**
	 * Counts calls to next. It is compared with the number of eligible indexes, since each next
	 * call advances the cursor by one set bit.
	 */
	private int counter = 0;
	
	/**
	 * Constructor for ConsolidationResultIterator
	 */
	public ConsolidationResultIterator(List list, ConsolidationEngine consolidationEngine, ConsolidationType consolidationType, ConsolidationResult consolidationResult) {
		this.originalList = list;
		this.consolidationType = consolidationType;
		originalListIterator = list.iterator();
		this.consolidationEngine = consolidationEngine;
		this.consolidationResult = consolidationResult;
	}

	/**
	 * @see java.util.Iterator#hasNext()
	 */
	public boolean hasNext() {
		if (consolidationType.equals(ConsolidationType.DuplicatePosting)) { //Duplicate Posting
			return originalListIterator.hasNext();
		} else if (consolidationType.equals(ConsolidationType.DuplicateReduction) //DuplicateReduction
		                       || consolidationType.equals(ConsolidationType.Survivor)) {   //Survivor
			// For example, with bits {1, 4} hasNext is true for two calls and then false. The
			// cursor has reached -1 by then and reset itself to 0.
			if (counter < consolidationResult.getEligibleIndexes().cardinality()) {
				return true;
			} else {
				return false;
			}			
			
		}
		
		return false;
	}

	/**
	 * @see java.util.Iterator#next()
	 */
	public Object next() {
		Map record = null;
		if (consolidationType.equals(ConsolidationType.DuplicatePosting)) { //DuplicatePosting
			// The list iterator throws NoSuchElementException once it is exhausted.
			record = (Map)(originalListIterator.next());
			if (record != null && consolidationType.equals(ConsolidationType.DuplicatePosting)) {  //Duplicate Posting
				Map resultMap = consolidationResult.getResultMap();
				// The merge changes the original record in place, and result-map values overwrite
				// keys the record already has.
				record.putAll(resultMap);
			}
		} else  if (consolidationType.equals(ConsolidationType.DuplicateReduction) //DuplicateReduction
			                || consolidationType.equals(ConsolidationType.Survivor)) {  //Survivor
			// The position is stored in the shared ConsolidationResult. Two iterators over one
			// result would therefore advance the same cursor.
			int nextSetBit = consolidationResult.getNextResultFromBitset();
			if (nextSetBit != -1) {
				record = (Map)originalList.get(nextSetBit);
			}			
			
		}
		
		// Incremented even when no record was found, so hasNext stays bounded.
		counter++;
		return record;
	}

	/**
	 * @see java.util.Iterator#remove()
	 */
	public void remove() {
		throw new UnsupportedOperationException("remove() is not supported!");
		
	}

}
