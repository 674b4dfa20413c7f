package com.lanrilor.privacy.datamodels;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import kotlin.Metadata;
import kotlin.collections.SetsKt;

import java.io.IOException;
import java.util.List;

@Metadata(
   bv = {1, 0, 3},
   d1 = {"\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\r\u001a\u00020\u00022\u0006\u0010\u000e\u001a\u00020\u000fH\u0016J\u001a\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u0002H\u0016J\b\u0010\u0015\u001a\u00020\u0016H\u0016R\u0014\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00070\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\n0\t0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017"},
   d2 = {"Lcom/lanrilor/privacy/datamodels/PrivacyAPIResponseJsonAdapter;", "Lcom/squareup/moshi/JsonAdapter;", "Lcom/lanrilor/privacy/datamodels/PrivacyAPIResponse;", "moshi", "Lcom/squareup/moshi/Moshi;", "(Lcom/squareup/moshi/Moshi;)V", "intAdapter", "", "listOfPrivacyItemAdapter", "", "Lcom/lanrilor/privacy/datamodels/PrivacyItem;", "options", "Lcom/squareup/moshi/JsonReader$Options;", "fromJson", "reader", "Lcom/squareup/moshi/JsonReader;", "toJson", "", "writer", "Lcom/squareup/moshi/JsonWriter;", "value", "toString", "", "AWPrivacy_release"},
   k = 1,
   mv = {1, 1, 15}
)
public final class PrivacyAPIResponseJsonAdapter extends JsonAdapter<PrivacyAPIResponse> {
   public final JsonAdapter<Integer> intAdapter;
   public final JsonAdapter<List<PrivacyItem>> listOfPrivacyItemAdapter;
   public final JsonReader.Options options;

   public PrivacyAPIResponseJsonAdapter(Moshi moshi) {
      super();
      JsonReader.Options options = JsonReader.Options.of("WhatWeCannotSee", "WhatWeCollect", "HowWeCanProtectYou", "OwnershipTypeMask");
      this.options = options;
      JsonAdapter<List<PrivacyItem>> listAdapter = moshi.adapter(Types.newParameterizedType(List.class, PrivacyItem.class), SetsKt.emptySet(), "whatWeCannotSee");
      this.listOfPrivacyItemAdapter = listAdapter;
      JsonAdapter<Integer> integerAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "ownershipTypeMask");
      this.intAdapter = integerAdapter;
   }

   @Override
   public PrivacyAPIResponse fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      List<PrivacyItem> whatWeCannotSee = null;
      List<PrivacyItem> whatWeCollect = null;
      List<PrivacyItem> howWeCanProtectYou = null;
      Integer ownershipTypeMask = null;

      while(reader.hasNext()) {
         switch(reader.selectName(this.options)) {
         case -1:
            reader.skipName();
            reader.skipValue();
            break;
         case 0:
            whatWeCannotSee = this.listOfPrivacyItemAdapter.fromJson(reader);
            if (whatWeCannotSee == null) {
               throw new JsonDataException("Non-null value 'whatWeCannotSee' was null at " + reader.getPath());
            }
            break;
         case 1:
            whatWeCollect = this.listOfPrivacyItemAdapter.fromJson(reader);
            if (whatWeCollect == null) {
               throw new JsonDataException("Non-null value 'whatWeCollect' was null at " + reader.getPath());
            }
            break;
         case 2:
            howWeCanProtectYou = this.listOfPrivacyItemAdapter.fromJson(reader);
            if (howWeCanProtectYou == null) {
               throw new JsonDataException("Non-null value 'howWeCanProtectYou' was null at " + reader.getPath());
            }
            break;
         case 3:
            Integer maskValue = this.intAdapter.fromJson(reader);
            if (maskValue == null) {
               throw new JsonDataException("Non-null value 'ownershipTypeMask' was null at " + reader.getPath());
            }

            ownershipTypeMask = Integer.valueOf(maskValue.intValue());
         }
      }

      reader.endObject();
      if (whatWeCannotSee == null) {
         throw new JsonDataException("Required property 'whatWeCannotSee' missing at " + reader.getPath());
      } else if (whatWeCollect == null) {
         throw new JsonDataException("Required property 'whatWeCollect' missing at " + reader.getPath());
      } else if (howWeCanProtectYou == null) {
         throw new JsonDataException("Required property 'howWeCanProtectYou' missing at " + reader.getPath());
      } else if (ownershipTypeMask == null) {
         throw new JsonDataException("Required property 'ownershipTypeMask' missing at " + reader.getPath());
      } else {
         return new PrivacyAPIResponse(whatWeCannotSee, whatWeCollect, howWeCanProtectYou, ownershipTypeMask.intValue());
      }
   }

   @Override
   public void toJson(JsonWriter writer, PrivacyAPIResponse value) throws IOException {
      if (value == null) {
         throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("WhatWeCannotSee");
         this.listOfPrivacyItemAdapter.toJson(writer, value.getWhatWeCannotSee());
         writer.name("WhatWeCollect");
         this.listOfPrivacyItemAdapter.toJson(writer, value.getWhatWeCollect());
         writer.name("HowWeCanProtectYou");
         this.listOfPrivacyItemAdapter.toJson(writer, value.getHowWeCanProtectYou());
         writer.name("OwnershipTypeMask");
         this.intAdapter.toJson(writer, Integer.valueOf(value.getOwnershipTypeMask()));
         writer.endObject();
      }
   }

   @Override
   public String toString() {
      return "GeneratedJsonAdapter(PrivacyAPIResponse)";
   }
}
