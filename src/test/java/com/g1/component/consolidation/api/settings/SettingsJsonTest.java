/*
 * Checks that a DuplicateSynchronizationConfiguration read by Jackson from JSON behaves the same
 * as one built with setters. Both describe one condition whose rule is an OR of Name EQUAL Cy and
 * numeric HIGHEST Amount, with an action copying Name into Best. Each configuration becomes a
 * processor through the factory and runs on a fresh copy of the shared group. The two result lists
 * must be equal.
 */
package com.g1.component.consolidation.api.settings;

import static com.g1.component.consolidation.TestRecords.action;
import static com.g1.component.consolidation.TestRecords.condition;
import static com.g1.component.consolidation.TestRecords.conditions;
import static com.g1.component.consolidation.TestRecords.group;
import static com.g1.component.consolidation.TestRecords.rule;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.g1.component.consolidation.api.runtime.ConsolidationProcessorFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SettingsJsonTest {

    /**
     * conditionClass names the rule type that each object becomes; fields the in-code rules leave
     * null or false, such as value for HIGHEST, are left out.
     */
    private static final String JSON = """
            {"consolidationConditions": [{
                "consolidationRule": {"conditionClass": "conjoinedRule", "joinType": "OR", "consolidationRules": [
                    {"conditionClass": "simpleRule", "operation": "EQUAL", "fieldName": "Name", "value": "Cy"},
                    {"conditionClass": "simpleRule", "operation": "HIGHEST", "fieldName": "Amount", "valueNumeric": true}]},
                "actions": [{"copyFromField": true, "sourceData": "Name", "destinationFieldName": "Best"}]}]}
            """;

    @Test
    void configurationReadFromJsonGivesTheSameResultAsOneBuiltInCode() throws Exception {
        ConjoinedRule or = new ConjoinedRule(ConjoinedRule.JoinType.OR);
        or.setConsolidationRules(Arrays.asList(rule(Operation.EQUAL, "Name", "Cy", false), rule(Operation.HIGHEST, "Amount", null, true)));
        DuplicateSynchronizationConfiguration inCode = new DuplicateSynchronizationConfiguration();
        inCode.setConsolidationConditions(conditions(condition(or, action("Name", "Best", true, false))));

        DuplicateSynchronizationConfiguration fromJson = new ObjectMapper().readValue(JSON, DuplicateSynchronizationConfiguration.class);

        ConsolidationProcessorFactory factory = new ConsolidationProcessorFactory();
        List<Map> expected = factory.createDuplicateSynchronizationProcessor(inCode).processConsolidationRules(group());
        assertEquals(expected, factory.createDuplicateSynchronizationProcessor(fromJson).processConsolidationRules(group()));
        // Pinning one value stops the test from passing when both configurations give the same
        // wrong result.
        assertEquals("Bob", expected.get(0).get("Best"));
    }
}
