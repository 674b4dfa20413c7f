/*
 * Shows account settings rows in a RecyclerView, one row per title and description pair. Rows are
 * inflated from one layout and all share the click listener given to the constructor, which may be
 * null. Binding copies each non-empty string into its text view and makes that view visible.
 */
package d.a.e0.u.view.settings;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.res.strings.LayoutIds;
import app.init.ViewIds;

import java.util.List;

public class AccountSettingsAdapter extends RecyclerView.Adapter<AccountSettingsAdapter.AccountViewHolder> {

    /**
     * Held as given, not copied, so the item count follows later changes to this list; callers
     * must still notify the adapter of those changes.
     */
    public final List<Pair<String, String>> items;
    public final View.OnClickListener itemClickListener;

    public AccountSettingsAdapter(@NonNull List<Pair<String, String>> items,
                                  @Nullable View.OnClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {

        Pair<String, String> item = items.get(position);
        // An empty or null string leaves that view's visibility and text unchanged, so a reused
        // holder can still show what an earlier bind set.
        if (!TextUtils.isEmpty(item.first)) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.first);
        }

        if (!TextUtils.isEmpty(item.second)) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(item.second);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.awsdk_account_settings_row, parent, false);
        view.setOnClickListener(itemClickListener);
        return new AccountViewHolder(view);
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descriptionView;


        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ViewIds.awsdk_account_settings_title);
            descriptionView = (TextView) itemView.findViewById(ViewIds.awsdk_account_settings_desc);
        }
    }
}
