/*
 * Adds no settings of its own; the factory uses it to select DuplicatePosting.
 */
package com.g1.component.consolidation.api.settings;

public class DuplicateSynchronizationConfiguration extends ConsolidationConfiguration
{
}
