package app.privacy

import com.lanrilor.privacy.GenericCollectionAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Moshi factory for one collection class (ArrayList, which Moshi's own collection adapters do not
 * make): its items go through their own adapters, and each read collection is a new one from
 * createEmptyCollection.
 */
class ResponseCallback(
    private val collectionClass: Class<*>,
    private val createEmptyCollection: () -> MutableCollection<Any>
) : JsonAdapter.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Returning null lets Moshi ask the next factory, so annotated types and other classes
        // pass through.
        if (annotations.isNotEmpty() || Types.getRawType(type) != collectionClass) {
            return null
        }
        // A raw ArrayList with no type argument gets Object as its item class.
        val itemClass = Types.getRawType(Types.collectionElementType(type, Collection::class.java)) as Class<Any>
        // nullSafe reads JSON null as null and writes null without calling the adapter.
        return GenericCollectionAdapter<Any, MutableCollection<Any>>(itemClass, moshi, createEmptyCollection).nullSafe()
    }
}
