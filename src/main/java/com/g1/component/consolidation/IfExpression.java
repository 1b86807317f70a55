/*
 * Pairs one condition expression with the ordered actions to run for it, as the rules converter
 * builds them; equality and hashing compare both the action list and the condition by value.
 */
package com.g1.component.consolidation;

import com.g1.component.consolidation.expressionevaluator.BatchExpression;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IfExpression implements Serializable {

    /**
     * Starts empty and grows only through addAction; getActions returns this same list, so callers
     * share it.
     */
    private List<Action> _actions;

    private BatchExpression _condition;

    public IfExpression() {
        _actions = new ArrayList();
    }

    public void addAction(Action action) {
        _actions.add(action);
    }

    public void setCondition(BatchExpression condition) {
        _condition = condition;
    }

    public BatchExpression getCondition() {
        return _condition;
    }

    public List<Action> getActions() {
        return _actions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IfExpression that = (IfExpression) o;
        return _actions.equals(that._actions) && Objects.equals(_condition, that._condition);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_actions, _condition);
    }
}
