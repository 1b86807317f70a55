/*
 * Builds each kind of ConsolidationProcessor through ConsolidationProcessorFactory from its
 * configuration object and checks the records it yields. A processor runs either in batch, with
 * processConsolidationRules on a whole group, or streamed by the stream helper. The best-of-breed
 * cases cover kept originals, copied, constant and summed fields, and template records. The
 * synchronization and filter cases cover streamed results and one processor reused across groups.
 * The last two cases cover records spilled to a temp directory through ExhaustiveList and read
 * back in order.
 */
package com.g1.component.consolidation.api.runtime;

import static com.g1.component.consolidation.TestRecords.action;
import static com.g1.component.consolidation.TestRecords.bostonPicksName;
import static com.g1.component.consolidation.TestRecords.condition;
import static com.g1.component.consolidation.TestRecords.conditions;
import static com.g1.component.consolidation.TestRecords.drain;
import static com.g1.component.consolidation.TestRecords.group;
import static com.g1.component.consolidation.TestRecords.record;
import static com.g1.component.consolidation.TestRecords.rule;
import static com.g1.component.consolidation.TestRecords.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.component.consolidation.api.settings.BestOfBreedConfiguration;
import com.g1.component.consolidation.api.settings.ConsolidationCondition;
import com.g1.component.consolidation.api.settings.DuplicateSynchronizationConfiguration;
import com.g1.component.consolidation.api.settings.FilterConfiguration;
import com.g1.component.consolidation.api.settings.Operation;
import com.g1.component.consolidation.collection.ExhaustiveList;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConsolidationProcessorFactoryTest {

    private final ConsolidationProcessorFactory factory = new ConsolidationProcessorFactory();

    private static ConsolidationCondition highestAmountCopies(String from, String to) {
        // In the shared group, HIGHEST on numeric Amount qualifies the record with 123, so that
        // record's value of the from field is copied to the to field.
        return condition(rule(Operation.HIGHEST, "Amount", null, true), action(from, to, true, false));
    }

    /**
     * Every record goes in before consolidate is called, and cleanup runs only after the iterator
     * has been read to the end; the spill test shows that cleanup is what deletes the temp files.
     */
    private static List<Map> stream(ConsolidationProcessor processor, List<Map> group) throws Exception {
        for (Map record : group) {
            processor.processRecord(record);
        }
        List<Map> result = drain(processor.consolidate());
        processor.cleanup();
        return result;
    }

    private static BestOfBreedConfiguration bestOfBreed(boolean keepOriginalRecords, ConsolidationCondition... conditions) {
        BestOfBreedConfiguration configuration = new BestOfBreedConfiguration();
        configuration.setKeepOriginalRecords(keepOriginalRecords);
        configuration.setConsolidationConditions(conditions(conditions));
        return configuration;
    }

    /**
     * Each filter uses the Boston condition that copies Name into Picked; removeDuplicates
     * switches between yielding the picked record and yielding the records that do not qualify.
     */
    private static FilterConfiguration filter(boolean removeDuplicates) {
        FilterConfiguration configuration = new FilterConfiguration();
        configuration.setRemoveDuplicates(removeDuplicates);
        configuration.setConsolidationConditions(conditions(bostonPicksName()));
        return configuration;
    }

    private static DuplicateSynchronizationConfiguration synchronization() {
        DuplicateSynchronizationConfiguration configuration = new DuplicateSynchronizationConfiguration();
        configuration.setConsolidationConditions(conditions(highestAmountCopies("Name", "Best")));
        return configuration;
    }

    @Test
    void bestOfBreedKeepsOriginalsAndBuildsFromCopyConstantAndSum() throws Exception {
        // The first condition copies Name from the highest-Amount record and sets Tier to the
        // constant gold; the second sums Amount over the Boston records.
        BestOfBreedConfiguration configuration = bestOfBreed(true,
                condition(rule(Operation.HIGHEST, "Amount", null, true),
                        action("Name", "BestName", true, false), action("gold", "Tier", false, false)),
                condition(rule(Operation.EQUAL, "City", "Boston", false), action("Amount", "Total", true, true)));

        List<Map> result = factory.createBestOfBreedProcessor(configuration).processConsolidationRules(group());

        // With keepOriginalRecords, the three originals come first, then the built record, whose
        // own Name is that of the first record.
        assertEquals(Arrays.asList("Ann", "Bob", "Cy", "Ann"), values(result, "Name"));
        Map built = result.get(3);
        assertEquals("BestOfBreed", built.get("CollectionRecordType"));
        assertEquals("Bob", built.get("BestName"));
        assertEquals("gold", built.get("Tier"));
        // The two Boston records give 5 + 123 = 128, stored as text.
        assertEquals("128", built.get("Total"));
        // Originals carry no CollectionRecordType.
        assertNull(result.get(0).get("CollectionRecordType"));
    }

    @Test
    void accumulateSkipsValuesThatAreNotNumbers() throws Exception {
        // All three records have a non-empty Amount, but "ab" is not a number and adds nothing, so
        // the sum is still 5 + 123.
        BestOfBreedConfiguration configuration = bestOfBreed(false,
                condition(rule(Operation.IS_NOT_EMPTY, "Amount", null, false), action("Amount", "Total", true, true)));

        List<Map> result = factory.createBestOfBreedProcessor(configuration).processConsolidationRules(group());

        // Without originals, the built record is the first element.
        assertEquals("128", result.get(0).get("Total"));
    }

    @Test
    void bestCompositeReturnsOnlyTheBuiltRecord() throws Exception {
        List<Map> result = factory.createBestOfBreedProcessor(bestOfBreed(false, highestAmountCopies("Name", "BestName")))
                .processConsolidationRules(group());

        assertEquals(1, result.size());
        assertEquals("BestOfBreed", result.get(0).get("CollectionRecordType"));
        assertEquals("Bob", result.get(0).get("BestName"));
    }

    @Test
    void templateRulesPickTheRecordTheBuiltRecordStartsFrom() throws Exception {
        BestOfBreedConfiguration configuration = bestOfBreed(false, highestAmountCopies("Name", "BestName"));
        // With a template, the built record starts from the record that the template rules pick,
        // here Cy, while BestName still comes from the highest Amount.
        configuration.setBuildTemplateRecord(true);
        configuration.setTemplateRules(conditions(condition(rule(Operation.EQUAL, "Name", "Cy", false))));

        List<Map> result = factory.createBestOfBreedProcessor(configuration).processConsolidationRules(group());

        assertEquals(1, result.size());
        assertEquals("Cy", result.get(0).get("Name"));
        assertEquals("Bob", result.get(0).get("BestName"));
    }

    @Test
    void duplicateSynchronizationCopiesTheBestRecordsValueToEveryRecord() throws Exception {
        ConsolidationProcessor processor = factory.createDuplicateSynchronizationProcessor(synchronization());

        // Streamed and batch runs agree: every record gets the Name of the record with Amount 123.
        assertEquals(Arrays.asList("Bob", "Bob", "Bob"), values(stream(processor, group()), "Best"));
        assertEquals(Arrays.asList("Bob", "Bob", "Bob"), values(processor.processConsolidationRules(group()), "Best"));
    }

    @Test
    void oneStreamingProcessorSynchronizesEachGroupToItsOwnBest() throws Exception {
        ConsolidationProcessor processor = factory.createDuplicateSynchronizationProcessor(synchronization());
        List<Map> second = new ArrayList<>(Arrays.asList(
                record("Name", "Dee", "Amount", "7"), record("Name", "Eve", "Amount", "70"), record("Name", "Flo", "Amount", "1")));

        assertEquals(Arrays.asList("Bob", "Bob", "Bob"), values(stream(processor, group()), "Best"));
        // Streaming the second group after cleanup gives that group's own best, so nothing from
        // the first group carries over.
        assertEquals(Arrays.asList("Eve", "Eve", "Eve"), values(stream(processor, second), "Best"));
    }

    @Test
    void survivorFilterYieldsTheFirstQualifyingRecordOfAConditionWithAnAction() throws Exception {
        // Without removeDuplicates, the filter yields only the first Boston record.
        assertEquals(Arrays.asList("Ann"), values(stream(factory.createFilterProcessor(filter(false)), group()), "Name"));
    }

    @Test
    void filterBuiltFromAnEngineStreamsItsResult() throws Exception {
        // createFilterProcessor_old gives the same result as createFilterProcessor for this
        // configuration.
        assertEquals(Arrays.asList("Ann"), values(stream(factory.createFilterProcessor_old(filter(false)), group()), "Name"));
    }

    @Test
    void removeDuplicatesFilterYieldsTheRecordsThatDoNotQualify() throws Exception {
        // removeDuplicates yields the one record outside Boston, the only one that does not
        // qualify.
        assertEquals(Arrays.asList("Cy"), values(stream(factory.createFilterProcessor(filter(true)), group()), "Name"));
    }

    @Test
    void largeGroupSpillsPastTheInMemorySizeAndReadsBackInOrder(@TempDir Path dir) throws Exception {
        DuplicateSynchronizationConfiguration configuration = synchronization();
        // An in-memory size of 2 against 50,010 records pushes records into files under the temp
        // directory.
        configuration.setInMemorySize(2);
        configuration.setTempDirPath(dir.toString());
        ConsolidationProcessor processor = factory.createDuplicateSynchronizationProcessor(configuration);
        int size = 50_010;
        for (int i = 0; i < size; i++) {
            // Only record 30,000 has the high Amount 999999, so it is the best of the group, far
            // past the records held in memory.
            processor.processRecord(record("Name", "n" + i, "Amount", i == 30_000 ? "999999" : "1"));
        }
        // Files exist before consolidate is called, so spilling happens while records are added.
        assertTrue(countFiles(dir) > 0);

        List<Map> result = drain(processor.consolidate());

        assertEquals(size, result.size());
        for (int i = 0; i < size; i++) {
            assertEquals("n" + i, result.get(i).get("Name"));
            // Every record, spilled or not, comes back in its place and gets Best n30000.
            assertEquals("n30000", result.get(i).get("Best"));
        }
        processor.cleanup();
        // After cleanup, the temp directory holds no files.
        assertEquals(0, countFiles(dir));
    }

    @Test
    void spilledElementsReadBackInOrderAcrossFilesAndPastANull() {
        List<Integer> expected = new ArrayList<>();
        for (int i = 0; i < 17; i++) {
            // The values 0 to 16 have a null at index 3, which checks that a null is read back and
            // does not end the iteration.
            expected.add(i == 3 ? null : i);
        }
        ExhaustiveList<Integer> list = new ExhaustiveList<>(1, 15, 2);
        list.addAll(expected);
        List<Object> read = new ArrayList<>();
        // The iterator returns every element in the order added, including the null, and clearList
        // runs only after the reading is done.
        list.iterator().forEachRemaining(read::add);
        list.clearList();

        assertEquals(expected, read);
    }

    private static long countFiles(Path dir) throws Exception {
        // The stream from Files.walk holds directory handles, so try-with-resources closes it;
        // regular files at any depth are counted.
        try (Stream<Path> paths = Files.walk(dir)) {
            return paths.filter(Files::isRegularFile).count();
        }
    }
}
