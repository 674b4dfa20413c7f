/*
 * Converts a JSON object with the keys policy_uuid, last_updated_on, name, rule_set and
 * action_sets to and from Policy. The constructor fetches one sub-adapter per value type from
 * Moshi, and the string adapter serves both text fields. While keys arrive in any order, their
 * values are held in locals, and the Policy is built only after endObject, once all five are known
 * to be present. Writing emits the keys in the same fixed order through the same adapters.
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

public final class PolicyJsonAdapter extends JsonAdapter<Policy> {
    /**
     * Option indices follow the Options.of order: 0 policy_uuid, 1 last_updated_on, 2 name, 3
     * rule_set, 4 action_sets.
     */
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    /**
     * How dates are parsed and written depends on the Date adapter that the Moshi passed to the
     * constructor provides.
     */
    public final JsonAdapter<Date> dateAdapter;
    public final JsonAdapter<RuleSet> ruleSetAdapter;
    public final JsonAdapter<List<ActionSet>> listOfActionSetAdapter;

    @Override
    public Policy fromJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        String policyUuid = null;
        java.util.Date date = null;
        String name = null;
        RuleSet ruleSet = null;
        List<ActionSet> list = null;
        // Each key is dispatched on its option index through nested branches; for example, "name"
        // gives 2, which is not 0, not 1, and fails the "!= 2" test, so it lands in the final else
        // that reads the name.
        while (jsonReader.hasNext()) {
            int selectName = jsonReader.selectName(this.options);
            // Unrecognised keys are skipped name then value, so extra fields in the JSON are
            // ignored.
            if (selectName == -1) {
                jsonReader.skipName();
                jsonReader.skipValue();
            } else if (selectName != 0) {
                if (selectName == 1) {
                    java.util.Date dateValue = this.dateAdapter.fromJson(jsonReader);
                    if (dateValue == null) {
                        throw new JsonDataException("Non-null value 'last_updated_on' was null at " + jsonReader.getPath());
                    }
                    date = dateValue;
                } else if (selectName != 2) {
                    if (selectName == 3) {
                        RuleSet ruleSetValue = this.ruleSetAdapter.fromJson(jsonReader);
                        if (ruleSetValue == null) {
                            throw new JsonDataException("Non-null value 'rule_set' was null at " + jsonReader.getPath());
                        }
                        ruleSet = ruleSetValue;
                    } else if (selectName == 4 && (list = this.listOfActionSetAdapter.fromJson(jsonReader)) == null) {
                        throw new JsonDataException("Non-null value 'action_sets' was null at " + jsonReader.getPath());
                    }
                } else {
                    String nameValue = this.stringAdapter.fromJson(jsonReader);
                    if (nameValue == null) {
                        throw new JsonDataException("Non-null value 'name' was null at " + jsonReader.getPath());
                    }
                    name = nameValue;
                }
            } else {
                String policyUuidValue = this.stringAdapter.fromJson(jsonReader);
                if (policyUuidValue == null) {
                    throw new JsonDataException("Non-null value 'policy_uuid' was null at " + jsonReader.getPath());
                }
                policyUuid = policyUuidValue;
            }
        }
        jsonReader.endObject();
        // Missing keys are reported in this fixed order, so an object lacking both name and
        // rule_set reports only name.
        if (policyUuid == null) {
            throw new JsonDataException("Required property 'policy_uuid' missing at " + jsonReader.getPath());
        } else if (date == null) {
            throw new JsonDataException("Required property 'last_updated_on' missing at " + jsonReader.getPath());
        } else if (name == null) {
            throw new JsonDataException("Required property 'name' missing at " + jsonReader.getPath());
        } else if (ruleSet == null) {
            throw new JsonDataException("Required property 'rule_set' missing at " + jsonReader.getPath());
        } else if (list != null) {
            return new Policy(policyUuid, date, name, ruleSet, list);
        } else {
            throw new JsonDataException("Required property 'action_sets' missing at " + jsonReader.getPath());
        }
    }

    @Override
    public void toJson(JsonWriter writer, Policy policy) throws IOException {
        if (policy != null) {
            writer.beginObject();
            writer.name("policy_uuid");
            this.stringAdapter.toJson(writer, policy.getPolicy_uuid());
            writer.name("last_updated_on");
            this.dateAdapter.toJson(writer, policy.getLast_updated_on());
            writer.name("name");
            this.stringAdapter.toJson(writer, policy.getName());
            writer.name("rule_set");
            this.ruleSetAdapter.toJson(writer, policy.getRule_set());
            writer.name("action_sets");
            this.listOfActionSetAdapter.toJson(writer, policy.getAction_sets());
            writer.endObject();
            return;
        }
        // Unlike a null value read inside the object, a null Policy here is rejected instead of
        // being written as JSON null.
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(Policy)";
    }

    public PolicyJsonAdapter(Moshi moshi) {
        JsonAdapter<String> adapter;
        JsonAdapter<Date> adapter2;
        JsonAdapter<RuleSet> adapter3;
        JsonAdapter<List<ActionSet>> adapter4;
        JsonReader.Options of = JsonReader.Options.of("policy_uuid", "last_updated_on", "name", "rule_set", "action_sets");
        this.options = of;
        // None of the four lookups pass qualifier annotations, and the last argument names the
        // property for Moshi's error messages; the string adapter fetched under policy_uuid is
        // also used for name.
        adapter = moshi.adapter(String.class, SetsKt.emptySet(), "policy_uuid");
        this.stringAdapter = adapter;
        adapter2 = moshi.adapter(java.util.Date.class, SetsKt.emptySet(), "last_updated_on");
        this.dateAdapter = adapter2;
        adapter3 = moshi.adapter(RuleSet.class, SetsKt.emptySet(), "rule_set");
        this.ruleSetAdapter = adapter3;
        adapter4 = moshi.adapter(Types.newParameterizedType(List.class, ActionSet.class), SetsKt.emptySet(), "action_sets");
        this.listOfActionSetAdapter = adapter4;
    }
}
