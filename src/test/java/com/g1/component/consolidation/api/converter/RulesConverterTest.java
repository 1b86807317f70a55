/*
 * Checks which records rules converted by RulesConverter select, judging each rule only by the
 * Names that come back and their order. Every case goes through qualifying. The rule under test is
 * either a single SimpleRule or a ConjoinedRule tree built by join. The cases cover each operation
 * on the shared three-record group, numeric parsing, bounds taken from another field, nested AND
 * and OR joins, and ties under MOST_COMMON.
 */
package com.g1.component.consolidation.api.converter;

import static com.g1.component.consolidation.TestRecords.condition;
import static com.g1.component.consolidation.TestRecords.consolidate;
import static com.g1.component.consolidation.TestRecords.group;
import static com.g1.component.consolidation.TestRecords.record;
import static com.g1.component.consolidation.TestRecords.rule;
import static com.g1.component.consolidation.TestRecords.values;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.g1.component.consolidation.ConsolidationEngine;
import com.g1.component.consolidation.api.settings.ConjoinedRule;
import com.g1.component.consolidation.api.settings.ConsolidationRule;
import com.g1.component.consolidation.api.settings.ConsolidationType;
import com.g1.component.consolidation.api.settings.Operation;
import com.g1.component.consolidation.api.settings.SimpleRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RulesConverterTest {

    /** The names of the records that the rule qualifies: a NumberOfRecords engine with no count keeps them all. */
    private static List<Object> qualifying(List<Map> group, ConsolidationRule rule) throws Exception {
        return values(consolidate(new ConsolidationEngine(ConsolidationType.NumberOfRecords), group, condition(rule)), "Name");
    }

    private static List<Object> qualifying(ConsolidationRule rule) throws Exception {
        return qualifying(group(), rule);
    }

    private static List<Object> names(String... names) {
        // The cast makes Arrays.asList take the names as an Object array, so the List<Object> it
        // gives can equal the one that values returns.
        return Arrays.asList((Object[]) names);
    }

    private static ConjoinedRule join(ConjoinedRule.JoinType joinType, ConsolidationRule... rules) {
        ConjoinedRule rule = new ConjoinedRule(joinType);
        rule.setConsolidationRules(new ArrayList<>(Arrays.asList(rules)));
        return rule;
    }

    @Test
    void eachOperationQualifiesItsRecords() throws Exception {
        // CONTAINS finds "bost" inside "Boston" despite the difference in case.
        assertEquals(names("Ann", "Bob"), qualifying(rule(Operation.CONTAINS, "City", "bost", false)));
        // Numeric HIGHEST picks 123 over 5 and skips "ab"; the next line compares Name as text,
        // where "Cy" sorts last and so is highest.
        assertEquals(names("Bob"), qualifying(rule(Operation.HIGHEST, "Amount", null, true)));
        assertEquals(names("Cy"), qualifying(rule(Operation.HIGHEST, "Name", null, false)));
        assertEquals(names("Ann"), qualifying(rule(Operation.LOWEST, "Amount", null, true)));
        // NOT_EQUAL ignores case here, so the value "bob" rules out the record named Bob.
        assertEquals(names("Ann", "Cy"), qualifying(rule(Operation.NOT_EQUAL, "Name", "bob", false)));
        assertEquals(names("Bob"), qualifying(rule(Operation.GREATER, "Amount", "10", true)));
        assertEquals(names("Ann"), qualifying(rule(Operation.LESSER, "Amount", "10", true)));
        // Compared as numbers, "5" and "5.0" are equal.
        assertEquals(names("Ann"), qualifying(rule(Operation.EQUAL, "Amount", "5.0", true)));
        assertEquals(names("Ann", "Bob"), qualifying(rule(Operation.GREATER_THAN_EQUAL_TO, "Amount", "5", true)));
        // Compared as text, "Ann" and "Bob" sort at or before "Bob" and "Cy" sorts after it.
        assertEquals(names("Ann", "Bob"), qualifying(rule(Operation.LESS_THAN_EQUAL_TO, "Name", "Bob", false)));
        // An empty-string City counts as empty.
        assertEquals(names("Cy"), qualifying(rule(Operation.IS_EMPTY, "City", null, false)));
        assertEquals(names("Ann", "Bob"), qualifying(rule(Operation.IS_NOT_EMPTY, "City", null, false)));
        // Boston occurs twice and the empty City once, so both Boston records qualify.
        assertEquals(names("Ann", "Bob"), qualifying(rule(Operation.MOST_COMMON, "City", null, false)));
        // LONGEST measures the text: "123" has three characters, "5" one and "ab" two.
        assertEquals(names("Bob"), qualifying(rule(Operation.LONGEST, "Amount", null, false)));
        // "5" is the shortest Amount at one character; on Name, "Cy" has two characters against
        // three for the others.
        assertEquals(names("Ann"), qualifying(rule(Operation.SHORTEST, "Amount", null, true)));
        assertEquals(names("Cy"), qualifying(rule(Operation.SHORTEST, "Name", null, false)));
    }

    @Test
    void numericRuleDoesNotQualifyAValueThatIsNotANumber() throws Exception {
        // 5 is equal to the value and so excluded, and "ab" does not parse as a number, so only
        // 123 qualifies.
        assertEquals(names("Bob"), qualifying(rule(Operation.NOT_EQUAL, "Amount", "5", true)));
    }

    @Test
    void ruleValueMayComeFromAnotherField() throws Exception {
        SimpleRule overLimit = rule(Operation.GREATER, "Amount", "Limit", true);
        // With valueFromField set, "Limit" names a field, and each record's own Limit becomes the
        // bound.
        overLimit.setValueFromField(true);
        List<Map> group = new ArrayList<>(Arrays.asList(record("Name", "a", "Amount", "5", "Limit", "10"),
                record("Name", "b", "Amount", "50", "Limit", "10"), record("Name", "c", "Amount", "5", "Limit", "1")));

        // a fails because 5 > 10 is false; b (50 > 10) and c (5 > 1) pass.
        assertEquals(names("b", "c"), qualifying(group, overLimit));
    }

    @Test
    void orJoinUnitesAndAndJoinIntersectsNestedRules() throws Exception {
        SimpleRule boston = rule(Operation.EQUAL, "City", "Boston", false);
        SimpleRule bob = rule(Operation.EQUAL, "Name", "Bob", false);
        SimpleRule cy = rule(Operation.EQUAL, "Name", "Cy", false);

        // AND keeps only the records that every rule qualifies: in Boston and named Bob.
        assertEquals(names("Bob"), qualifying(join(ConjoinedRule.JoinType.AND, boston, bob)));
        assertEquals(names("Bob", "Cy"), qualifying(join(ConjoinedRule.JoinType.OR, bob, cy)));
        // The inner OR gives Bob and Cy; intersected with the two Boston records, it leaves Bob.
        assertEquals(names("Bob"), qualifying(join(ConjoinedRule.JoinType.AND, boston, join(ConjoinedRule.JoinType.OR, bob, cy))));
        // An AND holding one rule qualifies what that rule does, here both Boston records, and the
        // OR adds Cy.
        assertEquals(names("Ann", "Bob", "Cy"), qualifying(join(ConjoinedRule.JoinType.OR, join(ConjoinedRule.JoinType.AND, boston), cy)));
    }

    @Test
    void mostCommonTieQualifiesNoneUnlessMultiMode() throws Exception {
        // "x" and "X" count as one value, so x and y each occur twice and z once, which makes a
        // tie for most common.
        List<Map> group = new ArrayList<>(Arrays.asList(record("Name", "a", "City", "x"), record("Name", "b", "City", "y"),
                record("Name", "c", "City", "X"), record("Name", "d", "City", "y"), record("Name", "e", "City", "z")));
        SimpleRule mostCommon = rule(Operation.MOST_COMMON, "City", null, false);

        // Without multi mode, a tie qualifies nothing.
        assertEquals(names(), qualifying(group, mostCommon));
        mostCommon.setMultiMode(true);
        // Multi mode qualifies every record holding any of the tied values, leaving out only e.
        assertEquals(names("a", "b", "c", "d"), qualifying(group, mostCommon));
    }
}
