/*
 * Converts an ActionSetTaken to and from a JSON object with three required, non-null properties:
 * an "action_set_uuid" string, an "action_taken_time" Date and an "actions" array of ActionTaken.
 * The constructor fetches one delegate adapter per property type from the supplied Moshi. fromJson
 * routes each key to its delegate by option index, skips unknown keys and checks completeness
 * after the object closes. toJson writes the three keys in a fixed order.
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
import java.util.Date;
import java.util.List;

public final class ActionSetTakenJsonAdapter extends JsonAdapter<ActionSetTaken> {
    public final JsonAdapter<Date> dateAdapter;
    public final JsonAdapter<List<ActionTaken>> listOfActionTakenAdapter;
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;

    public ActionSetTakenJsonAdapter(Moshi moshi) {
        super();
        // selectName returns 0, 1 or 2 for these names in this order, and the nested branches in
        // fromJson are keyed to those indexes.
        JsonReader.Options of = JsonReader.Options.of("action_set_uuid", "action_taken_time", "actions");
        this.options = of;
        JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "action_set_uuid");
        this.stringAdapter = adapter;
        // Date is not among Moshi's built-in types, so the Moshi passed in must be able to supply
        // a Date adapter, or this lookup throws and the adapter cannot be built.
        JsonAdapter adapter2 = moshi.adapter(Date.class, SetsKt.emptySet(), "action_taken_time");
        this.dateAdapter = adapter2;
        JsonAdapter adapter3 = moshi.adapter(Types.newParameterizedType(List.class, ActionTaken.class), SetsKt.emptySet(), "actions");
        this.listOfActionTakenAdapter = adapter3;
    }

    @Override
    public ActionSetTaken fromJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        String actionSetUuid = null;
        Date date = null;
        List<ActionTaken> list = null;
        while (jsonReader.hasNext()) {
            int selectName = jsonReader.selectName(this.options);
            if (selectName == -1) {
                // Unknown name: skip it together with its value
                jsonReader.skipName();
                jsonReader.skipValue();
            } else if (selectName != 0) {
                // Index 2 is tested only after ruling out 1; no index above 2 can occur because
                // options holds three names.
                if (selectName != 1) {
                    // An empty array gives an empty list and passes; each element is parsed by the
                    // ActionTaken adapter that Moshi supplies.
                    if (selectName == 2 && (list = this.listOfActionTakenAdapter.fromJson(jsonReader)) == null) {
                        throw new JsonDataException("Non-null value 'actions' was null at " + jsonReader.getPath());
                    }
                } else if ((date = this.dateAdapter.fromJson(jsonReader)) == null) {
                    throw new JsonDataException("Non-null value 'action_taken_time' was null at " + jsonReader.getPath());
                }
            } else if ((actionSetUuid = this.stringAdapter.fromJson(jsonReader)) == null) {
                throw new JsonDataException("Non-null value 'action_set_uuid' was null at " + jsonReader.getPath());
            }
        }
        jsonReader.endObject();
        // Missing keys are reported one at a time in the order uuid, time, actions: {"actions":
        // []} reports 'action_set_uuid' and never reaches the other checks.
        if (actionSetUuid == null) {
            throw new JsonDataException("Required property 'action_set_uuid' missing at " + jsonReader.getPath());
        } else if (date == null) {
            throw new JsonDataException("Required property 'action_taken_time' missing at " + jsonReader.getPath());
        } else if (list != null) {
            return new ActionSetTaken(actionSetUuid, date, list);
        } else {
            throw new JsonDataException("Required property 'actions' missing at " + jsonReader.getPath());
        }
    }

    @Override
    public void toJson(JsonWriter writer, ActionSetTaken actionSetTaken) throws IOException {
        if (actionSetTaken != null) {
            writer.beginObject();
            writer.name("action_set_uuid");
            this.stringAdapter.toJson(writer, actionSetTaken.getAction_set_uuid());
            writer.name("action_taken_time");
            // The JSON form of the timestamp is decided entirely by the Date adapter that Moshi
            // supplied, here and in fromJson alike.
            this.dateAdapter.toJson(writer, actionSetTaken.getAction_taken_time());
            writer.name("actions");
            this.listOfActionTakenAdapter.toJson(writer, actionSetTaken.getActions());
            writer.endObject();
            return;
        }
        // Null input throws; wrap the adapter with nullSafe() to handle nullable values.
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(ActionSetTaken)";
    }
}
