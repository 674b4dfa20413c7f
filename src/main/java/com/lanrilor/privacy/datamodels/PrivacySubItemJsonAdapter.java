package com.lanrilor.privacy.datamodels;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.Metadata;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.lang.reflect.Type;

@Metadata(bv = {1, 0, 3}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u000b\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\rH\u0016J\u001a\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u0002H\u0016J\b\u0010\u0013\u001a\u00020\u0007H\u0016R\u0016\u0010\u0006\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00070\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00070\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014", d2 = {"Lcom/lanrilor/privacy/datamodels/PrivacySubItemJsonAdapter;", "Lcom/squareup/moshi/JsonAdapter;", "Lcom/lanrilor/privacy/datamodels/PrivacySubItem;", "moshi", "Lcom/squareup/moshi/Moshi;", "(Lcom/squareup/moshi/Moshi;)V", "nullableStringAdapter", "", "options", "Lcom/squareup/moshi/JsonReader$Options;", "stringAdapter", "fromJson", "reader", "Lcom/squareup/moshi/JsonReader;", "toJson", "", "writer", "Lcom/squareup/moshi/JsonWriter;", "value", "toString", "AWPrivacy_release"}, k = 1, mv = {1, 1, 15})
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
        reader.b();
        String identifier = null;
        String title = null;
        String subTitle = null;
        while (reader.h()) {
            int index = reader.a(this.options);
            if (index != -1) {
                if (index == 0) {
                    identifier = (String) this.stringAdapter.fromJson(reader);
                    if (identifier == null) {
                        throw new JsonDataException("Non-null value 'identifier' was null at " + reader.getPath());
                    }
                } else if (index != 1) {
                    if (index == 2) {
                        subTitle = (String) this.nullableStringAdapter.fromJson(reader);
                    }
                } else {
                    title = (String) this.stringAdapter.fromJson(reader);
                    if (title == null) {
                        throw new JsonDataException("Non-null value 'title' was null at " + reader.getPath());
                    }
                }
            } else {
                reader.z();
                reader.A();
            }
        }
        reader.d();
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
            writer.b();
            writer.b("SubItemName");
            this.stringAdapter.toJson(writer, privacySubItem.getIdentifier());
            writer.b("Label");
            this.stringAdapter.toJson(writer, privacySubItem.getTitle());
            writer.b("Description");
            this.nullableStringAdapter.toJson(writer, privacySubItem.getSubTitle());
            writer.e();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(PrivacySubItem)";
    }
}
