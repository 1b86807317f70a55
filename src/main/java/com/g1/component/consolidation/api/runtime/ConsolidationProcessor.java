/*
 * Drives a consolidation engine with one rule set in two ways. In streaming use, processRecord is
 * called once per record, then consolidate returns an iterator over the results, and cleanup
 * resets the engine indexes, stored records and counter so the processor can be reused. In batch
 * use, processConsolidationRules takes a whole list, indexes it, applies the rules and clears the
 * indexes itself, so it needs no cleanup call. Both modes share the engine and rules, but only
 * streaming touches originalList and index.
 */
package com.g1.component.consolidation.api.runtime;

import com.g1.component.consolidation.ConsolidationEngine;
import com.g1.component.consolidation.ConsolidationException;
import com.g1.component.consolidation.ConsolidationResult;
import com.g1.component.consolidation.ConsolidationResultIterator;
import com.g1.component.consolidation.ConsolidationRules;
import com.g1.component.consolidation.api.converter.RulesConverter;
import com.g1.component.consolidation.api.settings.ConsolidationConfiguration;
import com.g1.component.consolidation.api.settings.ConsolidationType;
import com.g1.component.consolidation.collection.ConsolidationGroupCollection;
import com.g1.component.consolidation.collection.Constants;
import com.g1.component.consolidation.collection.ExhaustiveList;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ConsolidationProcessor
{

    private final ConsolidationEngine consolidationEngine;
    private ConsolidationType consolidationType;
    private final ConsolidationRules consolidationRules;
    /**
     * Records collected by processRecord, in arrival order; consolidate groups them and hands them
     * to the result iterator. The first constructor builds it from the configuration's temp dir
     * path and in-memory size.
     */
    private List<Map> originalList;
    /**
     * Position given to the engine for the next streamed record; it always equals the number of
     * records successfully added so far.
     */
    private AtomicInteger index = new AtomicInteger();

    public ConsolidationProcessor(ConsolidationType consolidationType, ConsolidationConfiguration consolidationConfiguration)
    {
        this.consolidationType = consolidationType;
        this.consolidationEngine = new ConsolidationEngine(consolidationType);
        this.consolidationRules = RulesConverter.createConsolidationRules(consolidationConfiguration.getConsolidationConditions());
        this.originalList = new ExhaustiveList<>(consolidationConfiguration.getTempDirPath(), consolidationConfiguration.getInMemorySize(), Constants.DEFAULT_RECORDS_TO_SERIALIZE_GROUP_SIZE);

    }

    /**
     * The type is read from the engine, so the two cannot disagree; the record list is built with
     * default settings.
     */
    public ConsolidationProcessor(ConsolidationEngine consolidationEngine, ConsolidationRules consolidationRules)
    {
        this.consolidationEngine = consolidationEngine;
        this.consolidationType = consolidationEngine.getConsolidationType();
        this.consolidationRules = consolidationRules;
        this.originalList = new ExhaustiveList<>();

    }

    /**
     * The engine sees the index before it is incremented, so the first record is 0, the second 1,
     * matching its slot in originalList. If the engine throws, the counter is not advanced and the
     * record is not stored.
     */
    public void processRecord(Map record) throws ConsolidationException
    {
        consolidationEngine.processRecord(consolidationRules, index.get(), record);
        index.getAndIncrement();
        originalList.add(record);
    }

    /**
     * Call only after all processRecord calls; the groups cover just the records stored so far.
     */
    public Iterator consolidate() throws ConsolidationException
    {
        ConsolidationGroupCollection consolidationGroups = new ConsolidationGroupCollection(originalList);
        ConsolidationResult consolidationResult = new ConsolidationResult();

        return consolidate(consolidationGroups, consolidationResult);
    }

    /**
     * Rules are finished before they are applied. The engine indexes are left in place, so cleanup
     * must follow before reuse.
     */
    public Iterator consolidate(ConsolidationGroupCollection consolidationGroups, ConsolidationResult consolidationResult) throws ConsolidationException
    {
        consolidationEngine.finishAllRules(consolidationRules);

        consolidationEngine.processConsolidationRules(consolidationRules, consolidationGroups, consolidationResult);

        return new ConsolidationResultIterator(originalList, consolidationEngine, consolidationType, consolidationResult);
    }

    public void cleanup()
    {
        consolidationEngine.clearAllIndexes(consolidationRules);
        originalList.clear();
        index.set(0);
    }

    public List<Map> processConsolidationRules(List<Map> source) throws ConsolidationException
    {
        ConsolidationGroupCollection consolidationGroups = new ConsolidationGroupCollection(source);
        ConsolidationResult consolidationResult = new ConsolidationResult();
        return processConsolidationRules(source, consolidationResult, consolidationGroups);
    }

    /**
     * Indexes are loop positions 0 to size-1 and ignore the streaming counter. An empty list still
     * finishes and applies the rules. Indexes are cleared before returning, even though the engine
     * keeps its rules.
     */
    public List<Map> processConsolidationRules(List<Map> source, ConsolidationResult consolidationResult, ConsolidationGroupCollection consolidationGroups) throws ConsolidationException
    {

        for (int i = 0; i < source.size(); i++)
        {
            consolidationEngine.processRecord(consolidationRules, i, source.get(i));
        }
        consolidationEngine.finishAllRules(consolidationRules);

        List results = consolidationEngine.processConsolidationRules(consolidationRules, source, consolidationResult, consolidationGroups);

        consolidationEngine.clearAllIndexes(consolidationRules);
        return results;

    }
}
