package com.g1.component.consolidation;

import com.g1.component.consolidation.api.settings.ConsolidationType;
import com.g1.component.consolidation.collection.ConsolidationGroupCollection;
import com.g1.component.consolidation.expressionevaluator.BatchExpression;
import com.g1.component.consolidation.expressionevaluator.ConsolidationPostProcessor;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Collects data and applies consolidation rules.
 * Applies consolidation strategy.
 */

public class ConsolidationEngine {
    private final ConsolidationType consolidationType;
    /**
     * Shared factory instance. Each call to initConsolidation gets a fresh strategy from it.
     */
    private final ConsolidationStrategyFactory consolidationStrategyFactory = ConsolidationStrategyFactoryImpl.INSTANCE;
    private final String count;
    /**
     * Stays false unless the backtracking constructor is used.
     */
    private boolean isBacktrackingEnabled;

    static final Log log = LogFactory.getLog(ConsolidationEngine.class);

    /**
     * Constructor for ConsolidationEngine.
     * Engine that evaluates rule conditions over records. Consolidation strategy is dynamically
     * given using strategy design pattern.
     *
     * @param type type of a consolidation.
     */
    public ConsolidationEngine(ConsolidationType type) {
        // Uses an empty count and no backtracking.
        this(type, "");
    }

    /**
     * Constructor for ConsolidationEngine.
     * Engine that evaluates rule conditions over records. Consolidation strategy is dynamically
     * given using strategy design pattern.
     *
     * @param type type of a consolidation.
     * @param count number of records that qualify for the consolidation.
     */
    public ConsolidationEngine(ConsolidationType type, String count) {
        this.consolidationType = type;
        // The count is later passed as the accumulate value of the post-processing action.
        this.count = count;
    }

    /**
     * Constructor for ConsolidationEngine.
     * Engine that evaluates rule conditions over records. Consolidation strategy is dynamically
     * given using strategy design pattern.
     *
     * @param type type of a consolidation.
     * @param isBacktrackingEnabled whether to trackback to source records that qualified for consolidation.
     */
    public ConsolidationEngine(ConsolidationType type, boolean isBacktrackingEnabled) {
        this.consolidationType = type;
        this.isBacktrackingEnabled = isBacktrackingEnabled;
        this.count = "";
    }

    /**
     * @return type of the consolidation this engine applies.
     */
    public ConsolidationType getConsolidationType() {
        return consolidationType;
    }

    /**
     * Initialize consolidation strategy based on consolidation type.
     */
    private ConsolidationStrategy initConsolidation() {
        return consolidationStrategyFactory.createConsolidationStrategy(consolidationType);
    }

    /**
     * Determines a set of indexes that qualify to consolidate.
     *
     * @param rules a list of If expressions for a consolidation rule.
     * @param index index of the record that evaluates rules expressions.
     * @param record a record on which rules are to be evaluated.
     * @throws ConsolidationException thrown if any evaluation error occurs.
     */
    public void consolidateEligibleIndexes(ConsolidationRules rules, int index, Map record) throws ConsolidationException {
        // Each condition evaluates this one record. Nothing is returned here; matches are read
        // later through getIndexes in processConsolidationRules.
        List<IfExpression> rulesArrayList = rules.getIfExpression();
        for (IfExpression ifExpression : rulesArrayList) {
            BatchExpression batchExpression = ifExpression.getCondition();
            batchExpression.evaluate(index, record);
        }
    }

    /**
     * Clears all indexes that has determined so far from rules evaluation.
     *
     * @param rules a list of If expressions for a consolidation rule.
     */
    public void clearAllIndexes(ConsolidationRules rules) {
        // Null rules are a no-op here, as in finishAllRules.
        if (rules != null) {
            List<IfExpression> rulesArrayList = rules.getIfExpression();
            for (IfExpression ifExpression : rulesArrayList) {
                BatchExpression batchExpression = ifExpression.getCondition();
                batchExpression.clearIndexes();
            }
        }
    }

    /**
     * Finished rule evaluation of a group when situation is conclusive before completing all evaluation expressions.
     *
     * @param rules a list of If expressions for a consolidation rule.
     */
    public void finishAllRules(ConsolidationRules rules) {
        if (rules != null) {
            List<IfExpression> rulesArrayList = rules.getIfExpression();
            for (IfExpression ifExpression : rulesArrayList) {
                BatchExpression batchExpression = ifExpression.getCondition();
                batchExpression.finishEvaluation();
            }
        }
    }

