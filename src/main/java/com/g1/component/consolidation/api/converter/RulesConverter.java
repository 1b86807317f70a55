/*
 * Translates consolidation settings into the rule objects the engine runs: each condition becomes
 * an IfExpression holding converted actions and an expression tree built through
 * ExpressionFactory. createBatchExpression dispatches on rule type, and createConjoinedExpression
 * recurses back into it for nested rules. Every condition tree gets an OR at its root, with simple
 * rules grouped beneath AND nodes.
 */
package com.g1.component.consolidation.api.converter;

import com.g1.component.consolidation.Action;
import com.g1.component.consolidation.ConsolidationRules;
import com.g1.component.consolidation.IfExpression;
import com.g1.component.consolidation.api.settings.ConjoinedRule;
import com.g1.component.consolidation.api.settings.ConsolidationAction;
import com.g1.component.consolidation.api.settings.ConsolidationCondition;
import com.g1.component.consolidation.api.settings.ConsolidationRule;
import com.g1.component.consolidation.api.settings.Operation;
import com.g1.component.consolidation.api.settings.SimpleRule;
import com.g1.component.consolidation.expressionevaluator.BatchExpression;
import com.g1.component.consolidation.expressionevaluator.ConjoinedExpression;
import com.g1.component.consolidation.expressionevaluator.ExpressionFactory;

import java.util.List;

public class RulesConverter {

    /**
     * Action stores its boolean settings as these strings; DuplicatePosting compares the
     * build-from type with "No" ignoring case.
     */
    public static final String YES = "Yes";
    public static final String NO = "No";

    /**
     * Conditions are converted in list order, one IfExpression each; an empty list yields rules
     * with no expressions.
     */
    public static ConsolidationRules createConsolidationRules(List<ConsolidationCondition> conditionList){
        ConsolidationRules rules = new ConsolidationRules();
        for (ConsolidationCondition condition : conditionList) {
            rules.addIfExpression(createIfExpression(condition));
        }
        return rules;
    }

    private static IfExpression createIfExpression(ConsolidationCondition condition){
        IfExpression ifExpression = new IfExpression();
        for (ConsolidationAction action : condition.getActions()) {
            ifExpression.addAction(createAction(action));
        }
        // A lone simple rule is nested as OR, then AND, then AND: the same shape an AND-joined
        // rule with one member produces, its AND group wrapped by the outer OR.
        if (condition.getConsolidationRule() instanceof SimpleRule) {
            ConjoinedExpression orExpression = ExpressionFactory.or();
            ConjoinedExpression andExpression = ExpressionFactory.and();
            ConjoinedExpression innerAndExpression = ExpressionFactory.and();
            orExpression.addExpression(andExpression);
            andExpression.addExpression(innerAndExpression);
            innerAndExpression.addExpression(createBatchExpression(condition.getConsolidationRule()));

            ifExpression.setCondition(orExpression);
        } else {
            // Any rule that is not a SimpleRule is cast to ConjoinedRule here. An AND join is
            // wrapped in an OR, while an OR join already gets an OR root from
            // createConjoinedExpression, so it is used as is.
            if ( ! ((ConjoinedRule) condition.getConsolidationRule()).getJoinType().equals(ConjoinedRule.JoinType.OR)) {
                ConjoinedExpression conjoinedExpression = ExpressionFactory.or();
                conjoinedExpression.addExpression(createBatchExpression(condition.getConsolidationRule()));

                ifExpression.setCondition(conjoinedExpression);
            } else {
                ifExpression.setCondition(createBatchExpression(condition.getConsolidationRule()));
            }
        }
        return ifExpression;
    }

    /**
     * Every converted action starts unprocessed with an empty action type, and its flags become
     * "Yes"/"No" strings. With copy-from-field off, DuplicatePosting posts the source data text
     * itself instead of reading it as a field name.
     */
    private static Action createAction(ConsolidationAction consolidationAction){
        Action action = new Action();
        action.setRulesProcessed(false);
        action.setActionType("");
        
        String accumulate = consolidationAction.isAccumulate() ? YES : NO;
        action.setAccumulate(accumulate);

        String buildFromDataType = consolidationAction.isCopyFromField() ? YES : NO;
        action.setBuildFromDataType(buildFromDataType);
        action.setBuildFromField(consolidationAction.getSourceData());
        action.setBuildToField(consolidationAction.getDestinationFieldName());

        return action;
    }

    /**
     * Nested conjoined rules recurse through createConjoinedExpression; a rule of any other type
     * produces null.
     */
    private static BatchExpression createBatchExpression(ConsolidationRule consolidationRule){

        BatchExpression expression = null;
        if (consolidationRule instanceof ConjoinedRule) {
            ConjoinedRule rule = (ConjoinedRule) consolidationRule;
            expression = createConjoinedExpression(rule);
        } else if (consolidationRule instanceof SimpleRule) {
            SimpleRule rule = (SimpleRule) consolidationRule;
            expression = createSimpleExpression(rule);
        }


        return expression;
    }

