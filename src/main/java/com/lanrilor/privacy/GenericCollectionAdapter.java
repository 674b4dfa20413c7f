package com.lanrilor.privacy;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

@Metadata(
   bv = {1, 0, 3},
   d1 = {"\0@\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\0\n\u0002\u0010\u001f\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0*\b\b\0\u0010\u0001*\u00020\u0002*\u000e\b\u0001\u0010\u0003*\b\u0012\u0004\u0012\u0002H\u00010\u00042\b\u0012\u0004\u0012\u0002H\u00030\u0005B)\u0012\f\u0010\u0006\u001a\b\u0012\u0004\u0012\u00028\u00000\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u0012\f\u0010\n\u001a\b\u0012\u0004\u0012\u00028\u00010\u000b\u00a2\u0006\u0002\u0010\fJ\u0017\u0010\u000f\u001a\u0004\u0018\u00018\u00012\u0006\u0010\u0010\u001a\u00020\u0011H\u0017\u00a2\u0006\u0002\u0010\u0012J\u001f\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u00162\b\u0010\u0017\u001a\u0004\u0018\u00018\u0001H\u0017\u00a2\u0006\u0002\u0010\u0018R\u0014\u0010\n\u001a\b\u0012\u0004\u0012\u00028\u00010\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R2\u0010\r\u001a&\u0012\f\u0012\n \u000e*\u0004\u0018\u00018\08\0 \u000e*\u0012\u0012\f\u0012\n \u000e*\u0004\u0018\u00018\08\0\u0018\u00010\u00050\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0019"},
   d2 = {"Lcom/lanrilor/privacy/GenericCollectionAdapter;", "TItem", "", "TCollection", "", "Lcom/squareup/moshi/JsonAdapter;", "clazz", "Ljava/lang/Class;", "moshi", "Lcom/squareup/moshi/Moshi;", "createEmptyCollection", "Lkotlin/Function0;", "(Ljava/lang/Class;Lcom/squareup/moshi/Moshi;Lkotlin/jvm/functions/Function0;)V", "typeAdapter", "kotlin.jvm.PlatformType", "fromJson", "reader", "Lcom/squareup/moshi/JsonReader;", "(Lcom/squareup/moshi/JsonReader;)Ljava/util/Collection;", "toJson", "", "writer", "Lcom/squareup/moshi/JsonWriter;", "value", "(Lcom/squareup/moshi/JsonWriter;Ljava/util/Collection;)V", "AWPrivacy_release"},
   k = 1,
   mv = {1, 1, 15}
)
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
      Collection collection = this.createEmptyCollection.invoke();
      reader.beginArray();

      while(reader.hasNext()) {
         TItem item = this.itemAdapter.fromJson(reader);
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
