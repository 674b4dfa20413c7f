/*
 * Moshi adapter that reads a JSON array into a collection made by a supplied factory and writes a
 * collection back as an array. Each element goes through an adapter that Moshi resolves for the
 * item class.
 */
package com.lanrilor.privacy;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.jvm.functions.Function0;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public final class GenericCollectionAdapter<TItem, TCollection extends Collection<TItem>> extends JsonAdapter<TCollection> {
   public final Function0<TCollection> createEmptyCollection;
   public final JsonAdapter<TItem> itemAdapter;

   public GenericCollectionAdapter(Class<TItem> clazz, Moshi moshi, Function0<? extends TCollection> createEmptyCollection) {
      super();
      this.createEmptyCollection = (Function0<TCollection>) (Function0) createEmptyCollection;
      this.itemAdapter = moshi.adapter(clazz);
   }

   @Override
   public TCollection fromJson(JsonReader reader) throws IOException {
      // A new empty collection comes from the factory on each read, so results never share state.
      Collection collection = this.createEmptyCollection.invoke();
      reader.beginArray();

      while(reader.hasNext()) {
         TItem item = this.itemAdapter.fromJson(reader);
         // Null elements are dropped, so [1,null,2] yields a two-item collection.
         if (item != null) {
            collection.add(item);
         }
      }

      reader.endArray();
      return (TCollection)collection;
   }

   @Override
   public void toJson(JsonWriter writer, TCollection collection) throws IOException {
      writer.beginArray();
      // A null collection is written as an empty array [] rather than null.
      if (collection != null) {
         Iterator iterator = collection.iterator();

         while(iterator.hasNext()) {
            Object item = iterator.next();
            this.itemAdapter.toJson(writer, (TItem) item);
         }
      }

      writer.endArray();
   }
}
