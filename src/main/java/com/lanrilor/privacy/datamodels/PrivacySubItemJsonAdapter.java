package com.lanrilor.privacy.datamodels;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.lang.reflect.Type;

public final class PrivacySubItemJsonAdapter extends JsonAdapter<PrivacySubItem> {
    public final JsonReader.Options options;
    public final JsonAdapter<String> nullableStringAdapter;
    public final JsonAdapter<String> stringAdapter;

    public PrivacySubItemJsonAdapter(Moshi moshi) {
        Intrinsics.checkParameterIsNotNull(moshi, "moshi");
        JsonReader.Options jsonOptions = JsonReader.Options.of("SubItemName", "Label", "Description");
        Intrinsics.checkExpressionValueIsNotNull(jsonOptions, "JsonReader.Options.of(\"S\u2026, \"Label\", \"Description\")");
        this.options = jsonOptions;
        JsonAdapter<String> stringJsonAdapter = moshi.adapter((Type) String.class, SetsKt.emptySet(), "identifier");
        Intrinsics.checkExpressionValueIsNotNull(stringJsonAdapter, "moshi.adapter<String>(St\u2026emptySet(), \"identifier\")");
        this.stringAdapter = stringJsonAdapter;
        JsonAdapter<String> nullableStringJsonAdapter = moshi.adapter((Type) String.class, SetsKt.emptySet(), "subTitle");
        Intrinsics.checkExpressionValueIsNotNull(nullableStringJsonAdapter, "moshi.adapter<String?>(S\u2026s.emptySet(), \"subTitle\")");
        this.nullableStringAdapter = nullableStringJsonAdapter;
    }

    @Override
    public PrivacySubItem fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkParameterIsNotNull(reader, "reader");
        reader.beginObject();
        String identifier = null;
        String title = null;
        String subTitle = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            if (index != -1) {
                if (index == 0) {
                    identifier = this.stringAdapter.fromJson(reader);
                    if (identifier == null) {
                        throw new JsonDataException("Non-null value 'identifier' was null at " + reader.getPath());
                    }
                } else if (index != 1) {
                    if (index == 2) {
                        subTitle = this.nullableStringAdapter.fromJson(reader);
                    }
                } else {
                    title = this.stringAdapter.fromJson(reader);
                    if (title == null) {
                        throw new JsonDataException("Non-null value 'title' was null at " + reader.getPath());
                    }
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        if (identifier == null) {
            throw new JsonDataException("Required property 'identifier' missing at " + reader.getPath());
        } else if (title != null) {
            return new PrivacySubItem(identifier, title, subTitle);
        } else {
            throw new JsonDataException("Required property 'title' missing at " + reader.getPath());
        }
    }

    @Override
    public void toJson(JsonWriter writer, PrivacySubItem privacySubItem) throws IOException {
        Intrinsics.checkParameterIsNotNull(writer, "writer");
        if (privacySubItem != null) {
            writer.beginObject();
            writer.name("SubItemName");
            this.stringAdapter.toJson(writer, privacySubItem.getIdentifier());
            writer.name("Label");
            this.stringAdapter.toJson(writer, privacySubItem.getTitle());
            writer.name("Description");
            this.nullableStringAdapter.toJson(writer, privacySubItem.getSubTitle());
            writer.endObject();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(PrivacySubItem)";
    }
}