    /**
     * Examines rule condition of a single dataMap record. Evaluates the rule condition by adding the
     * record into the result of indexes that qualify for the consolidation.
     *
     * @param consolidationRules rules to create expressions.
     * @param index index of the record.
     * @param dataMap the record to evaluate.
     * @throws ConsolidationException thrown if rule evaluation has an unexpected error.
     */
    public void processRecord(ConsolidationRules consolidationRules, int index,
                              Map dataMap) throws ConsolidationException {
        consolidateEligibleIndexes(consolidationRules, index, dataMap);

    }


    /**
     * This method processes the rule for one set and builds the consolidated result.
     *
     * @param rules consolidation result rules to process
     * @param records all records to process
     * @param consolidationResult any results generated by this engine in earlier call.
     * @param consolidationGroupCollection the group of records the rules are evaluated on.
     * @return List of processed results
     */

    public List<Map> processConsolidationRules(ConsolidationRules rules, List<Map> records, ConsolidationResult consolidationResult, ConsolidationGroupCollection consolidationGroupCollection) throws ConsolidationException {
        List results = new ArrayList();
        // Rules and strategy run first. The branches below only shape the output from the
        // filled-in result.
        processConsolidationRules(rules, consolidationGroupCollection, consolidationResult);

        // Copies the result fields into every input record in place, so the caller's maps change.
        if(consolidationType.equals(ConsolidationType.DuplicatePosting)) { //Duplicate Posting
            Map resultMap = consolidationResult.getResultMap();
            for (int i = 0; i < records.size(); i++) {
                Map record = records.get(i);
                record.putAll(resultMap);
            }
            results = records;
        } else if (consolidationType.equals(ConsolidationType.DuplicateReduction)    //DuplicateReduction
                || consolidationType.equals(ConsolidationType.Survivor)    //Survivor
                || consolidationType.equals(ConsolidationType.NumberOfRecords)) {    //NumberOfRecords
            // Returns only the records at eligible indexes, in ascending index order.
            results = new ArrayList();
            BitSet eligibleIndexes = consolidationResult.getEligibleIndexes();
            for (int i = eligibleIndexes.nextSetBit(0); i != -1; i = eligibleIndexes.nextSetBit(i+1)) {
                results.add(records.get(i));
            }
        } else if (consolidationType.equals(ConsolidationType.Primary)) { //Primary Consolidation
            // Record 0 is primary when nothing is eligible, so exactly one record is always marked
            // Primary.
            int primaryIndex = 0;
            if (consolidationResult.getEligibleIndexes().cardinality() > 0) {
                primaryIndex = consolidationResult.getEligibleIndexes().nextSetBit(0);
            }
            // even if no rules, there will be one primary record marked at this point.
            for (int i = 0; i < records.size(); i++) {
                Map record = records.get(i);
                if (i == primaryIndex) {
                    record.put("CollectionRecordType", "Primary");
                } else {
                    record.put("CollectionRecordType", "Secondary");
                }
            }
            results = records;
        } else if (consolidationType.equals(ConsolidationType.BestOfBreed)) { //best of breed
            // Appends the best record to the caller's list, which therefore grows by one.
            if (!(consolidationResult.getResultMap().isEmpty())) {
                records.add(consolidationResult.getResultMap());
            }
            results = records;
        } else if (consolidationType.equals(ConsolidationType.Composite)) { //composite
            if (!(consolidationResult.getResultMap().isEmpty())) {
                Map composite = consolidationResult.getResultMap();
                // Drops the marker that the shared BestOfBreed rule processing put there. An empty
                // result falls back to all records.
                composite.remove("CollectionRecordType");
                results.add(composite);
            } else {
                //when no rule specified or rule is not evaluated
                results = records;
            }
        } else if (consolidationType.equals(ConsolidationType.BestComposite)) { //Best composite
            // An empty result gives an empty list, unlike Composite and ClusterBuster, which fall
            // back to all records.
            if (!(consolidationResult.getResultMap().isEmpty())) {
                results.add(consolidationResult.getResultMap());
            }
        } else if (consolidationType.equals(ConsolidationType.ClusterBuster)) { //Cluster Buster
            // These indexes are the union set by ClusterBuster post-processing.
            BitSet eligibleIndexes = consolidationResult.getEligibleIndexes();
            if (eligibleIndexes != null && eligibleIndexes.cardinality() > 0) {
                for (int i = eligibleIndexes.nextSetBit(0); i != -1; i = eligibleIndexes.nextSetBit(i + 1)) {
                    results.add(records.get(i));
                }
            } else {
                //when no rule specified or rule is not evaluated
                results = records;
            }
        }
        // Types not handled above return an empty list.
        return results;
    }


