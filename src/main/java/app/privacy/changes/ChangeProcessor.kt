package app.privacy.changes

import com.lanrilor.privacy.changeNotification.MainItem

/**
 * Items are matched by getIdentifierString(), not by equality.
 */
class ChangeProcessor<T : MainItem>(val request: Request<T>) {

    data class Request<T>(val oldItems: List<T>?, val newItems: List<T>?)

    fun process(): DiffResult? = getChanges()

    fun getChanges(): DiffResult? {
        /**
         * If both lists are null, this branch returns a result built from null and null.
         */
        if (request.oldItems == null) {
            //All new items
            return DiffResult.create(request.newItems, null)
        } else if (request.newItems == null) {
            //No new Items
            return DiffResult.create(null, request.oldItems)
        }

        val savedListIdentifiers = request.oldItems.map { it.getIdentifierString() }
        val newListIdentifiers = request.newItems.map { it.getIdentifierString() }

        /**
         * subtract yields a set, so duplicate identifiers collapse, while the filter keeps every
         * item that carries an added identifier.
         */
        val addedIdentifiers = newListIdentifiers.subtract(savedListIdentifiers)
        val added = request.newItems.filter { addedIdentifiers.contains(it.getIdentifierString()) }.toList()

        val removedIdentifiers = savedListIdentifiers.subtract(newListIdentifiers)
        val removed = request.oldItems.filter { removedIdentifiers.contains(it.getIdentifierString()) }.toList()

        /**
         * An empty newItems skips the sub-item comparison. Only the last new
         * item decides whether sub-items are compared.
         */
        return if (request.newItems.lastOrNull()?.getSubItemsList() == null) {
            DiffResult.create(added, removed)
        } else {
            //Process subItemsList along (loop thru the first-level identifierString we find similarity except those from addedIdentifiers, removedIdentifiers)
            //Compile all results from previous request to result and immediate changes into one result
            val adapterSavedItems = request.oldItems.toMutableSet()
            val adapterNewItems = request.newItems.toMutableSet()
            // Items that were wholly added or removed are dropped, so only identifiers present in
            // both lists reach the sub-level pass.
            adapterSavedItems.removeAll { removedIdentifiers.contains(it.getIdentifierString()) }
            adapterNewItems.removeAll { addedIdentifiers.contains(it.getIdentifierString()) }

            val result = this.getSubLevelChanges(adapterSavedItems.toList(), adapterNewItems.toList())
            val trueAdded = added + (result?.added ?: emptyList())
            val trueRemoved = removed + (result?.removed ?: emptyList())
            DiffResult.create(trueAdded, trueRemoved)
        }
    }

    fun getSubLevelChanges(saved: List<T>, new: List<T>): DiffResult? {

        // Use pair to get the common identifier between both list
        val adapterItems =
            saved.sortedBy { it.getIdentifierString() }.zip(new.sortedBy { it.getIdentifierString() })
        // Items are paired by sorted position. A pair whose identifiers differ is skipped, even if
        // a match exists elsewhere in the other list.
        val list = adapterItems.filter {
            it.first.getIdentifierString() == it.second.getIdentifierString()
        }

        // Use map to subtract the subitems identifier and add into the processedArray
        val processedArray = list.map { entry ->
            val savedChildArray = entry.second.getSubItemsList()?.toSet() ?: emptySet()
            val newChildArray = entry.first.getSubItemsList()?.toSet() ?: emptySet()

            // The children of the new item (second) that are missing from the saved item (first)
            // go to added; the reverse goes to removed.
            val added = savedChildArray.subtract(newChildArray).toList()
            val removed = newChildArray.subtract(savedChildArray).toList()

            // This mutates the caller's items, replacing their sub-item lists with only the
            // differing children.
            entry.first.setSubItemList(added)
            // A null result marks no change in that direction.
            val addedResult = if (added.size > 0) entry.first else null

            entry.second.setSubItemList(removed)
            val removedResult = if (removed.size > 0) entry.second else null

            Pair(addedResult, removedResult)
        }

        // Unzip the pairs into separate added and removed lists
        val (subItemAdded, subItemRemoved) = processedArray.toList().unzip()


        // Both lists can contain nulls for pairs without changes.
        return DiffResult.create(subItemAdded.toList(), subItemRemoved.toList())
    }
}
