/*
 * Converts an ActionTaken to and from a JSON object with two required, non-null properties:
 * "action_uuid" as a string and "action" holding an ActionType. The logic matches the Action
 * adapter, but the ActionType value sits under the key "action" rather than "action_type", so the
 * two JSON shapes are not interchangeable. Keys may come in any order and unknown keys are
 * skipped; completeness is checked after the object closes.
 */
package com.lanrilor.core.compliance.policymodel;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.collections.SetsKt;

import java.io.IOException;

public final class ActionTakenJsonAdapter extends JsonAdapter<ActionTaken> {
    public final JsonAdapter<ActionType> actionTypeAdapter;
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;

    public ActionTakenJsonAdapter(Moshi moshi) {
        super();
        // Index 0 is "action_uuid" and index 1 is "action"; the branches in fromJson rely on this
        // order.
        JsonReader.Options of = JsonReader.Options.of("action_uuid", "action");
        this.options = of;
        JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "action_uuid");
        this.stringAdapter = adapter;
        JsonAdapter adapter2 = moshi.adapter(ActionType.class, SetsKt.emptySet(), "action");
        this.actionTypeAdapter = adapter2;
    }

    @Override
    public ActionTaken fromJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        String actionUuid = null;
        ActionType actionType = null;
        while (jsonReader.hasNext()) {
            int selectName = jsonReader.selectName(this.options);
            if (selectName == -1) {
                // Unknown name: skip it together with its value
                jsonReader.skipName();
                jsonReader.skipValue();
            } else if (selectName != 0) {
                // A JSON null value is rejected at once, while a key that never appears is caught
                // only after endObject.
                if (selectName == 1 && (actionType = this.actionTypeAdapter.fromJson(jsonReader)) == null) {
                    throw new JsonDataException("Non-null value 'action' was null at " + jsonReader.getPath());
                }
            } else if ((actionUuid = this.stringAdapter.fromJson(jsonReader)) == null) {
                throw new JsonDataException("Non-null value 'action_uuid' was null at " + jsonReader.getPath());
            }
        }
        jsonReader.endObject();
        // If a key repeats, the last value read is the one used here; with both keys absent, only
        // 'action_uuid' is reported.
        if (actionUuid == null) {
            throw new JsonDataException("Required property 'action_uuid' missing at " + jsonReader.getPath());
        } else if (actionType != null) {
            return new ActionTaken(actionUuid, actionType);
        } else {
            throw new JsonDataException("Required property 'action' missing at " + jsonReader.getPath());
        }
    }

    @Override
    public void toJson(JsonWriter writer, ActionTaken actionTaken) throws IOException {
        if (actionTaken != null) {
            writer.beginObject();
            writer.name("action_uuid");
            this.stringAdapter.toJson(writer, actionTaken.getAction_uuid());
            writer.name("action");
            // The value comes from getAction, matching the "action" key written just above.
            this.actionTypeAdapter.toJson(writer, actionTaken.getAction());
            writer.endObject();
            return;
        }
        // A null ActionTaken throws rather than being written as JSON null.
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(ActionTaken)";
    }
}
