/*
 * Drives ConsolidationEngine through each consolidation type on the shared three-record group from
 * TestRecords, mostly through TestRecords.consolidate, which wraps the engine in a
 * ConsolidationProcessor. Primary marks records, Composite builds one record, and ClusterBuster
 * and NumberOfRecords return subsets of the group. BestOfBreed, built with a true flag, also
 * records queue counts on the built record. One case calls processConsolidationRules directly to
 * reach the branch where a rule gives no indexes.
 */
package com.g1.component.consolidation;

import static com.g1.component.consolidation.TestRecords.action;
import static com.g1.component.consolidation.TestRecords.condition;
import static com.g1.component.consolidation.TestRecords.bostonPicksName;
import static com.g1.component.consolidation.TestRecords.consolidate;
import static com.g1.component.consolidation.TestRecords.group;
import static com.g1.component.consolidation.TestRecords.record;
import static com.g1.component.consolidation.TestRecords.rule;
import static com.g1.component.consolidation.TestRecords.values;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.g1.component.consolidation.api.settings.ConsolidationCondition;
import com.g1.component.consolidation.api.settings.ConsolidationType;
import com.g1.component.consolidation.api.settings.Operation;
import com.g1.component.consolidation.collection.ConsolidationGroupCollection;
import com.g1.component.consolidation.expressionevaluator.ExpressionFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConsolidationEngineTest {

    @Test
    void otherTypesMarkBuildOrBundleTheGroup() throws Exception {
        // Only the record with Amount 123 qualifies as highest, since 5 is lower and "ab" is not a
        // number, so it alone is marked Primary and the other two Secondary.
        List<Map> primary = consolidate(new ConsolidationEngine(ConsolidationType.Primary), group(),
                condition(rule(Operation.HIGHEST, "Amount", null, true)));
        assertEquals(Arrays.asList("Secondary", "Primary", "Secondary"), values(primary, "CollectionRecordType"));

        // Composite returns one record that carries the Name of the first Boston record in Picked
        // and has no CollectionRecordType.
        List<Map> composite = consolidate(new ConsolidationEngine(ConsolidationType.Composite), group(), bostonPicksName());
        assertEquals(1, composite.size());
        assertEquals("Ann", composite.get(0).get("Picked"));
        assertEquals(null, composite.get(0).get("CollectionRecordType"));

        // ClusterBuster keeps the two Boston records that qualify; when no record qualifies, as
        // with Paris, it returns the whole group.
        assertEquals(Arrays.asList("Ann", "Bob"),
                values(consolidate(new ConsolidationEngine(ConsolidationType.ClusterBuster), group(), bostonPicksName()), "Name"));
        assertEquals(Arrays.asList("Ann", "Bob", "Cy"), values(consolidate(new ConsolidationEngine(ConsolidationType.ClusterBuster), group(),
                condition(rule(Operation.EQUAL, "City", "Paris", false))), "Name"));

        // a rule with an action that has not been evaluated gives no indexes: the whole group comes back
        IfExpression notEvaluated = new IfExpression();
        notEvaluated.setCondition(ExpressionFactory.equals("City", "Boston", false, false));
        notEvaluated.addAction(new Action());
        ConsolidationRules rules = new ConsolidationRules();
        rules.addIfExpression(notEvaluated);
        List<Map> group = group();
        // The group is passed twice, as a plain list and wrapped in a ConsolidationGroupCollection
        // that reads through to the same records, with a fresh ConsolidationResult.
        assertEquals(group, new ConsolidationEngine(ConsolidationType.ClusterBuster).processConsolidationRules(rules, group,
                new ConsolidationResult(), new ConsolidationGroupCollection(group)));
    }

    @Test
    void numberOfRecordsKeepsTheFirstCountQualifyingRecords() throws Exception {
        // Records a, c, d and e have Ok set to y; b does not qualify.
        List<Map> group = new ArrayList<>(Arrays.asList(record("Name", "a", "Ok", "y"), record("Name", "b", "Ok", "n"),
                record("Name", "c", "Ok", "y"), record("Name", "d", "Ok", "y"), record("Name", "e", "Ok", "y")));
        ConsolidationCondition ok = condition(rule(Operation.EQUAL, "Ok", "y", false));

        // With a count of "2", only the first two qualifying records, a and c, are kept, in group
        // order; with no count, every qualifying record is kept.
        assertEquals(Arrays.asList("a", "c"), values(consolidate(new ConsolidationEngine(ConsolidationType.NumberOfRecords, "2"), group, ok), "Name"));
        assertEquals(Arrays.asList("a", "c", "d", "e"), values(consolidate(new ConsolidationEngine(ConsolidationType.NumberOfRecords), group, ok), "Name"));
    }

    @Test
    void backtrackingRecordsTheQueueCountsTheBuiltRecordCameFrom() throws Exception {
        // HIGHEST Amount picks the record with 123 and copies its Name into BestName; the true
        // flag makes the engine record queue counts on the built record.
        List<Map> result = consolidate(new ConsolidationEngine(ConsolidationType.BestOfBreed, true), group(),
                condition(rule(Operation.HIGHEST, "Amount", null, true), action("Name", "BestName", true, false)));

        // The built record is taken from the end of the result, after the originals.
        Map built = result.get(result.size() - 1);
        assertEquals("Bob", built.get("BestName"));
        // The set holds the QueueCount values "1" and "2" of the first two records, not the "3" of
        // the record whose Amount is not a number.
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), built.get(ConsolidationStrategy.QUEUE_COUNT_OF_BOB_SOURCE_RECORD));
    }
}
