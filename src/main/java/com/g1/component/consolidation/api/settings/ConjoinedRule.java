/*
 * Rule that joins a list of nested rules, which may themselves be conjoined, under one OR or AND.
 */
package com.g1.component.consolidation.api.settings;

import java.util.ArrayList;
import java.util.List;

public class ConjoinedRule implements ConsolidationRule
{
    public enum JoinType
    {
        OR,
        AND
    }

    private JoinType joinType;

    /**
     * Starts as an empty mutable list, so rules can be added through the getter.
     */
    private List<ConsolidationRule> consolidationRules = new ArrayList<>();

    /**
     * Leaves joinType null until it is set.
     */
    public ConjoinedRule()
    {
    }

    public ConjoinedRule(JoinType joinType)
    {
        this.joinType = joinType;
    }

    public JoinType getJoinType()
    {
        return joinType;
    }

    public void setJoinType(JoinType joinType)
    {
        this.joinType = joinType;
    }

    public List<ConsolidationRule> getConsolidationRules()
    {
        return consolidationRules;
    }

    public void setConsolidationRules(List<ConsolidationRule> consolidationRules)
    {
        this.consolidationRules = consolidationRules;
    }
}
