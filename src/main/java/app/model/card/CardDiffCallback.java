/*
 * Supplies DiffUtil with two card lists, held by reference as passed. Two positions hold the same
 * card when title and description both match, and that card is unchanged only when
 * ShortCardViewModel.equals holds for the pair.
 */
package app.model.card;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Compares the old and the new card list for DiffUtil.
 */
public final class CardDiffCallback extends DiffUtil.Callback {

    public final List<ShortCardViewModel> oldList;
    public final List<ShortCardViewModel> newList;

    public CardDiffCallback(List<ShortCardViewModel> oldList, List<ShortCardViewModel> newList) {
        Intrinsics.checkParameterIsNotNull(oldList, "oldList");
        Intrinsics.checkParameterIsNotNull(newList, "newList");
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return this.oldList.size();
    }

    @Override
    public int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Intrinsics.areEqual treats two nulls as equal. A card whose title or description changed
        // counts as one removal plus one insertion.
        return Intrinsics.areEqual(this.oldList.get(oldItemPosition).getTitle(), this.newList.get(newItemPosition).getTitle())
                && Intrinsics.areEqual(this.oldList.get(oldItemPosition).getDescription(), this.newList.get(newItemPosition).getDescription());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this only for pairs that passed areItemsTheSame. equals skips context,
        // isRead, callbacks, labels and cardId, so changing only those reports no change.
        return Intrinsics.areEqual(this.oldList.get(oldItemPosition), this.newList.get(newItemPosition));
    }

}