    /**
     * Process a group of records to evaluate consolidation result. It also applies consolidation strategy
     *
     * @param rules a list of If expressions for a consolidation rule.
     * @param records a list of records.
     * @param consolidationResult consolidation result so far.
     * @throws ConsolidationException thrown if consolidation strategy finds unexpected error.
     */
    public void processConsolidationRules(ConsolidationRules rules, ConsolidationGroupCollection records, ConsolidationResult consolidationResult) throws ConsolidationException {
        //initialize consolidation strategy instance.
        ConsolidationStrategy consolidationStrategy = initConsolidation();

        // Returns before the rules are touched, so null rules are tolerated for an empty group,
        // and no post-processing runs.
        if (records.size() == 0) {
            return;
        }

        boolean rulesProcessed = false;
        // These types always get post-processing, even when no rule matches. Other types get it
        // only after some action has run on a non-empty index set.
        switch(consolidationType) {
            case Survivor: {
                // for Survivor type of consolidation. Even if no rules, one record is selected.
                rulesProcessed = true;
                break;
            }
            case Primary: {
                // for Primary consolidation. The primary needs to be determined.
                rulesProcessed = true;
                break;
            }
            case DuplicateReduction: {
                // for DuplicateReduction consolidation. Even if no rules, one record is selected.
                rulesProcessed = true;
                break;
            }
            case ClusterBuster: {
                // for ClusterBuster consolidation, bundle all records as one list.
                rulesProcessed = true;
                break;
            }

            case NumberOfRecords: {
                // for NumberOfRecords consolidation, add count.
                rulesProcessed = true;
                break;

            }
        }
        List<IfExpression> rulesArrayList = rules.getIfExpression();

        // call post processor for all the expressions at once
        ConsolidationPostProcessor.process(rulesArrayList, records);

        // accumulate indexes for postRulesProcess method call
        BitSet accumulatedIndexes = new BitSet();

        // Expressions run in list order, so a later action writing the same build-to field wins.
        for (IfExpression ifExpression : rulesArrayList) {
            List<Action> actions = ifExpression.getActions();
            BatchExpression batchExpression = ifExpression.getCondition();
            BitSet eligibleIndexes = batchExpression.getIndexes();
            if (eligibleIndexes == null) {
                // rule is not evaluated: no indexes to accumulate, act on or reset
                continue;
            }
            // The union is taken before the clear below, so these indexes survive for
            // post-processing.
            accumulatedIndexes.or(eligibleIndexes);
            for (Action action : actions) {
                // An empty match runs no action and does not mark the rules as processed.
                if (eligibleIndexes.cardinality() > 0) {
                    rulesProcessed = true;
                    // The result is reassigned locally. The caller sees the changes only because
                    // the shown strategies return the instance they were given.
                    consolidationResult = consolidationStrategy.rulesProcess(records,
                            action,
                            eligibleIndexes,
                            consolidationResult,
                            isBacktrackingEnabled);
                }
            }

            //reset it for next loop iteration
            if (!(actions.isEmpty())) {
                // Cleared only when the expression has actions, so conditions without actions keep
                // their indexes.
                eligibleIndexes.clear();
            }
        }
        // run the strategy's post processing over all accumulated indexes
        if (rulesProcessed) {
            // Synthetic action: the count travels in the accumulate field, and the build fields
            // stay null.
            Action action = new Action();
            action.setAccumulate(count);
            action.setRulesProcessed(true);
            // The return value is ignored, so post-processing must update the result object it is
            // given.
            consolidationStrategy.postRulesProcess(records,
                    action,
                    accumulatedIndexes,
                    consolidationResult);
        }
    }
}
