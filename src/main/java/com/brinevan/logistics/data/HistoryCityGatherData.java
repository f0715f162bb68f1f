/*
 * Wraps a list of HistoryCityData; because the field is public, code can read or replace it
 * without the accessors.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

public class HistoryCityGatherData {
    public ArrayList<HistoryCityData> historyList;

    public ArrayList<HistoryCityData> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(ArrayList<HistoryCityData> historyList) {
        this.historyList = historyList;
    }

}
