/*
 * Static builders for the expression tree. and and or return conjoined containers to fill through
 * addExpression. Comparison builders create an AbstractSingleFieldExpression subclass and set the
 * field, value and both flags through one shared helper. Extent builders wrap a configured
 * single-field selector in an ExtentExpression, and mostCommon configures a group-action
 * expression. Each call builds a new instance, so expressions never share configuration or index
 * state.
 */
package com.g1.component.consolidation.expressionevaluator;

public final class ExpressionFactory {

    private ExpressionFactory() {
    }

    /**
     * Returns a new AndExpression with no sub-expressions; at least one must be added before
     * evaluate, which reads the first sub.
     */
    public static ConjoinedExpression and() {
        return new AndExpression();
    }

    /**
     * Returns a new OrExpression typed as ConjoinedExpression, so callers add its subs through
     * addExpression.
     */
    public static ConjoinedExpression or() {
        return new OrExpression();
    }

    /**
     * When isValueFromField is true, value names a second field whose trimmed content becomes the
     * substring to search for; otherwise value is the literal itself.
     */
    public static BatchExpression contains(final String field,
                                      final String value,
                                      final boolean isValueFromField,
                                      final boolean isValueNumeric) {
        return configureSingleFieldExpression(new ContainsExpression(),
                                              field,
                                              value,
                                              isValueFromField,
                                              isValueNumeric);
    }

    /**
     * The record's trimmed field value is the left side and the test value the right side of the
     * comparison that GreaterExpression receives.
     */
    public static BatchExpression greater(final String field,
                                          final String value,
                                          final boolean isValueFromField,
                                          final boolean isValueNumeric) {
        return configureSingleFieldExpression(new GreaterExpression(),
                                              field,
                                              value,
                                              isValueFromField,
                                              isValueNumeric);
    }

    /**
     * value and isValueFromField are accepted but not stored; only field, the numeric flag and
     * isMultiMode, which becomes handleMultipleMostCommon, reach the expression.
     */
    public static BatchExpression mostCommon(final String field,
                                        final String value,
                                        final boolean isValueFromField,
                                        final boolean isValueNumeric,
                                        final boolean isMultiMode) {
        return configureGroupActionExpression(new MostCommonExpression(),
                field,
                value,
                isValueFromField,
                isValueNumeric,
                isMultiMode);
    }

    /**
     * Takes no value parameter, because extent selectors compare the same field across records;
     * wrapping the selector lets it sit in the tree as a BatchExpression.
     */
    public static BatchExpression longest(final String field,
                                         final boolean isValueNumeric) {
        return new ExtentExpression(configureSingleFieldExtentSelector(new LongestExtentSelector(),
                                                     field,
                                                     isValueNumeric));
    }

    /**
     * Built the same way as longest; in numeric mode any parseable value compares greater than a
     * non-numeric or empty one before the subclass's own comparison applies.
     */
    public static BatchExpression shortest(final String field,
                                           final boolean isValueNumeric) {
        return new ExtentExpression(configureSingleFieldExtentSelector(new ShortestExtentSelector(),
                                                     field,
                                                     isValueNumeric));
    }

    /**
     * As with greater, the trimmed field value is compared against a literal or field-sourced test
     * value, here by LesserExpression.
     */
    public static BatchExpression lesser(final String field,
                                         final String value,
                                         final boolean isValueFromField,
                                         final boolean isValueNumeric) {
        return configureSingleFieldExpression(new LesserExpression(),
                                              field,
                                              value,
                                              isValueFromField,
                                              isValueNumeric);
    }

    /**
     * With isValueNumeric true both sides are meant as decimal strings; how a non-number is
     * handled depends on GreaterThanEqualToExpression.
     */
    public static BatchExpression greaterThanEqualTo(final String field,
                                                final String value,
                                                final boolean isValueFromField,
                                                final boolean isValueNumeric) {
        return configureSingleFieldExpression(new GreaterThanEqualToExpression(),
                                              field,
                                              value,
                                              isValueFromField,
                                              isValueNumeric);
    }