    /**
     * Each operation maps to its ExpressionFactory method. Comparisons and emptiness checks also
     * pass the value, whether that value names another field, and whether it is numeric; an
     * operation without a case here returns null.
     */
    private static BatchExpression createSimpleExpression(SimpleRule simpleRule){
        BatchExpression expression = null;
        switch (simpleRule.getOperation()) {
            case CONTAINS: {
                expression = ExpressionFactory.contains(simpleRule.getFieldName(), simpleRule.getValue(), simpleRule.isValueFromField(), simpleRule.isValueNumeric());
                break;
            }
            // Highest, lowest, longest and shortest take no comparison value, only the field name
            // and the numeric flag.
            case HIGHEST: {
                expression = ExpressionFactory.highest(simpleRule.getFieldName(), simpleRule.isValueNumeric());
                break;
            }
            case LOWEST: {
                expression = ExpressionFactory.lowest(simpleRule.getFieldName(), simpleRule.isValueNumeric());
                break;
            }
            case NOT_EQUAL: {
                expression = ExpressionFactory.notEquals(simpleRule.getFieldName(), simpleRule.getValue(), simpleRule.isValueFromField(), simpleRule.isValueNumeric());
                break;
            }
            case GREATER: {
                expression = ExpressionFactory.greater(simpleRule.getFieldName(), simpleRule.getValue(), simpleRule.isValueFromField(), simpleRule.isValueNumeric());
                break;
            }
            case LESSER: {
                expression = ExpressionFactory.lesser(simpleRule.getFieldName(), simpleRule.getValue(), simpleRule.isValueFromField(), simpleRule.isValueNumeric());
                break;
            }
            case EQUAL: {
                expression = ExpressionFactory.equals(simpleRule.getFieldName(), simpleRule.getValue(), simpleRule.isValueFromField(), simpleRule.isValueNumeric());
                break;
            }
            case GREATER_THAN_EQUAL_TO: {
                expression = ExpressionFactory.greaterThanEqualTo(simpleRule.getFieldName(), simpleRule.getValue(), simpleRule.isValueFromField(), simpleRule.isValueNumeric());
                break;
            }
            case LESS_THAN_EQUAL_TO: {
                expression = ExpressionFactory.lessThanEqualTo(simpleRule.getFieldName(), simpleRule.getValue(), simpleRule.isValueFromField(), simpleRule.isValueNumeric());
                break;
            }
            case IS_EMPTY: {
                expression = ExpressionFactory.isEmpty(simpleRule.getFieldName(), simpleRule.getValue(), simpleRule.isValueFromField(), simpleRule.isValueNumeric());
                break;
            }
            case IS_NOT_EMPTY: {
                expression = ExpressionFactory.isNotEmpty(simpleRule.getFieldName(), simpleRule.getValue(), simpleRule.isValueFromField(), simpleRule.isValueNumeric());
                break;
            }
            case MOST_COMMON: {
                expression = ExpressionFactory.mostCommon(simpleRule.getFieldName(), simpleRule.getValue(), simpleRule.isValueFromField(), simpleRule.isValueNumeric(), simpleRule.isMultiMode());
                break;
            }
            case LONGEST: {
                expression = ExpressionFactory.longest(simpleRule.getFieldName(), simpleRule.isValueNumeric());
                break;
            }
            case SHORTEST: {
                expression = ExpressionFactory.shortest(simpleRule.getFieldName(), simpleRule.isValueNumeric());
                break;
            }
        }
        return expression;
    }

    /**
     * Builds one OR or AND node for the join type and fills it in rule order; nested conjoined
     * rules become direct children, while simple rules are placed in AND groups under it.
     */
    private static ConjoinedExpression createConjoinedExpression(ConjoinedRule conjoinedRule){
        ConjoinedExpression conjoinedExpression = null;

        switch (conjoinedRule.getJoinType()) {
            case OR: {
                conjoinedExpression = ExpressionFactory.or();
                break;
            }
            case AND: {
                conjoinedExpression = ExpressionFactory.and();
                break;
            }
        }

        // Holds the AND group currently open for simple rules; null means the next simple rule
        // must create and attach a new group.
        ConjoinedExpression innerAndExpression = null;
        for (ConsolidationRule rule : conjoinedRule.getConsolidationRules()) {
            if (rule instanceof SimpleRule) {
                if (innerAndExpression == null) {
                    innerAndExpression = ExpressionFactory.and();
                    conjoinedExpression.addExpression(innerAndExpression);
                }
                // Under an AND join, ordinary simple rules collect into the open group. Example:
                // AND of [EQUAL a, MOST_COMMON b, EQUAL c] gives AND(AND(a), AND(b), AND(c)),
                // since the most-common rule closes a's group, takes its own, and the null reset
                // makes c open a third.
                if (! ((SimpleRule)rule).getOperation().equals(Operation.MOST_COMMON)
                        && !conjoinedRule.getJoinType().equals(ConjoinedRule.JoinType.OR)) {
                    innerAndExpression.addExpression(createBatchExpression(rule));
                } else {
                    // Most-common rules and OR joins each get their own AND group
                    if (innerAndExpression.getSubExpressions() != null
                            && innerAndExpression.getSubExpressions().size() > 0) {
                        // Only a group that already holds rules is replaced; a group opened for
                        // this very rule is reused.
                        innerAndExpression = ExpressionFactory.and();
                        conjoinedExpression.addExpression(innerAndExpression);
                    }
                    // Clearing the group forces the next simple rule into a fresh AND; under an OR
                    // join, [EQUAL a, EQUAL b] thus becomes OR(AND(a), AND(b)).
                    innerAndExpression.addExpression(createBatchExpression(rule));
                    innerAndExpression = null;
                }
            } else {
                // Nested conjoined rules are attached directly and do not close the open group, so
                // AND of [EQUAL a, nested X, EQUAL b] gives AND(AND(a, b), X).
                conjoinedExpression.addExpression(createBatchExpression(rule));
            }
        }


        return conjoinedExpression;
    }

}
