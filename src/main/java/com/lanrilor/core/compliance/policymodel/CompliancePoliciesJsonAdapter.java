/*
 * Converts a JSON object holding one "policies" array to and from CompliancePolicies, with each
 * element handled by the Policy adapter that Moshi supplies at construction. Reading walks the
 * object's keys, ignores unknown ones, and builds the result only after the object is closed;
 * writing emits that single key.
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

public final class CompliancePoliciesJsonAdapter extends JsonAdapter<CompliancePolicies> {
    /**
     * Index 0 of these options is "policies"; selectName returns that index, or -1 for any other
     * key.
     */
    public final JsonReader.Options options;
    public final JsonAdapter<List<Policy>> listOfPolicyAdapter;

    @Override
    public CompliancePolicies fromJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        List<Policy> list = null;
        while (jsonReader.hasNext()) {
            int selectName = jsonReader.selectName(this.options);
            // Unknown keys are consumed name and value together, so the loop stays aligned on the
            // next key.
            if (selectName == -1) {
                jsonReader.skipName();
                jsonReader.skipValue();
            } else if (selectName == 0 && (list = this.listOfPolicyAdapter.fromJson(jsonReader)) == null) {
                throw new JsonDataException("Non-null value 'policies' was null at " + jsonReader.getPath());
            }
        }
        jsonReader.endObject();
        // Checked only after endObject, so an object such as {"other":1} fails with the
        // missing-property error.
        if (list != null) {
            return new CompliancePolicies(list);
        }
        throw new JsonDataException("Required property 'policies' missing at " + jsonReader.getPath());
    }

    @Override
    public void toJson(JsonWriter writer, CompliancePolicies compliancePolicies) throws IOException {
        if (compliancePolicies != null) {
            writer.beginObject();
            writer.name("policies");
            this.listOfPolicyAdapter.toJson(writer, compliancePolicies.getPolicies());
            writer.endObject();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(CompliancePolicies)";
    }

    public CompliancePoliciesJsonAdapter(Moshi moshi) {
        JsonAdapter<List<Policy>> adapter;
        JsonReader.Options of = JsonReader.Options.of("policies");
        this.options = of;
        // The empty set means no qualifier annotations; the last argument names the property in
        // Moshi's error messages.
        adapter = moshi.adapter(Types.newParameterizedType(List.class, Policy.class), SetsKt.emptySet(), "policies");
        this.listOfPolicyAdapter = adapter;
    }
}
