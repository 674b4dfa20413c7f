package app.privacy.changes

import com.lanrilor.privacy.changeNotification.MainItem

/**
 * Items added and removed between two versions of a privacy list.
 */
class DiffResult private constructor(val added: List<MainItem>, val removed: List<MainItem>) {

    companion object {
        /**
         * Null entries are dropped; the result is null when nothing was added or removed.
         */
        @JvmStatic
        fun create(added: List<MainItem?>?, removed: List<MainItem?>?): DiffResult? {
            val addedItems = added.orEmpty().filterNotNull()
            val removedItems = removed.orEmpty().filterNotNull()
            // Example: added [a, null] with removed null gives added [a], removed []; added [null]
            // with removed null gives null.
            return if (addedItems.isEmpty() && removedItems.isEmpty()) null else DiffResult(addedItems, removedItems)
        }
    }
}
