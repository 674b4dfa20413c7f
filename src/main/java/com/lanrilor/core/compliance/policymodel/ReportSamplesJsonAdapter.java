/*
 * Converts a JSON object holding one "sdk_samples" array to and from ReportSamples, with each
 * element handled by the ApplicationStatus adapter that Moshi provides when this adapter is built.
 * Reading ignores any other key and requires the array to be present and non-null; writing outputs
 * only that key.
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

public final class ReportSamplesJsonAdapter extends JsonAdapter<ReportSamples> {
    public final JsonReader.Options options;
    public final JsonAdapter<List<ApplicationStatus>> listOfApplicationStatusAdapter;

    @Override
    public ReportSamples fromJson(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        List<ApplicationStatus> list = null;
        while (jsonReader.hasNext()) {
            // Returns 0 for "sdk_samples" and -1 for any other key.
            int selectName = jsonReader.selectName(this.options);
            if (selectName == -1) {
                jsonReader.skipName();
                jsonReader.skipValue();
            } else if (selectName == 0 && (list = this.listOfApplicationStatusAdapter.fromJson(jsonReader)) == null) {
                throw new JsonDataException("Non-null value 'sdk_samples' was null at " + jsonReader.getPath());
            }
        }
        jsonReader.endObject();
        // An empty object, or one with only unknown keys, leaves list null and throws the
        // missing-property error, whereas an empty array is accepted.
        if (list != null) {
            return new ReportSamples(list);
        }
        throw new JsonDataException("Required property 'sdk_samples' missing at " + jsonReader.getPath());
    }

    @Override
    public void toJson(JsonWriter writer, ReportSamples reportSamples) throws IOException {
        if (reportSamples != null) {
            writer.beginObject();
            writer.name("sdk_samples");
            this.listOfApplicationStatusAdapter.toJson(writer, reportSamples.getSdk_samples());
            writer.endObject();
            return;
        }
        // A null ReportSamples is rejected rather than written as JSON null.
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(ReportSamples)";
    }

    public ReportSamplesJsonAdapter(Moshi moshi) {
        JsonAdapter<List<ApplicationStatus>> adapter;
        JsonReader.Options of = JsonReader.Options.of("sdk_samples");
        this.options = of;
        adapter = moshi.adapter(Types.newParameterizedType(List.class, ApplicationStatus.class), SetsKt.emptySet(), "sdk_samples");
        this.listOfApplicationStatusAdapter = adapter;
    }
}
