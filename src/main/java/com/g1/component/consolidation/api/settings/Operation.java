/*
 * Names the operations a SimpleRule can carry; the enum itself holds no comparison logic.
 */
package com.g1.component.consolidation.api.settings;

public enum Operation
{
    CONTAINS,
    HIGHEST,
    LOWEST,
    NOT_EQUAL,
    GREATER,
    LESSER,
    EQUAL,
    GREATER_THAN_EQUAL_TO,
    LESS_THAN_EQUAL_TO,
    IS_EMPTY,
    IS_NOT_EMPTY,
    MOST_COMMON,
    LONGEST,
    SHORTEST
    ;

}
