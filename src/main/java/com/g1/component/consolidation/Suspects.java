/*
 * Holds a group's working list of record maps plus a reset list; the no-argument setReset appends
 * the current suspects to the reset list, while the other overload replaces it.
 */
package com.g1.component.consolidation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Suspects {

    private List<Map> suspects = new ArrayList<>();

    private List<Map> reset = new ArrayList<>();

    public void setSuspects(List<Map> suspects) {
        this.suspects = suspects;
    }

    public List<Map> getSuspects() {
        return suspects;
    }

    public void setReset() {
        reset.addAll(suspects);
    }

    public void setReset(List<Map> resetList) {
        reset = resetList;
    }

    public List getReset() {
        return reset;
    }
}
