/*
 * Shared string helpers for the expressions: null-to-empty defaulting, and a three-way compare
 * that works either by decimal value or case-insensitively character by character.
 */
package com.g1.component.consolidation.expressionevaluator;

import java.math.BigDecimal;

public final class ExpressionUtilities {

    private ExpressionUtilities() {
    }

    public static int compare(String value1, String value2, boolean shouldCompareNumerically) throws NumberFormatException {
         if (shouldCompareNumerically) {
            // Numeric mode throws NumberFormatException for empty or non-numeric text, and callers
            // such as EqualsExpression catch it.
            BigDecimal numericValue1 = new BigDecimal(value1);
            BigDecimal numericValue2 = new BigDecimal(value2);
            return numericValue1.compareTo(numericValue2);
        }
        return compareIgnoreCase(value1, value2);
    }

    public static String defaultToEmpty(String s) {
        if (null == s) {
            s = "";
        }
        return s;
    }

    public static int compareIgnoreCase(String value1, String value2) {
        // Same reference returns 0 at once; a null against a non-null string throws
        // NullPointerException at toCharArray.
        if (value1 == value2) return 0;
        char value1Chars[] = value1.toCharArray();
        char value2Chars[] = value2.toCharArray();
        int i = 0;
        int commonLength = Math.min(value1Chars.length, value2Chars.length);
        int result = 0;
        for (; i < commonLength && 0 == result; i++) {
            char ch1 = Character.toUpperCase(value1Chars[i]);
            char ch2 = Character.toUpperCase(value2Chars[i]);
            // At the first mismatch this returns the difference of the upper-cased chars: "abc"
            // against "ABD" gives 'C' minus 'D', which is -1.
            result = ch1 - ch2;
        }
        if (0 != result) {
            return result;
        }
        // With equal prefixes the shorter string sorts first: "ab" against "abc" gives 2 minus 3,
        // which is -1.
        return (value1Chars.length - value2Chars.length);
    }
}
