/*
 * The outcome for one record: a match, no match, or a reset of earlier matches.
 */
package com.g1.component.consolidation.expressionevaluator;

public enum Result {
    TRUE,
    FALSE,
    /**
     * ExtentExpression returns RESET when a record becomes the new best and its earlier tied
     * indexes are dropped.
     */
    RESET
}
