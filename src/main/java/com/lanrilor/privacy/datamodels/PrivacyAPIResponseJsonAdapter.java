/*
 * Moshi adapter that converts a PrivacyAPIResponse to and from a JSON object with three required
 * arrays of privacy items and one required integer mask. Reading matches each key against a
 * prebuilt option table and stores its value in a local. The response is built only once all four
 * values are present. Writing emits the four keys in a fixed order.
 */
package com.lanrilor.privacy.datamodels;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import kotlin.collections.SetsKt;

import java.io.IOException;
import java.util.List;

public final class PrivacyAPIResponseJsonAdapter extends JsonAdapter<PrivacyAPIResponse> {
   public final JsonAdapter<Integer> intAdapter;
   public final JsonAdapter<List<PrivacyItem>> listOfPrivacyItemAdapter;
   public final JsonReader.Options options;

   public PrivacyAPIResponseJsonAdapter(Moshi moshi) {
      super();
      // The switch below uses the option indexes 0 to 3 in this order. The JSON keys are
      // capitalised, while the error messages use lower camel case names.
      JsonReader.Options options = JsonReader.Options.of("WhatWeCannotSee", "WhatWeCollect", "HowWeCanProtectYou", "OwnershipTypeMask");
      this.options = options;
      // One list adapter, built with no qualifier annotations, serves all three array fields.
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

      // A repeated key overwrites the earlier value, so only its last occurrence counts.
      while(reader.hasNext()) {
         switch(reader.selectName(this.options)) {
         // Unknown keys are skipped together with their values, so extra fields never fail
         // parsing.
         case -1:
            reader.skipName();
            reader.skipValue();
            break;
         case 0:
            whatWeCannotSee = this.listOfPrivacyItemAdapter.fromJson(reader);
            // An explicit JSON null is rejected at once, and the message gives the reader's
            // current path.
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
      // A key absent from the object leaves its local null. The checks run in this order, so an
      // object holding only WhatWeCollect fails on whatWeCannotSee.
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
      // Null values are refused here; a caller who needs null output must wrap this adapter with
      // nullSafe().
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
         // The primitive mask is boxed because the int adapter works on Integer objects.
         this.intAdapter.toJson(writer, Integer.valueOf(value.getOwnershipTypeMask()));
         writer.endObject();
      }
   }

   @Override
   public String toString() {
      // Fixed label naming the handled type, shown when the adapter is printed.
      return "GeneratedJsonAdapter(PrivacyAPIResponse)";
   }
}