    /**
     * Same configuration as greaterThanEqualTo; the inclusive lower-or-equal test belongs to
     * LessThanEqualToExpression.
     */
    public static BatchExpression lessThanEqualTo(final String field,
                                             final String value,
                                             final boolean isValueFromField,
                                             final boolean isValueNumeric) {
        return configureSingleFieldExpression(new LessThanEqualToExpression(),
                                              field,
                                              value,
                                              isValueFromField,
                                              isValueNumeric);
    }

    /**
     * In numeric mode the comparison is by BigDecimal value, so "2.50" equals "2.5" and a
     * non-number yields false; otherwise case is ignored.
     */
    public static BatchExpression equals(final String field,
                                   final String value,
                                   final boolean isValueFromField,
                                   final boolean isValueNumeric) {
        return configureSingleFieldExpression(new EqualsExpression(),
                                              field,
                                              value,
                                              isValueFromField,
                                              isValueNumeric);
    }

    /**
     * Same configuration as equals; the inequality test is in NotEqualsExpression.
     */
    public static BatchExpression notEquals(final String field,
                                       final String value,
                                       final boolean isValueFromField,
                                       final boolean isValueNumeric) {
        return configureSingleFieldExpression(new NotEqualsExpression(),
                                              field,
                                              value,
                                              isValueFromField,
                                              isValueNumeric);
    }

    /**
     * Same selector setup as longest and shortest; only the selector subclass differs.
     */
    public static BatchExpression highest(final String field,
                                     final boolean isValueNumeric) {
        return new ExtentExpression(configureSingleFieldExtentSelector(new HighestExtentSelector(),
                                                     field,
                                                     isValueNumeric));
    }

    /**
     * Same selector setup as highest, with a LowestExtentSelector in the wrapper.
     */
    public static BatchExpression lowest(final String field,
                                    final boolean isValueNumeric) {
        return new ExtentExpression(configureSingleFieldExtentSelector(new LowestExtentSelector(),
                                                     field,
                                                     isValueNumeric));
    }

    /**
     * Stores value and both flags like the comparison builders; the field reaches
     * IsNotEmptyExpression already null-defaulted and trimmed, so "   " arrives as "".
     */
    public static BatchExpression isNotEmpty(final String field,
                                        final String value,
                                        final boolean isValueFromField,
                                        final boolean isValueNumeric) {
        return configureSingleFieldExpression(new IsNotEmptyExpression(),
                                              field,
                                              value,
                                              isValueFromField,
                                              isValueNumeric);
    }

    /**
     * Configured like isNotEmpty, so a whitespace-only field reaches IsEmptyExpression as "".
     */
    public static BatchExpression isEmpty(final String field,
                                    final String value,
                                    final boolean isValueFromField,
                                    final boolean isValueNumeric) {
        return configureSingleFieldExpression(new IsEmptyExpression(),
                                              field,
                                              value,
                                              isValueFromField,
                                              isValueNumeric);
    }

    /**
     * Sets all four properties on the given instance and returns it; a null value is stored as
     * given and only becomes "" at evaluation.
     */
    private static AbstractSingleFieldExpression configureSingleFieldExpression(
            AbstractSingleFieldExpression expr,
            final String field,
            final String value,
            final boolean isValueFromField,
            final boolean isValueNumeric) {
        expr.setField(field);
        expr.setValue(value);
        expr.setIsValueFromField(isValueFromField);
        expr.setIsValueNumeric(isValueNumeric);
        return expr;
    }

    /**
     * Selectors hold only the field and the numeric flag, since extent comparisons use no test
     * value.
     */
    private static AbstractSingleFieldExtentSelector configureSingleFieldExtentSelector(
            final AbstractSingleFieldExtentSelector selector,
            final String field,
            final boolean isValueNumeric) {
        selector.setField(field);
        selector.setIsValueNumeric(isValueNumeric);
        return selector;
    }

    /**
     * value and isValueFromField are parameters but are never set on the expression.
     */
    private static AbstractGroupActionExpression configureGroupActionExpression(
            final AbstractGroupActionExpression expr,
            final String field,
            final String value,
            final boolean isValueFromField,
            final boolean isValueNumeric,
            final boolean isMultiMode) {
        expr.setField(field);
        expr.set_isValueNumeric(isValueNumeric);
        expr.setHandleMultipleMostCommon(isMultiMode);
        return expr;
    }
}
