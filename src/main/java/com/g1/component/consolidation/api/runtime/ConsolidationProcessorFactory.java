/*
 * Turns each configuration object into a ConsolidationProcessor, choosing the consolidation type
 * from configuration flags and converting conditions into rules with RulesConverter. Best-of-breed
 * can wrap an extra template pass. The _old variants build the engine and rules directly, so their
 * record list uses default settings. The other two use the configuration constructor, which also
 * passes on the temp dir path and in-memory size.
 */
package com.g1.component.consolidation.api.runtime;

import com.g1.component.consolidation.ConsolidationEngine;
import com.g1.component.consolidation.ConsolidationRules;
import com.g1.component.consolidation.api.converter.RulesConverter;
import com.g1.component.consolidation.api.settings.BestOfBreedConfiguration;
import com.g1.component.consolidation.api.settings.ConsolidationType;
import com.g1.component.consolidation.api.settings.DuplicateSynchronizationConfiguration;
import com.g1.component.consolidation.api.settings.FilterConfiguration;

public class ConsolidationProcessorFactory
{
    public ConsolidationProcessor createBestOfBreedProcessor(BestOfBreedConfiguration bestOfBreedConfiguration)
    {

        // Keeping original records selects BestOfBreed; otherwise BestComposite.
        ConsolidationType consolidationType = bestOfBreedConfiguration.isKeepOriginalRecords() ? ConsolidationType.BestOfBreed : ConsolidationType.BestComposite;
        ConsolidationEngine consolidationEngine = new ConsolidationEngine(consolidationType);
        ConsolidationRules consolidationRules = RulesConverter.createConsolidationRules(bestOfBreedConfiguration.getConsolidationConditions());
        ConsolidationProcessor consolidationProcessor;
        // With a template record, the template rules run first in their own processor on a Primary
        // engine, and the main rules then run on the engine of the type chosen above. Without it,
        // a plain processor applies only the main rules.
        if (bestOfBreedConfiguration.isBuildTemplateRecord())
        {
            ConsolidationRules templateRules = RulesConverter.createConsolidationRules(bestOfBreedConfiguration.getTemplateRules());
            consolidationProcessor = new BestOfBreedProcessor(consolidationEngine, consolidationRules, new ConsolidationProcessor(new ConsolidationEngine(ConsolidationType.Primary), templateRules));
        } else
        {
            consolidationProcessor = new ConsolidationProcessor(consolidationEngine, consolidationRules);
        }

        return consolidationProcessor;
    }

    /**
     * Uses the engine-and-rules constructor, so the configuration's temp dir path and in-memory
     * size are ignored here.
     */
    public ConsolidationProcessor createDuplicateSynchronizationProcessor_old(DuplicateSynchronizationConfiguration duplicateSynchronizationConfiguration)
    {
        return new ConsolidationProcessor(new ConsolidationEngine(ConsolidationType.DuplicatePosting),
                RulesConverter.createConsolidationRules(duplicateSynchronizationConfiguration.getConsolidationConditions()));
    }

    public ConsolidationProcessor createFilterProcessor_old(FilterConfiguration filterConfiguration)
    {
        ConsolidationType consolidationType = ConsolidationType.Survivor;
        if (filterConfiguration.isRemoveDuplicates())
        {
            consolidationType = ConsolidationType.DuplicateReduction;
        }

        return new ConsolidationProcessor(new ConsolidationEngine(consolidationType),
                RulesConverter.createConsolidationRules(filterConfiguration.getConsolidationConditions()));
    }

    public ConsolidationProcessor createDuplicateSynchronizationProcessor(DuplicateSynchronizationConfiguration duplicateSynchronizationConfiguration)
    {

        return new ConsolidationProcessor(ConsolidationType.DuplicatePosting, duplicateSynchronizationConfiguration);
    }

    public ConsolidationProcessor createFilterProcessor(FilterConfiguration filterConfiguration)
    {
        // Survivor by default; setting removeDuplicates switches to DuplicateReduction.
        ConsolidationType consolidationType = ConsolidationType.Survivor;

        if (filterConfiguration.isRemoveDuplicates())
        {
            consolidationType = ConsolidationType.DuplicateReduction;
        }

        return new ConsolidationProcessor(consolidationType, filterConfiguration);
    }
}
