/*
 * Converts an ActionSet to and from a JSON object holding a required "action_set_uuid" string and
 * a required "actions" array. Each array element is handled by the adapter the supplied Moshi
 * provides for Action, so the rules for an element come from that adapter, not from this one. Keys
 * may arrive in any order and unknown keys are skipped; fromJson gathers the values in locals and
 * checks for completeness only after the object ends.
 */
package com.lanrilor.core.compliance.policymodel;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import kotlin.collections.SetsKt;

import java.io.IOException;
import java.util.List;

public final class ActionSetJsonAdapter extends JsonAdapter<ActionSet> {
    public final JsonAdapter<List<Action>> listOfActionAdapter;
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;

    public ActionSetJsonAdapter(Moshi moshi) {
        super();
        // selectName yields 0 for "action_set_uuid" and 1 for "actions", matching the branches in
        // fromJson.
        JsonReader.Options of = JsonReader.Options.of("action_set_uuid", "actions");
        this.options = of;
        JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "action_set_uuid");
        this.stringAdapter = adapter;
        // Types.newParameterizedType builds the List<Action> type, so Moshi returns a list adapter
        // that delegates each element to its Action adapter.
        JsonAdapter adapter2 = moshi.adapter(Types.newParameterizedType(List.class, Action.class), SetsKt.emptySet(), "actions");
        this.listOfActionAdapter = adapter2;
    }

    @Override
    public ActionSet fromJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        String actionSetUuid = null;
        List<Action> list = null;
        while (jsonReader.hasNext()) {
            int selectName = jsonReader.selectName(this.options);
            if (selectName == -1) {
                // Unknown name: skip it together with its value
                jsonReader.skipName();
                jsonReader.skipValue();
            } else if (selectName != 0) {
                // An empty array gives an empty list and is accepted; only a JSON null value is
                // rejected here. A repeated key replaces the earlier list.
                if (selectName == 1 && (list = this.listOfActionAdapter.fromJson(jsonReader)) == null) {
                    throw new JsonDataException("Non-null value 'actions' was null at " + jsonReader.getPath());
                }
            } else if ((actionSetUuid = this.stringAdapter.fromJson(jsonReader)) == null) {
                throw new JsonDataException("Non-null value 'action_set_uuid' was null at " + jsonReader.getPath());
            }
        }
        jsonReader.endObject();
        // Checked in declaration order, so {"actions": []} fails on the missing uuid before the
        // list is considered.
        if (actionSetUuid == null) {
            throw new JsonDataException("Required property 'action_set_uuid' missing at " + jsonReader.getPath());
        } else if (list != null) {
            return new ActionSet(actionSetUuid, list);
        } else {
            throw new JsonDataException("Required property 'actions' missing at " + jsonReader.getPath());
        }
    }

    @Override
    public void toJson(JsonWriter writer, ActionSet actionSet) throws IOException {
        if (actionSet != null) {
            writer.beginObject();
            writer.name("action_set_uuid");
            this.stringAdapter.toJson(writer, actionSet.getAction_set_uuid());
            writer.name("actions");
            this.listOfActionAdapter.toJson(writer, actionSet.getActions());
            writer.endObject();
            return;
        }
        // Null input throws instead of emitting null; callers that need nullable values wrap this
        // adapter with nullSafe().
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(ActionSet)";
    }
}
