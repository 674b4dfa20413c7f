/*
 * Converts an Action to and from a JSON object with two required, non-null properties:
 * "action_uuid" as a string and "action_type" as an ActionType, read and written by whatever
 * adapter the supplied Moshi gives for that type. The constructor resolves both delegate adapters
 * once and builds the name options that fromJson matches keys against. fromJson collects values in
 * locals in any key order and validates them only after the object closes, while toJson writes
 * both keys in a fixed order.
 */
package com.lanrilor.core.compliance.policymodel;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.collections.SetsKt;

import java.io.IOException;

public final class ActionJsonAdapter extends JsonAdapter<Action> {
    public final JsonAdapter<ActionType> actionTypeAdapter;
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;

    public ActionJsonAdapter(Moshi moshi) {
        super();
        // Index 0 is "action_uuid" and index 1 is "action_type"; the branches in fromJson depend
        // on this order.
        JsonReader.Options of = JsonReader.Options.of("action_uuid", "action_type");
        this.options = of;
        JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "action_uuid");
        this.stringAdapter = adapter;
        JsonAdapter adapter2 = moshi.adapter(ActionType.class, SetsKt.emptySet(), "action_type");
        this.actionTypeAdapter = adapter2;
    }

    @Override
    public Action fromJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        String actionUuid = null;
        ActionType actionType = null;
        while (jsonReader.hasNext()) {
            // selectName returns the key's position in options, or -1 for any other key.
            int selectName = jsonReader.selectName(this.options);
            if (selectName == -1) {
                // Unknown name: skip it together with its value
                jsonReader.skipName();
                jsonReader.skipValue();
            } else if (selectName != 0) {
                // A JSON null value is rejected at once; if a key repeats, the later value
                // overwrites the earlier one.
                if (selectName == 1 && (actionType = this.actionTypeAdapter.fromJson(jsonReader)) == null) {
                    throw new JsonDataException("Non-null value 'action_type' was null at " + jsonReader.getPath());
                }
            } else if ((actionUuid = this.stringAdapter.fromJson(jsonReader)) == null) {
                throw new JsonDataException("Non-null value 'action_uuid' was null at " + jsonReader.getPath());
            }
        }
        jsonReader.endObject();
        // Presence is checked only after endObject, uuid first, so an object lacking both keys
        // reports only 'action_uuid' missing, and {"action_type": X} fails here even though X was
        // parsed.
        if (actionUuid == null) {
            throw new JsonDataException("Required property 'action_uuid' missing at " + jsonReader.getPath());
        } else if (actionType != null) {
            return new Action(actionUuid, actionType);
        } else {
            throw new JsonDataException("Required property 'action_type' missing at " + jsonReader.getPath());
        }
    }

    @Override
    public void toJson(JsonWriter writer, Action action) throws IOException {
        if (action != null) {
            writer.beginObject();
            writer.name("action_uuid");
            this.stringAdapter.toJson(writer, action.getAction_uuid());
            writer.name("action_type");
            this.actionTypeAdapter.toJson(writer, action.getAction_type());
            writer.endObject();
            return;
        }
        // A null Action is rejected rather than written as JSON null.
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(Action)";
    }
}
