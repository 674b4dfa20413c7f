/*
 * Wraps a list of strings under the "historyList" JSON key as a Gson model that AuthMetaData
 * nests, with a toString that prints the list.
 */
package com.lanrilor.login.ui.jsonmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PasscodeHistory {

    @SerializedName("historyList")
    public List<String> historyList;

    public PasscodeHistory(List<String> historyList) {
        this.historyList = historyList;
    }

    @Override
    public String toString() {
        return "PasscodeHistory{" +
                "historyList=" + historyList +
                '}';
    }
}
