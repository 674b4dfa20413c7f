/*
 * Lists the SSL pinning result for each host that SSLPinningConnectivityLoader returns, one row
 * per status, and hands the finished list to a listener. onAttach keeps the hosting context weakly
 * as the listener when it implements StatusListener. onActivityCreated installs an empty
 * StatusAdapter and starts loader 0, whose results onLoadFinished copies into the adapter before
 * notifying. Each row shows a host heading, the time the row was bound, and colored connection and
 * pin-validation texts chosen from the status's reachability.
 */
package com.lanrilor.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.lanrilor.solleno.SSLPinningConnectivityLoader;
import com.lanrilor.solleno.SSLPinningStatus;

import app.init.ColorIds;
import app.res.strings.LayoutIds;
import app.init.ViewIds;
import app.init.ResourceIds;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SSLPinningStatusFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<SSLPinningStatus>> {
    /**
     * Starts as an empty reference so onLoadFinished can call get() without checking the
     * reference. Holding the listener weakly keeps the fragment from pinning the activity in
     * memory.
     */
    public WeakReference<StatusListener> statusListener = new WeakReference<>(null);

    /**
     * A long time-of-day format in the default locale; no date part is shown.
     */
    public final DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.LONG);

    public interface StatusListener {
        void onStatusesLoaded(@NonNull SSLPinningStatusFragment fragment, @NonNull List<SSLPinningStatus> statuses);
    }



    /**
     * Rows show this moment rather than a time carried by the status, so each rebind of a row
     * refreshes the displayed time.
     */
    @NonNull
    public Date getCurrentDate() {
        return new Date();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatusAdapter adapter = new StatusAdapter(getContext());
        setListAdapter(adapter);
        // initLoader reuses an existing loader with id 0, for example after a configuration
        // change. onCreateLoader runs only when no such loader exists yet.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StatusListener) {
            statusListener = new WeakReference<>((StatusListener) context);
        }
    }

    @Override
    public Loader<List<SSLPinningStatus>> onCreateLoader(int id, Bundle args) {
        SSLPinningConnectivityLoader loader = new SSLPinningConnectivityLoader(getActivity().getApplicationContext());
        // forceLoad starts the background load at once instead of waiting for the loader to be
        // started.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<SSLPinningStatus>> loader, List<SSLPinningStatus> data) {
        // Clearing first makes each delivery replace the rows rather than append to them.
        StatusAdapter adapter = (StatusAdapter) getListAdapter();
        adapter.clear();
        // addAll takes an array here; sizing it to data.size() lets toArray fill this array in
        // place.
        SSLPinningStatus[] items = new SSLPinningStatus[data.size()];
        items = data.toArray(items);
        adapter.addAll(items);
        StatusListener listener = statusListener.get();
        if (listener != null) {
            // The listener gets a read-only view of the loader's list, not a copy of it.
            listener.onStatusesLoaded(this, Collections.unmodifiableList(data));
        }
    }

    @Override
    public void onLoaderReset(Loader<List<SSLPinningStatus>> loader) {
        ((StatusAdapter) getListAdapter()).clear();

    }

    /**
     * Caches a row's four text views so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        public final TextView headerText;
        public final TextView statusText;
        public final TextView connToHostText;
        public final TextView pinValidationText;

        public ViewHolder(TextView headerText, TextView statusText, TextView connToHostText, TextView pinValidationText) {
            this.headerText = headerText;
            this.statusText = statusText;
            this.connToHostText = connToHostText;
            this.pinValidationText = pinValidationText;
        }
    }


    public class StatusAdapter extends ArrayAdapter<SSLPinningStatus> {
        public StatusAdapter(@NonNull Context context) {
            super(context, LayoutIds.awsdk_ssl_pinning_status_item);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder viewHolder;
            final View view;
            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(LayoutIds.awsdk_ssl_pinning_status_item, null);
                TextView headerText = view.findViewById(ViewIds.header_text);
                TextView statusText = view.findViewById(ViewIds.status_text);
                TextView connToHostText = view.findViewById(ViewIds.conn_to_host_text);
                TextView pinValidationText = view.findViewById(ViewIds.pin_validation_text);
                viewHolder = new ViewHolder(headerText, statusText, connToHostText, pinValidationText);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                // A recycled row still carries the holder that setTag stored when it was first
                // inflated.
                viewHolder = (ViewHolder) view.getTag();
            }
            SSLPinningStatus item = getItem(position);
            bindStatus(item, viewHolder);
            return view;
        }

        public final void bindStatus(@NonNull SSLPinningStatus status, @NonNull ViewHolder holder) {
            Resources resources = getResources();
            // Only these two host types set the header. Any other type leaves whatever text a
            // recycled row already had, or the layout's default.
            if (status.hostType == SSLPinningStatus.HostType.AUTO_DISCOVERY) {
                holder.headerText.setText(resources.getString(ResourceIds.awsdk_trust_service, status.host));
            } else if (status.hostType == SSLPinningStatus.HostType.DEVICE_SERVICES) {
                holder.headerText.setText(resources.getString(ResourceIds.awsdk_device_services, status.host));
            }
            final Date currentDate = getCurrentDate();
            final String dateString = resources.getString(ResourceIds.awsdk_last_update_attempt_on, dateFormat.format(currentDate));
            holder.statusText.setText(dateString);
            final int connStringId;
            final int connColorId;
            final int validStringId;
            final int validColorId;
            // Any reachability other than the three REACHABLE cases counts as a failure for both
            // connection and validation. For example, REACHABLE_INVALID shows connection success
            // in green and validation failure in red. REACHABLE_NA shows success, then "not
            // applicable" in the secondary text color.
            switch (status.reachability) {
                case REACHABLE_VALID:
                    connStringId = ResourceIds.awsdk_success;
                    connColorId = ColorIds.awsdk_green500;
                    validStringId = ResourceIds.awsdk_success;
                    validColorId = ColorIds.awsdk_green500;
                    break;
                case REACHABLE_INVALID:
                    connStringId = ResourceIds.awsdk_success;
                    connColorId = ColorIds.awsdk_green500;
                    validStringId = ResourceIds.awsdk_failure;
                    validColorId = ColorIds.awsdk_red500;
                    break;
                case REACHABLE_NA:
                    connStringId = ResourceIds.awsdk_success;
                    connColorId = ColorIds.awsdk_green500;
                    validStringId = ResourceIds.awsdk_not_applicable;
                    validColorId = ColorIds.textSecondary;
                    break;
                default:
                    connStringId = ResourceIds.awsdk_failure;
                    connColorId = ColorIds.awsdk_red500;
                    validStringId = ResourceIds.awsdk_failure;
                    validColorId = ColorIds.awsdk_red500;
                    break;
            }
            holder.connToHostText.setText(connStringId);
            holder.connToHostText.setTextColor(resources.getColor(connColorId));
            holder.pinValidationText.setText(validStringId);
            holder.pinValidationText.setTextColor(resources.getColor(validColorId));
        }
    }

}
