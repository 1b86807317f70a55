/*
 * Runs two rule passes over one list of records: the template processor goes first, and its output
 * list is then fed through this class's own rules by the inherited method. Both passes share a
 * single result object and a single group collection, and those are built from the original input
 * list, not from the template pass's output.
 */
package com.g1.component.consolidation.api.runtime;

import com.g1.component.consolidation.ConsolidationEngine;
import com.g1.component.consolidation.ConsolidationException;
import com.g1.component.consolidation.ConsolidationResult;
import com.g1.component.consolidation.ConsolidationRules;
import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.util.List;
import java.util.Map;

public class BestOfBreedProcessor extends ConsolidationProcessor
{
    ConsolidationProcessor templateProcessor;

    public BestOfBreedProcessor(ConsolidationEngine consolidationEngine, ConsolidationRules consolidationRules, ConsolidationProcessor templateProcessor)
    {
        super(consolidationEngine, consolidationRules);
        this.templateProcessor = templateProcessor;
    }

    @Override
    public List<Map> processConsolidationRules(List<Map> list) throws ConsolidationException
    {
        ConsolidationGroupCollection consolidationGroups = new ConsolidationGroupCollection(list);
        ConsolidationResult consolidationResult = new ConsolidationResult();
        // The inner call must run first, because the outer pass consumes the list the template
        // pass returns.
        return super.processConsolidationRules(templateProcessor.processConsolidationRules(list, consolidationResult, consolidationGroups), consolidationResult, consolidationGroups);

    }
}
