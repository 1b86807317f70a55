package com.g1.component.consolidation.expressionevaluator;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.g1.component.consolidation.collection.ConsolidationGroupCollection;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Map;

/**
 * Jackson writes and reads the concrete type as the "type" property, using the names listed here.
 * Renaming an entry breaks JSON that was already written under the old name.
 */
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, 
include=JsonTypeInfo.As.PROPERTY, 
property="type") 
@JsonSubTypes({ 
  // Every concrete expression that can appear in serialized rules must be listed here, or Jackson
  // cannot resolve its "type" name when reading.
  @JsonSubTypes.Type(value=AbstractGroupActionExpression.class, name="AbstractGroupActionExpression" ), 
  @JsonSubTypes.Type(value=AbstractSingleFieldExpression.class, name="AbstractSingleFieldExpression" ), 
  @JsonSubTypes.Type(value=AbstractSingleRecordExpression.class, name="AbstractSingleRecordExpression" ), 
  @JsonSubTypes.Type(value=AndExpression.class, name="AndExpression" ), 
  @JsonSubTypes.Type(value=ConjoinedExpression.class, name="ConjoinedExpression" ), 
  @JsonSubTypes.Type(value=ContainsExpression.class, name="ContainsExpression" ), 
  @JsonSubTypes.Type(value=EqualsExpression.class, name="EqualsExpression" ), 
  @JsonSubTypes.Type(value=ExtentExpression.class, name="ExtentExpression" ), 
  @JsonSubTypes.Type(value=GreaterExpression.class, name="GreaterExpression" ), 
  @JsonSubTypes.Type(value=GreaterThanEqualToExpression.class, name="GreaterThanEqualToExpression" ), 
  @JsonSubTypes.Type(value=IsEmptyExpression.class, name="IsEmptyExpression" ), 
  @JsonSubTypes.Type(value=IsNotEmptyExpression.class, name="IsNotEmptyExpression" ), 
  @JsonSubTypes.Type(value=LessThanEqualToExpression.class, name="LessThanEqualToExpression" ),
  @JsonSubTypes.Type(value=LesserExpression.class, name="LesserExpression" ),
  @JsonSubTypes.Type(value=MostCommonExpression.class, name="MostCommonExpression" ),
  @JsonSubTypes.Type(value=NotEqualsExpression.class, name="NotEqualsExpression" ),
  @JsonSubTypes.Type(value=OrExpression.class, name="OrExpression" )
}) 
@JsonIgnoreProperties(ignoreUnknown = true) 
public interface BatchExpression extends Serializable {

    /** 
     * Perform expression evaluation for a given record as represented by input 
     * {@link Map}.  The record index is useful in constructing and providing
     * results as a {@link BitSet} of candidate records.  The evaluation of a 
     * {@link BatchExpression} may return one of three {@link Result}s:
     * <ul>
     *  <li>{@link Result#TRUE}</li> 
     *  <li>{@link Result#FALSE}</li> 
     *  <li>{@link Result#RESET}</li>
     * </ul>
     * @param index Index of candidate record being evaluated.  The use of 
     * indexing allows for easier construction of bitsets
     * @param record Map containing name/value pairs to be evaluated
     * @return {@link Result} indicating the results of evaluation
     */
    Result evaluate(final int index, final Map record);

    /** 
     * Notification that the {@link BatchExpression} evaluation is completed.  Allows
     * the {@link BatchExpression} expression to do any final clean up activities
     */
    void finishEvaluation();

    /** 
     * Perform expression evaluation on the given records.  Specifically used for rule evaluation
     * that requires the complete group of {@link Map}s before evaluation can be effectively 
     * determined (e.g. most common rules)
     * @param eligibleIndexes {@link BitSet} containing possible candidate indexes to be evaluated
     * @param records Collection containing records to be run through the {@link BatchExpression}.
     * The {@link ConsolidationGroupCollection} provides access to the entire collection of records that
     * may be affected by the result of running expression evaluation.  This gives the expression a chance
     * to do its thing across the entire batch.
     */
    void batchEvaluate(BitSet eligibleIndexes, ConsolidationGroupCollection records);

    /**
     * Get {@link BitSet} that represents candidate records that passed evaluation.  Used in
     * restricting set of eligible records before the next expression is run.
     * @return BitSet containing indexes of candidate records (e.g. records that passed evaluation)
     */
    BitSet getIndexes();

    /**
     * Clear the current {@link BitSet} containing candidate record indexes
     */
    void clearIndexes();
}
