/*
 * Checks that loadClassMapFromResource reads the "strategy" entries of strategies.properties into
 * a name-to-class map holding exactly best and survivor.
 */
package com.g1.component.consolidation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConsolidationStrategyResourceUtilitiesTest {

    @Test
    void mapsEachNumberedNameToItsClassUpToTheFirstGap() {
        Map<String, Class<?>> expected = new HashMap<>();
        expected.put("best", BestOfBreed.class);
        expected.put("survivor", Survivor.class);

        assertEquals(expected, ConsolidationStrategyResourceUtilities.loadClassMapFromResource("strategy", "strategies.properties"));
    }
}
