/*
 * Pairs one rule with the actions tied to it.
 */
package com.g1.component.consolidation.api.settings;

import java.util.ArrayList;
import java.util.List;

public class ConsolidationCondition
{
    private ConsolidationRule consolidationRule;

    /**
     * Starts empty, so getActions returns null only after setActions(null).
     */
    private List<ConsolidationAction> actions = new ArrayList<>();

    public ConsolidationRule getConsolidationRule()
    {
        return consolidationRule;
    }

    public void setConsolidationRule(ConsolidationRule consolidationRule)
    {
        this.consolidationRule = consolidationRule;
    }

    public List<ConsolidationAction> getActions()
    {
        return actions;
    }

    public void setActions(List<ConsolidationAction> actions)
    {
        this.actions = actions;
    }
}
