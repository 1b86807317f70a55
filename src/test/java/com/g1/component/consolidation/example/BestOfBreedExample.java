/*
 * Each condition is assembled by hand from a SimpleRule and a ConsolidationAction. Both conditions
 * go into one BestOfBreedConfiguration, and the factory's processor runs them over the group in a
 * single batch call. With keepOriginalRecords set, the printout lists the three input records
 * before the built one.
 */
package com.g1.component.consolidation.example;

import com.g1.component.consolidation.api.runtime.ConsolidationProcessorFactory;
import com.g1.component.consolidation.api.settings.BestOfBreedConfiguration;
import com.g1.component.consolidation.api.settings.ConsolidationAction;
import com.g1.component.consolidation.api.settings.ConsolidationCondition;
import com.g1.component.consolidation.api.settings.Operation;
import com.g1.component.consolidation.api.settings.SimpleRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a best-of-breed record for three matching customer records: the phone of the
 * record with the highest amount, and the sum of all amounts.
 */
public class BestOfBreedExample {

    public static void main(String[] args) throws Exception {
        List<Map> group = new ArrayList<>();
        group.add(customer("Ann Lee", "555-0100", "20"));
        // Amounts are 20, 75 and 5, so the second record's phone becomes BestPhone, and the total
        // is 20 + 75 + 5 = 100.
        group.add(customer("Ann  Lee", "555-0199", "75"));
        // The empty Phone does not keep this record's Amount out of the total, whose rule looks
        // only at Amount.
        group.add(customer("A. Lee", "", "5"));

        SimpleRule highestAmount = new SimpleRule();
        highestAmount.setOperation(Operation.HIGHEST);
        highestAmount.setFieldName("Amount");
        // Compared as text, "5" would sort highest; compared as numbers, 75 is.
        highestAmount.setValueNumeric(true);
        ConsolidationAction copyPhone = new ConsolidationAction();
        copyPhone.setCopyFromField(true);
        copyPhone.setSourceData("Phone");
        copyPhone.setDestinationFieldName("BestPhone");
        ConsolidationCondition bestPhone = new ConsolidationCondition();
        bestPhone.setConsolidationRule(highestAmount);
        bestPhone.getActions().add(copyPhone);

        SimpleRule hasAmount = new SimpleRule();
        // IS_NOT_EMPTY needs no value; all three Amounts are non-empty, so all three records
        // qualify.
        hasAmount.setOperation(Operation.IS_NOT_EMPTY);
        hasAmount.setFieldName("Amount");
        ConsolidationAction sumAmounts = new ConsolidationAction();
        sumAmounts.setCopyFromField(true);
        // Accumulate sums the Amount of every qualifying record into TotalAmount instead of taking
        // one record's value.
        sumAmounts.setAccumulate(true);
        sumAmounts.setSourceData("Amount");
        sumAmounts.setDestinationFieldName("TotalAmount");
        ConsolidationCondition total = new ConsolidationCondition();
        total.setConsolidationRule(hasAmount);
        total.getActions().add(sumAmounts);

        BestOfBreedConfiguration configuration = new BestOfBreedConfiguration();
        configuration.setKeepOriginalRecords(true);
        List<ConsolidationCondition> conditions = new ArrayList<>();
        conditions.add(bestPhone);
        conditions.add(total);
        configuration.setConsolidationConditions(conditions);

        // The printout lists the three originals, then the built record with BestPhone and
        // TotalAmount.
        for (Map record : new ConsolidationProcessorFactory().createBestOfBreedProcessor(configuration).processConsolidationRules(group)) {
            System.out.println(record);
        }
    }

    private static Map customer(String name, String phone, String amount) {
        Map<String, String> record = new HashMap<>();
        record.put("Name", name);
        record.put("Phone", phone);
        record.put("Amount", amount);
        return record;
    }
}
