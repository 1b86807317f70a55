/*
 * Checked exception thrown by rule evaluation and strategy processing. It carries an optional
 * message, an optional cause, or both.
 */
package com.g1.component.consolidation;

public class ConsolidationException extends Exception {

    public ConsolidationException() {
    }

    public ConsolidationException(String message) {
        super(message);
    }

    public ConsolidationException(Throwable cause) {
        super(cause);
    }

    public ConsolidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
