/*
 * Shows a list of PrivacyViewModel entries as rows of title, subtitle and image inflated from
 * dm_change_list_item. The two-argument constructor fills the inflater and list that the callbacks
 * depend on; the no-argument one leaves both null, and then getItemCount and onCreateViewHolder
 * throw an UninitializedPropertyAccessException naming the missing value. The holder looks up its
 * three child views once and throws if any is missing, so binding only sets text and an image.
 */
package privacy.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.privacy.R;
import app.privacy.changes.PrivacyViewModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * List adapter to display device management change details.
 */
public final class DeviceManagementChangeAdapter extends RecyclerView.Adapter<DeviceManagementChangeAdapter.DeviceManagementViewHolder> {
    public LayoutInflater inflater;
    /**
     * Set only by the two-argument constructor; onBindViewHolder reads it with no null check.
     */
    public List<PrivacyViewModel> details;

    @Override
    public final int getItemCount() {
        List<PrivacyViewModel> detailList = this.details;
        if (detailList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dmDetails");
            // Not reached, since the call above always throws; it only ends the method without a
            // return value.
            throw null;
        }

        return detailList.size();
    }

    @Override
    public void onBindViewHolder(DeviceManagementChangeAdapter.DeviceManagementViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Each value is read by position from the current list, so it must still hold as many
        // entries as getItemCount last reported.
        holder.getTitleView().setText(this.details.get(position).getTitle());
        holder.getDetailsView().setText(this.details.get(position).getSubTitle());
        holder.getImageView().setImageResource(this.details.get(position).getImageId());
    }

    @Override
    public DeviceManagementChangeAdapter.DeviceManagementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        LayoutInflater layoutInflater = this.inflater;
        if (layoutInflater == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutInflater");
            throw null;
        }

        View view = layoutInflater.inflate(R.layout.dm_change_list_item, parent, false);
        // Throws if inflation returned null, so a holder is never built on a null view.
        Intrinsics.checkExpressionValueIsNotNull(view, "layoutInflater.inflate(R\u2026list_item, parent, false)");
        return new DeviceManagementChangeAdapter.DeviceManagementViewHolder(view);
    }

    public DeviceManagementChangeAdapter() {
    }

    public DeviceManagementChangeAdapter(Context context, List<PrivacyViewModel> dmDetails) {
        // Runs the empty constructor first, then rejects a null context or list before either
        // field is set.
        this();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(dmDetails, "dmDetails");
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Intrinsics.checkExpressionValueIsNotNull(layoutInflater, "LayoutInflater.from(context)");
        this.inflater = layoutInflater;
        this.details = dmDetails;
    }

    public final class DeviceManagementViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView detailsView;
        public final ImageView imageView;

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getDetailsView() {
            return this.detailsView;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public DeviceManagementViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.dm_list_item_title);
            // Each lookup is checked before its cast, so a layout lacking one of these ids fails
            // here, with the lookup named in the message, instead of later during binding.
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.dm_list_item_title)");
            this.titleView = (TextView)view;
            view = itemView.findViewById(R.id.dm_list_item_details);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.dm_list_item_details)");
            this.detailsView = (TextView)view;
            view = itemView.findViewById(R.id.dm_list_item_image);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.dm_list_item_image)");
            this.imageView = (ImageView)view;
        }
    }
}
