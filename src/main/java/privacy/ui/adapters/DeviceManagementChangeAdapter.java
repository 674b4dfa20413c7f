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

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * List adapter to display device management change details.
 */
@Metadata(
        bv = {1, 0, 3},
        d1 = {"\u0000<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\f\u0012\b\u0012\u00060\u0002R\u00020\u00000\u0001:\u0001\u0016B\u001d\b\u0016\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006\u00a2\u0006\u0002\u0010\bB\u0005\u00a2\u0006\u0002\u0010\tJ\b\u0010\f\u001a\u00020\rH\u0016J\u001c\u0010\u000e\u001a\u00020\u000f2\n\u0010\u0010\u001a\u00060\u0002R\u00020\u00002\u0006\u0010\u0011\u001a\u00020\rH\u0016J\u001c\u0010\u0012\u001a\u00060\u0002R\u00020\u00002\u0006\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\rH\u0016R\u0014\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006X\u0082.\u00a2\u0006\u0002\n\u0000R\u000e\u0010\n\u001a\u00020\u000bX\u0082.\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u0017"},
        d2 = {"Lcom/lanrilor/privacy/ui/DeviceManagementDetailsAdapter;", "Landroidx/recyclerview/widget/RecyclerView$Adapter;", "Lcom/lanrilor/privacy/ui/DeviceManagementDetailsAdapter$ViewHolder;", "context", "Landroid/content/Context;", "dmDetails", "", "Lcom/lanrilor/privacy/changeNotification/PrivacyViewModel;", "(Landroid/content/Context;Ljava/util/List;)V", "()V", "layoutInflater", "Landroid/view/LayoutInflater;", "getItemCount", "", "onBindViewHolder", "", "holder", "position", "onCreateViewHolder", "parent", "Landroid/view/ViewGroup;", "viewType", "ViewHolder", "AWPrivacy_release"},
        k = 1,
        mv = {1, 1, 15}
)
public final class DeviceManagementChangeAdapter extends RecyclerView.Adapter<DeviceManagementChangeAdapter.DeviceManagementViewHolder> {
    public LayoutInflater inflater;
    public List<PrivacyViewModel> details;

    @Override
    public final int getItemCount() {
        List<PrivacyViewModel> detailList = this.details;
        if (detailList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dmDetails");
            throw null;
        }

        return detailList.size();
    }

    @Override
    public void onBindViewHolder(DeviceManagementChangeAdapter.DeviceManagementViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        holder.getTitleView().setText((CharSequence)((PrivacyViewModel)this.details.get(position)).getTitle());
        holder.getDetailsView().setText((CharSequence)((PrivacyViewModel)this.details.get(position)).getSubTitle());
        holder.getImageView().setImageResource(((PrivacyViewModel)this.details.get(position)).getImageId());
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
        Intrinsics.checkExpressionValueIsNotNull(view, "layoutInflater.inflate(R\u2026list_item, parent, false)");
        return new DeviceManagementChangeAdapter.DeviceManagementViewHolder(view);
    }

    public DeviceManagementChangeAdapter() {
    }

    public DeviceManagementChangeAdapter(Context context, List<PrivacyViewModel> dmDetails) {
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
