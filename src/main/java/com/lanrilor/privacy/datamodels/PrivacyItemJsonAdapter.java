package com.lanrilor.privacy.datamodels;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import kotlin.Metadata;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

@Metadata(bv = {1, 0, 3}, d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u000f\u001a\u00020\u00022\u0006\u0010\u0010\u001a\u00020\u0011H\u0016J\u001a\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u00152\b\u0010\u0016\u001a\u0004\u0018\u00010\u0002H\u0016J\b\u0010\u0017\u001a\u00020\u000eH\u0016R\u0014\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00070\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\n0\t0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000e0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018", d2 = {"Lcom/lanrilor/privacy/datamodels/PrivacyItemJsonAdapter;", "Lcom/squareup/moshi/JsonAdapter;", "Lcom/lanrilor/privacy/datamodels/PrivacyItem;", "moshi", "Lcom/squareup/moshi/Moshi;", "(Lcom/squareup/moshi/Moshi;)V", "booleanAdapter", "", "listOfPrivacySubItemAdapter", "", "Lcom/lanrilor/privacy/datamodels/PrivacySubItem;", "options", "Lcom/squareup/moshi/JsonReader$Options;", "stringAdapter", "", "fromJson", "reader", "Lcom/squareup/moshi/JsonReader;", "toJson", "", "writer", "Lcom/squareup/moshi/JsonWriter;", "value", "toString", "AWPrivacy_release"}, k = 1, mv = {1, 1, 15})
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
        reader.b();
        String identifier = null;
        String title = null;
        String subTitle = null;
        boolean visible = false;
        List<PrivacySubItem> subItems = null;
        List<PrivacySubItem> collectSubItemsList = null;
        List<PrivacySubItem> cannotSeeSubItemsList = null;
        List<PrivacySubItem> protectActionSubItemsList = null;
        while (reader.h()) {
            switch (reader.a(this.options)) {
                case -1:
                    reader.z();
                    reader.A();
                    break;
                case 0:
                    identifier = (String) this.stringAdapter.fromJson(reader);
                    if (identifier == null) {
                        throw new JsonDataException("Non-null value 'identifier' was null at " + reader.getPath());
                    }
                    break;
                case 1:
                    title = (String) this.stringAdapter.fromJson(reader);
                    if (title == null) {
                        throw new JsonDataException("Non-null value 'title' was null at " + reader.getPath());
                    }
                    break;
                case 2:
                    subTitle = (String) this.stringAdapter.fromJson(reader);
                    if (subTitle == null) {
                        throw new JsonDataException("Non-null value 'subTitle' was null at " + reader.getPath());
                    }
                    break;
                case 3:
                    subItems = (List) this.listOfPrivacySubItemAdapter.fromJson(reader);
                    if (subItems == null) {
                        throw new JsonDataException("Non-null value 'subItems' was null at " + reader.getPath());
                    }
                    break;
                case 4:
                    subItemsVisible = (Boolean) this.booleanAdapter.fromJson(reader);
                    if (subItemsVisible == null) {
                        throw new JsonDataException("Non-null value 'subItemsVisible' was null at "
                                + reader.getPath());
                    } else {
                        visible = subItemsVisible.booleanValue();
                        break;
                    }
                case 5:
                    collectSubItemsList = (List) this.listOfPrivacySubItemAdapter.fromJson(reader);
                    if (collectSubItemsList == null) {
                        throw new JsonDataException("Non-null value 'collectSubItemsList' was null at "
                                + reader.getPath());
                    }
                    break;
                case 6:
                    cannotSeeSubItemsList = (List) this.listOfPrivacySubItemAdapter.fromJson(reader);
                    if (cannotSeeSubItemsList == null) {
                        throw new JsonDataException("Non-null value 'cannotSeeSubItemsList' was null at "
                                + reader.getPath());
                    }
                    break;
                case 7:
                    protectActionSubItemsList = (List) this.listOfPrivacySubItemAdapter.fromJson(reader);
                    if (protectActionSubItemsList == null) {
                        throw new JsonDataException("Non-null value 'protectActionSubItemsList' was null at "
                                + reader.getPath());
                    }
                    break;
            }
        }
        reader.d();
        if (identifier == null) {
            throw new JsonDataException("Required property 'identifier' missing at " + reader.getPath());
        } else if (title == null) {
            throw new JsonDataException("Required property 'title' missing at " + reader.getPath());
        } else if (subTitle == null) {
            throw new JsonDataException("Required property 'subTitle' missing at " + reader.getPath());
        } else if (subItemsVisible != null) {
            // Mask 232 leaves the four lists at their default values.
            PrivacyItem privacyItem = new PrivacyItem(identifier, title, subTitle, null, visible, null, null, null, 232, null);
            if (subItems == null) {
                subItems = privacyItem.getSubItems();
            }
            List<PrivacySubItem> resolvedSubItems = subItems;
            if (collectSubItemsList == null) {
                collectSubItemsList = privacyItem.getCollectSubItemsList();
            }
            List<PrivacySubItem> resolvedCollectSubItemsList = collectSubItemsList;
            if (cannotSeeSubItemsList == null) {
                cannotSeeSubItemsList = privacyItem.getCannotSeeSubItemsList();
            }
            List<PrivacySubItem> resolvedCannotSeeSubItemsList = cannotSeeSubItemsList;
            if (protectActionSubItemsList == null) {
                protectActionSubItemsList = privacyItem.getProtectActionSubItemsList();
            }
            // Mask 23 keeps the strings and the visibility flag of the base item.
            return PrivacyItem.copy$default(privacyItem, null, null, null, resolvedSubItems, false, resolvedCollectSubItemsList, resolvedCannotSeeSubItemsList, protectActionSubItemsList, 23, null);
        } else {
            throw new JsonDataException("Required property 'subItemsVisible' missing at " + reader.getPath());
        }
    }

    @Override
    public void toJson(JsonWriter writer, PrivacyItem privacyItem) throws IOException {
        Intrinsics.checkParameterIsNotNull(writer, "writer");
        if (privacyItem != null) {
            writer.b();
            writer.b("ItemName");
            this.stringAdapter.toJson(writer, privacyItem.getIdentifier());
            writer.b("ItemImageLabel");
            this.stringAdapter.toJson(writer, privacyItem.getTitle());
            writer.b("ItemMainImageLabel");
            this.stringAdapter.toJson(writer, privacyItem.getSubTitle());
            writer.b("SubItems");
            this.listOfPrivacySubItemAdapter.toJson(writer, privacyItem.getSubItems());
            writer.b("SubItemsVisible");
            this.booleanAdapter.toJson(writer, Boolean.valueOf(privacyItem.getSubItemsVisible()));
            writer.b("CollectSubItemsList");
            this.listOfPrivacySubItemAdapter.toJson(writer, privacyItem.getCollectSubItemsList());
            writer.b("CannotSeeSubItemsList");
            this.listOfPrivacySubItemAdapter.toJson(writer, privacyItem.getCannotSeeSubItemsList());
            writer.b("ProtectActionSubItemsList");
            this.listOfPrivacySubItemAdapter.toJson(writer, privacyItem.getProtectActionSubItemsList());
            writer.e();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(PrivacyItem)";
    }
}
