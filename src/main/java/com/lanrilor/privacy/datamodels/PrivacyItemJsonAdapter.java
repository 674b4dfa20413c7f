package com.lanrilor.privacy.datamodels;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public final class PrivacyItemJsonAdapter extends JsonAdapter<PrivacyItem> {
    public final JsonAdapter<Boolean> booleanAdapter;
    public final JsonAdapter<List<PrivacySubItem>> listOfPrivacySubItemAdapter;
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;

    public PrivacyItemJsonAdapter(Moshi moshi) {
        Intrinsics.checkParameterIsNotNull(moshi, "moshi");
        JsonReader.Options jsonOptions = JsonReader.Options.of("ItemName", "ItemImageLabel", "ItemMainImageLabel", "SubItems", "SubItemsVisible", "CollectSubItemsList", "CannotSeeSubItemsList", "ProtectActionSubItemsList");
        Intrinsics.checkExpressionValueIsNotNull(jsonOptions, "JsonReader.Options.of(\"I\u2026otectActionSubItemsList\")");
        this.options = jsonOptions;
        JsonAdapter<String> stringJsonAdapter = moshi.adapter((Type) String.class, SetsKt.emptySet(), "identifier");
        Intrinsics.checkExpressionValueIsNotNull(stringJsonAdapter, "moshi.adapter<String>(St\u2026emptySet(), \"identifier\")");
        this.stringAdapter = stringJsonAdapter;
        JsonAdapter<List<PrivacySubItem>> listJsonAdapter = moshi.adapter((Type) Types.newParameterizedType((Type) List.class, (Type) PrivacySubItem.class), SetsKt.emptySet(), "subItems");
        Intrinsics.checkExpressionValueIsNotNull(listJsonAdapter, "moshi.adapter<List<Priva\u2026s.emptySet(), \"subItems\")");
        this.listOfPrivacySubItemAdapter = listJsonAdapter;
        JsonAdapter<Boolean> booleanJsonAdapter = moshi.adapter((Type) Boolean.TYPE, SetsKt.emptySet(), "subItemsVisible");
        Intrinsics.checkExpressionValueIsNotNull(booleanJsonAdapter, "moshi.adapter<Boolean>(B\u2026Set(), \"subItemsVisible\")");
        this.booleanAdapter = booleanJsonAdapter;
    }

    @Override
    public PrivacyItem fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkParameterIsNotNull(reader, "reader");
        Boolean subItemsVisible = null;
        reader.beginObject();
        String identifier = null;
        String title = null;
        String subTitle = null;
        boolean visible = false;
        List<PrivacySubItem> subItems = null;
        List<PrivacySubItem> collectSubItemsList = null;
        List<PrivacySubItem> cannotSeeSubItemsList = null;
        List<PrivacySubItem> protectActionSubItemsList = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    identifier = this.stringAdapter.fromJson(reader);
                    if (identifier == null) {
                        throw new JsonDataException("Non-null value 'identifier' was null at " + reader.getPath());
                    }
                    break;
                case 1:
                    title = this.stringAdapter.fromJson(reader);
                    if (title == null) {
                        throw new JsonDataException("Non-null value 'title' was null at " + reader.getPath());
                    }
                    break;
                case 2:
                    subTitle = this.stringAdapter.fromJson(reader);
                    if (subTitle == null) {
                        throw new JsonDataException("Non-null value 'subTitle' was null at " + reader.getPath());
                    }
                    break;
                case 3:
                    subItems = this.listOfPrivacySubItemAdapter.fromJson(reader);
                    if (subItems == null) {
                        throw new JsonDataException("Non-null value 'subItems' was null at " + reader.getPath());
                    }
                    break;
                case 4:
                    subItemsVisible = this.booleanAdapter.fromJson(reader);
                    if (subItemsVisible == null) {
                        throw new JsonDataException("Non-null value 'subItemsVisible' was null at "
                                + reader.getPath());
                    } else {
                        visible = subItemsVisible.booleanValue();
                        break;
                    }
                case 5:
                    collectSubItemsList = this.listOfPrivacySubItemAdapter.fromJson(reader);
                    if (collectSubItemsList == null) {
                        throw new JsonDataException("Non-null value 'collectSubItemsList' was null at "
                                + reader.getPath());
                    }
                    break;
                case 6:
                    cannotSeeSubItemsList = this.listOfPrivacySubItemAdapter.fromJson(reader);
                    if (cannotSeeSubItemsList == null) {
                        throw new JsonDataException("Non-null value 'cannotSeeSubItemsList' was null at "
                                + reader.getPath());
                    }
                    break;
                case 7:
                    protectActionSubItemsList = this.listOfPrivacySubItemAdapter.fromJson(reader);
                    if (protectActionSubItemsList == null) {
                        throw new JsonDataException("Non-null value 'protectActionSubItemsList' was null at "
                                + reader.getPath());
                    }
                    break;
            }
        }
        reader.endObject();
        if (identifier == null) {
            throw new JsonDataException("Required property 'identifier' missing at " + reader.getPath());
        } else if (title == null) {
            throw new JsonDataException("Required property 'title' missing at " + reader.getPath());
        } else if (subTitle == null) {
            throw new JsonDataException("Required property 'subTitle' missing at " + reader.getPath());
        } else if (subItemsVisible != null) {
            // Lists that the payload leaves out are empty.
            List<PrivacySubItem> none = CollectionsKt.emptyList();
            return new PrivacyItem(identifier, title, subTitle, subItems != null ? subItems : none, visible,
                    collectSubItemsList != null ? collectSubItemsList : none,
                    cannotSeeSubItemsList != null ? cannotSeeSubItemsList : none,
                    protectActionSubItemsList != null ? protectActionSubItemsList : none);
        } else {
            throw new JsonDataException("Required property 'subItemsVisible' missing at " + reader.getPath());
        }
    }

    @Override
    public void toJson(JsonWriter writer, PrivacyItem privacyItem) throws IOException {
        Intrinsics.checkParameterIsNotNull(writer, "writer");
        if (privacyItem != null) {
            writer.beginObject();
            writer.name("ItemName");
            this.stringAdapter.toJson(writer, privacyItem.getIdentifier());
            writer.name("ItemImageLabel");
            this.stringAdapter.toJson(writer, privacyItem.getTitle());
            writer.name("ItemMainImageLabel");
            this.stringAdapter.toJson(writer, privacyItem.getSubTitle());
            writer.name("SubItems");
            this.listOfPrivacySubItemAdapter.toJson(writer, privacyItem.getSubItems());
            writer.name("SubItemsVisible");
            this.booleanAdapter.toJson(writer, Boolean.valueOf(privacyItem.getSubItemsVisible()));
            writer.name("CollectSubItemsList");
            this.listOfPrivacySubItemAdapter.toJson(writer, privacyItem.getCollectSubItemsList());
            writer.name("CannotSeeSubItemsList");
            this.listOfPrivacySubItemAdapter.toJson(writer, privacyItem.getCannotSeeSubItemsList());
            writer.name("ProtectActionSubItemsList");
            this.listOfPrivacySubItemAdapter.toJson(writer, privacyItem.getProtectActionSubItemsList());
            writer.endObject();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(PrivacyItem)";
    }
}
