/*
 * Stateless singleton that maps each ConsolidationType to a new strategy instance on every call,
 * so callers never share a strategy object.
 */
package com.g1.component.consolidation;

import com.g1.component.consolidation.api.settings.ConsolidationType;

/**
 * Implementation of a consolidation strategy factory.
 *     
*/
public class ConsolidationStrategyFactoryImpl implements ConsolidationStrategyFactory {
	
	/**
	 * The shared instance that ConsolidationEngine uses. The private constructor prevents any
	 * other instance.
	 */
	public static final ConsolidationStrategyFactory INSTANCE = new ConsolidationStrategyFactoryImpl();

	private ConsolidationStrategyFactoryImpl() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.g1.component.consolidation.ConsolidationStrategyFactory#createConsolidationStrategy(com.g1.component.consolidation.api.settings.ConsolidationType)
	 */
	public ConsolidationStrategy createConsolidationStrategy(ConsolidationType type) {
		// Stays null for any type that no case below handles. A null type throws
		// NullPointerException at the switch.
		ConsolidationStrategy strategyInstance = null;
		
		switch(type) {
			case BestOfBreed: {
				strategyInstance = new BestOfBreed();
				break;
			}
			case BestComposite: {
				strategyInstance = new BestComposite();
				break;
			}
			case ClusterBuster: {
				strategyInstance = new ClusterBuster();
				break;
			}
			case DuplicatePosting: {
				strategyInstance = new DuplicatePosting();
				break;
			}
			case DuplicateReduction: {
				strategyInstance = new DuplicateReduction();
				break;
			}
			case NumberOfRecords: {
				strategyInstance = new NumberOfRecords();
				break;
			}
			case Primary: {
				strategyInstance = new Primary();
				break;
			}
			case Survivor: {
				strategyInstance = new Survivor();
				break;
			}
			case Composite: {
				strategyInstance = new Composite();
				break;
			}
		}
		return strategyInstance;
	}
}
