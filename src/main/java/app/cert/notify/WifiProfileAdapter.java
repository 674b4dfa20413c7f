/*
 * Shows the stored credential notifications as a RecyclerView list: one row per item, with an
 * explanation chosen by notification type and an install button. Pressing the button records the
 * row position and passes it to the OnInstallClickListener. From then on getItemViewType reports 1
 * for that position. When that row is bound again, it shows as installed: the button is disabled,
 * has no text and carries an icon.
 */
package app.cert.notify;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.notification3.CredentialNotification;
import app.resources.DrawableResources;
import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class WifiProfileAdapter extends RecyclerView.Adapter<WifiProfileAdapter.ViewHolder>
{
    public OnInstallClickListener listener;
    public ArrayList<CredentialNotification> items;
    /**
     * Holds the positions whose install button was pressed. Each click adds an entry, so a
     * position can appear more than once.
     */
    public List<Integer> selectedPositions;
    public Context context;

    public WifiProfileAdapter(ArrayList<CredentialNotification> credentialNotifications, OnInstallClickListener listener)
    {
        this.items = credentialNotifications;
        this.listener = listener;
        selectedPositions = new ArrayList<>();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        // The parent's context is kept so the installed drawable can be loaded during binding.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutRes2.listview_wifiprofiles, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        CredentialNotification credentialNotification = items.get(position);


        // Any other type sets no text, so a recycled row keeps its previous description.
        switch (credentialNotification.getType()) {
            case WIFI_CERT_INSTALL:
                holder.description.setText(StringIds.cert_activity_cert_profiles_explanation);
                break;
            case ENTERPRISE_EAP_PASSWORD:
                holder.description.setText(StringIds.cert_activity_peap_explanation);
                break;
            case CRED_STORE:
                holder.description.setText(StringIds.cert_activity_credstore_explanation);
        }

        // RecyclerView pools view holders by view type, so the installed styling set here is not
        // carried onto rows of type 0.
        if (getItemViewType(position) == 1) {
            holder.installButton.setEnabled(false);
            holder.installButton.setText("");
            Drawable drawable = ContextCompat.getDrawable(context, DrawableResources.ic_installed);
            holder.installButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

        holder.installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is stored and passed on. The adapter triggers
                // no rebind itself, so the installed look appears only when the row is next bound.
                selectedPositions.add(position);
                listener.onInstallClick(position);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return selectedPositions.contains(position) ? 1 : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView description;
        public Button installButton;

        public ViewHolder(View itemView)
        {
            super(itemView);

            description = itemView.findViewById(ViewIds.wifiProfileDescription);
            installButton = itemView.findViewById(ViewIds.wifiProfileInstallButton);
        }
    }

    public interface OnInstallClickListener
    {
        void onInstallClick(int viewHolderId);
    }

}
