/*
 * Lists AWPrivacyData entries as clickable rows of a title and an optional description, inflated
 * from gdpr_privacy_list_item. Binding sets the title text and typeface, shows or hides the
 * description, and enables or disables the row; a click hands that row's entry and position to the
 * PrivacyListener given to the constructor. The holder reads the adapter's items and listener
 * fields at click time, so it always uses their current values.
 */
package privacy.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.privacy.R;

import com.lanrilor.privacy.ui.AWPrivacyData;
import com.lanrilor.privacy.ui.AWPrivacyFragmentsType;

import java.util.ArrayList;

/**
 * List adapter to display privacy items.
 */
public class PrivacyListAdapter extends RecyclerView.Adapter<PrivacyListAdapter.PrivacyViewHolder> {

    public ArrayList<AWPrivacyData> items;
    public PrivacyListener listener;
    public LayoutInflater inflater;

    public PrivacyListAdapter(Context context, ArrayList<AWPrivacyData> items, PrivacyListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PrivacyListAdapter.PrivacyViewHolder holder, int position) {

        holder.titleView.setText(items.get(position).getTitle());
        holder.titleView.setTypeface(items.get(position).getTypeface());

        if (!TextUtils.isEmpty(items.get(position).getDescription())) {
            holder.detailsView.setText(items.get(position).getDescription());
            // Visibility is set in both branches because holders are reused; otherwise a row
            // without a description could keep the visibility left by the previous row.
            holder.detailsView.setVisibility(View.VISIBLE);
        }
        else
            holder.detailsView.setVisibility(View.GONE);

        // A web view item without a URL cannot be opened
        if (items.get(position).getFragmentType().equals(AWPrivacyFragmentsType.WEBVIEW_FRAGMENT) && TextUtils.isEmpty(items.get(position).getUrl())) {
            holder.itemView.setEnabled(false);
        } else {
            // The enabled state is reset on every bind for the same reason, so a recycled row does
            // not stay disabled.
            holder.itemView.setEnabled(true);
        }

    }

    @Override
    public PrivacyListAdapter.PrivacyViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return new PrivacyViewHolder(inflater.inflate(R.layout.gdpr_privacy_list_item, parent, false));
    }

    public class PrivacyViewHolder extends RecyclerView.ViewHolder{

        public TextView titleView, detailsView;

        public PrivacyViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.gdpr_list_item_title);
            detailsView = (TextView) itemView.findViewById(R.id.gdpr_list_item_details);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getLayoutPosition is read when the click happens, so the entry handed
                        // over matches where the row sits now rather than where it was first
                        // bound.
                        listener.onItemClick(items.get(getLayoutPosition()), getLayoutPosition());
                    }
                }
            });
        }
    }
}
