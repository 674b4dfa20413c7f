/*
 * Holds one short card's data for data binding: display fields, ordered key-value pairs, links, an
 * actions model and click callbacks stored as Kotlin function objects. Every field is public and
 * mutable. The three label fields are marked @Bindable. equals and hashCode cover the same eleven
 * fields, so the card diff sees a content change only when one of those differs. toString prints
 * every field declared here, including cardId.
 */
package app.model.card;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import app.ui.tiles.viewmodel.EmptyViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;

public final class ShortCardViewModel extends BaseObservable {

    /**
     * Left out of equals and hashCode, so cards built with different contexts can still be equal.
     */
    public Context context;

    /**
     * First field compared in equals and the seed of hashCode.
     */
    public long createdAt;

    public int icon;

    public String iconUrl;

    public String subTitle;

    public String title;

    public String description;

    public boolean isCancelable;

    /**
     * Not part of equals or hashCode. Toggling read state alone leaves a card the diff treats as
     * unchanged.
     */
    public boolean isRead;

    /**
     * Key values, kept in insertion order.
     */
    public LinkedHashMap<String, String> keyValues;

    /**
     * Compared and hashed as a plain int, so a count of 0 and a count of 1 make different cards.
     */
    public int attachmentsCount;

    public List<String> links;

    public EmptyViewModel actionsModel;

    /**
     * The three callbacks are excluded from equals. Replacing them on an otherwise equal card is
     * not a content change.
     */
    public Function0<Unit> onCardCloseClicked;
    public Function0<Unit> onCardClicked;
    public Function1<? super String, Unit> onLinkClicked;

    @Bindable
    public String label;

    @Bindable
    public int labelType;

    @Bindable
    public int labelIcon;

    public final long getCreatedAt() {
        return this.createdAt;
    }

    /**
     * Compares keyValues by their entries, so two maps with different entries are not treated as
     * equal here.
     */
    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false. Because the class is final,
        // no subclass can make this comparison asymmetric.
        if (!(other instanceof ShortCardViewModel)) {
            return false;
        }

        // Strings go through TextUtils.equals, which matches two nulls. The map, list and actions
        // model go through Intrinsics.areEqual, which also matches two nulls and otherwise calls
        // equals on the left value.
        return this.createdAt == ((ShortCardViewModel) other).createdAt
                && this.icon == ((ShortCardViewModel) other).icon
                && TextUtils.equals(this.iconUrl, ((ShortCardViewModel) other).iconUrl)
                && TextUtils.equals(this.subTitle, ((ShortCardViewModel) other).subTitle)
                && TextUtils.equals(this.title, ((ShortCardViewModel) other).title)
                && TextUtils.equals(this.description, ((ShortCardViewModel) other).description)
                && this.isCancelable == ((ShortCardViewModel) other).isCancelable
                && Intrinsics.areEqual(this.keyValues, ((ShortCardViewModel) other).keyValues)
                && this.attachmentsCount == ((ShortCardViewModel) other).attachmentsCount
                && Intrinsics.areEqual(this.links, ((ShortCardViewModel) other).links)
                && Intrinsics.areEqual(this.actionsModel, ((ShortCardViewModel) other).actionsModel);
    }

    public final String getDescription() {
        return this.description;
    }

    /**
     * Together with getDescription, this is what CardDiffCallback uses to decide whether two
     * positions hold the same card.
     */
    public final String getTitle() {
        return this.title;
    }

    /**
     * Hashes the full keyValues map, links and the string fields, counting a null iconUrl,
     * subTitle, title, description, keyValues or links as 0, in line with how equals treats
     * nulls.
     */
    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field, with int overflow wrapping silently.
        // With createdAt 0 and icon 5 the result is 0*31+5 = 5, and a null iconUrl then gives
        // 5*31+0 = 155.
        int result = Long.valueOf(this.createdAt).hashCode();
        result = result * 31 + this.icon;
        result = result * 31 + (this.iconUrl != null ? this.iconUrl.hashCode() : 0);
        result = result * 31 + (this.subTitle != null ? this.subTitle.hashCode() : 0);
        result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
        result = result * 31 + (this.description != null ? this.description.hashCode() : 0);
        result = result * 31 + Boolean.valueOf(this.isCancelable).hashCode();
        result = result * 31 + (this.keyValues != null ? this.keyValues.hashCode() : 0);
        result = result * 31 + this.attachmentsCount;
        result = result * 31 + (this.links != null ? this.links.hashCode() : 0);
        EmptyViewModel actions = this.actionsModel;
        result = result * 31 + (actions != null ? actions.hashCode() : 0);
        return result;
    }

    /**
     * Printed by toString but ignored by equals and hashCode.
     */
    public String cardId;

    /**
     * Only checks the value for null; the id is not stored.
     */
    @VisibleForTesting
    public final void setCardId(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
    }

    @Override
    public String toString() {
        // context, actionsModel and the callbacks print through their own toString, so this output
        // depends on those objects.
        return "ShortCardViewModel(context=" + this.context +
                ", createdAt=" + this.createdAt +
                ", icon=" + this.icon +
                ", iconUrl=" + this.iconUrl +
                ", subTitle=" + this.subTitle +
                ", title=" + this.title +
                ", description=" + this.description +
                ", isCancelable=" + this.isCancelable +
                ", isRead=" + this.isRead +
                ", keyValues=" + this.keyValues +
                ", attachmentsCount=" + this.attachmentsCount +
                ", links=" + this.links +
                ", actionsModel=" + this.actionsModel +
                ", onCardCloseClicked=" + this.onCardCloseClicked +
                ", onCardClicked=" + this.onCardClicked +
                ", onLinkClicked=" + this.onLinkClicked +
                ", label=" + this.label + ", labelType=" + this.labelType +
                ", labelIcon=" + this.labelIcon + ", id=" + this.cardId + ")";
    }
}
