package com.g1.component.consolidation;

import com.g1.component.consolidation.api.converter.RulesConverter;
import com.g1.component.consolidation.api.runtime.ConsolidationProcessor;
import com.g1.component.consolidation.api.settings.ConsolidationAction;
import com.g1.component.consolidation.api.settings.ConsolidationCondition;
import com.g1.component.consolidation.api.settings.ConsolidationRule;
import com.g1.component.consolidation.api.settings.Operation;
import com.g1.component.consolidation.api.settings.SimpleRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the records, rules and conditions that the tests hand to the library.
 */
public final class TestRecords {

    private TestRecords() {
    }

    /** A record from alternating field names and values. */
    public static Map record(String... namesAndValues) {
        // Arguments come in name, value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the last name, and a repeated name keeps its last value.
        Map<String, String> record = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            record.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return record;
    }

    /** Ann (5, Boston), Bob (123, Boston) and Cy (ab, no city), with their queue counts. */
    public static List<Map> group() {
        // A fresh, mutable list and fresh maps are built on each call, so a test that changes
        // records cannot affect another. Cy's Amount "ab" is not a number and his City is empty.
        // The numeric and emptiness cases depend on both.
        return new ArrayList<>(Arrays.asList(
                record("Name", "Ann", "Amount", "5", "City", "Boston", "QueueCount", "1"),
                record("Name", "Bob", "Amount", "123", "City", "Boston", "QueueCount", "2"),
                record("Name", "Cy", "Amount", "ab", "City", "", "QueueCount", "3")));
    }

    /**
     * Value may be null for operations that take none, such as HIGHEST or IS_EMPTY. When numeric
     * is true, values are compared as numbers.
     */
    public static SimpleRule rule(Operation operation, String fieldName, String value, boolean numeric) {
        SimpleRule rule = new SimpleRule();
        rule.setOperation(operation);
        rule.setFieldName(fieldName);
        rule.setValue(value);
        rule.setValueNumeric(numeric);
        return rule;
    }

    /** An action that copies a field (or, when copyFromField is false, the constant sourceData) into destination. */
    public static ConsolidationAction action(String sourceData, String destination, boolean copyFromField, boolean accumulate) {
        ConsolidationAction action = new ConsolidationAction();
        action.setSourceData(sourceData);
        action.setDestinationFieldName(destination);
        action.setCopyFromField(copyFromField);
        action.setAccumulate(accumulate);
        return action;
    }

    public static ConsolidationCondition condition(ConsolidationRule rule, ConsolidationAction... actions) {
        ConsolidationCondition condition = new ConsolidationCondition();
        condition.setConsolidationRule(rule);
        // The varargs are copied into an ArrayList because Arrays.asList has a fixed size.
        condition.setActions(new ArrayList<>(Arrays.asList(actions)));
        return condition;
    }

    public static List<ConsolidationCondition> conditions(ConsolidationCondition... conditions) {
        return new ArrayList<>(Arrays.asList(conditions));
    }

    /** City EQUAL Boston, copying the picked record's Name into Picked. */
    public static ConsolidationCondition bostonPicksName() {
        return condition(rule(Operation.EQUAL, "City", "Boston", false), action("Name", "Picked", true, false));
    }

    /** Runs the group through a processor over the engine, as a caller of the engine's other types does. */
    public static List<Map> consolidate(ConsolidationEngine engine, List<Map> group, ConsolidationCondition... conditions)
            throws ConsolidationException {
        // The conditions are converted to rules and run through a processor as one batch.
        return new ConsolidationProcessor(engine, RulesConverter.createConsolidationRules(conditions(conditions)))
                .processConsolidationRules(group);
    }

    /** The values of one field, record by record. */
    public static List<Object> values(List<Map> records, String field) {
        List<Object> values = new ArrayList<>();
        for (Map record : records) {
            values.add(record.get(field));
        }
        return values;
    }

    /**
     * Each element is cast to Map, so any other element type throws ClassCastException. The
     * iterator is left exhausted.
     */
    public static List<Map> drain(Iterator iterator) {
        List<Map> records = new ArrayList<>();
        while (iterator.hasNext()) {
            records.add((Map) iterator.next());
        }
        return records;
    }
}
