/*
 * Consolidation modes; the constant names are used as the XML string values, and the factory
 * chooses among six of them.
 */
package com.g1.component.consolidation.api.settings;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@SuppressWarnings("restriction")
@XmlType
@XmlEnum(String.class)
public enum ConsolidationType {

    BestOfBreed,
    BestComposite,
    ClusterBuster,
    DuplicatePosting,
    DuplicateReduction,
    NumberOfRecords,
    Primary,
    Survivor,
    Composite


}
