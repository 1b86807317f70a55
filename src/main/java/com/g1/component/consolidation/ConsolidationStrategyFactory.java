package com.g1.component.consolidation;

import com.g1.component.consolidation.api.settings.ConsolidationType;

/**
 * Provides consolidation strategy to be used for the consolidating suspects into desired output.
  *
 */
public interface ConsolidationStrategyFactory {

	/**
	 * Creates an appropriate ConsolidationStrategy instance based on consolidation type. 
	 * 
	 * @param consolidationType <code>ConsolidationType</code> a consolidation can have such as BestOfBreed, Primary etc.
   * @return ConsolidationStrategy
	*/
	ConsolidationStrategy createConsolidationStrategy(ConsolidationType consolidationType);
}
