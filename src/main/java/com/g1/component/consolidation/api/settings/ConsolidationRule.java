/*
 * Marker type for rules; Jackson picks the concrete class from the conditionClass property, with
 * simpleRule mapping to SimpleRule and conjoinedRule to ConjoinedRule.
 */
package com.g1.component.consolidation.api.settings;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "conditionClass")
@JsonSubTypes({
        @JsonSubTypes.Type(value = SimpleRule.class, name = "simpleRule"),
        @JsonSubTypes.Type(value = ConjoinedRule.class, name = "conjoinedRule")
})
public interface ConsolidationRule
{
}
