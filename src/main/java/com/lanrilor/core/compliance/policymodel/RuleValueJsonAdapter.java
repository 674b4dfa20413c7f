package com.lanrilor.core.compliance.policymodel;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.collections.SetsKt;

import java.io.IOException;

public final class RuleValueJsonAdapter extends JsonAdapter<RuleValue> {
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;

    @Override
    public RuleValue fromJson(final JsonReader reader) throws IOException {
        reader.beginObject();
        String name = null;
        String value = null;
        while (reader.hasNext()) {
            final int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName != 1) {
                        continue;
                    }
                    value = this.stringAdapter.fromJson(reader);
                    if (value != null) {
                        continue;
                    }
                    throw new JsonDataException("Non-null value 'value_' was null at " + reader.getPath());
                }
                else {
                    name = this.stringAdapter.fromJson(reader);
                    if (name != null) {
                        continue;
                    }
                    throw new JsonDataException("Non-null value 'name' was null at " + reader.getPath());
                }
            }
            else {
                // Unknown name: skip it and its value.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        if (name == null) {
            throw new JsonDataException("Required property 'name' missing at " + reader.getPath());
        }
        if (value == null) {
            throw new JsonDataException("Required property 'value_' missing at " + reader.getPath());
        }
        return new RuleValue(name, value);
    }

    @Override
    public void toJson(final JsonWriter writer, final RuleValue value) throws IOException {
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("name");
        this.stringAdapter.toJson(writer, value.getName());
        writer.name("value");
        this.stringAdapter.toJson(writer, value.getValue());
        writer.endObject();
    }

    public RuleValueJsonAdapter(final Moshi moshi) {
        super();
        final JsonReader.Options of = JsonReader.Options.of(new String[] { "name", "value" });
        this.options = of;
        final JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "name");
        this.stringAdapter = adapter;
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(RuleValue)";
    }
}
