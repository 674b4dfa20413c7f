/*
 * Shows the migration message with two actions: opening another installed app by its package name,
 * or closing. The host is picked up as HostListener in onAttach, supplies the text in
 * onViewCreated and handles close; onDetach drops it. Views are bound in onCreateView and their
 * click listeners are set in onActivityCreated, so the listeners rely on the views already being
 * bound.
 */
package com.lanrilor.workspace.ui.migration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.sdkinfo.WsLog;
import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.resources.ViewIds;

public class MigrationCompletedFragment extends Fragment {

    public AppCompatImageView closeButton;
    public AppCompatTextView messageView;
    /**
     * Null when the host doesn't implement HostListener, or after detach. Both places that use it
     * check for null.
     */
    public HostListener listener;
    public Button openHubButton;

    public interface HostListener {
        void onClose();
        String getMessage();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        openHubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // getLaunchIntentForPackage returns null when the package isn't installed or
                    // has no launcher entry. The else branch reports that case with a toast.
                    Intent intent = getActivity()
                            .getPackageManager()
                            .getLaunchIntentForPackage("com.lanrilor.androidagent");
                    if (intent != null) {
                        WsLog.info(MigrationCompletedFragment.class.getSimpleName(), "Unable to launch Hub");
                        startActivity(intent);
                        // The host activity is finished once the other app has been started.
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), StringIds.unable_to_open_hub, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    WsLog.info(MigrationCompletedFragment.class.getSimpleName(), "Activity is null");
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, because onDetach may have cleared the listener since the
                // view was set up.
                HostListener listener = getListener(MigrationCompletedFragment.this);
                if (listener != null) {
                    listener.onClose();
                } else {
                   // Without a host listener the whole task is closed instead, provided the
                   // fragment is still attached to an activity.
                   if ( getActivity() != null) {
                       getActivity().finishAffinity();
                   }
                }
            }
        });

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a host implementing HostListener is used. Any other host gets no message, and close
        // falls back to finishAffinity.
        if (context instanceof HostListener) {
            listener = (HostListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                LayoutRes2.fragment_migration_completed, container, false);
        openHubButton = view.findViewById(ViewIds.open_hub);
        closeButton = view.findViewById(ViewIds.close);
        messageView = view.findViewById(ViewIds.message);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onAttach, so the host's message is available here. With no listener the
        // layout's default text stays.
        if (listener != null) {
            messageView.setText(listener.getMessage());
        }
    }

    /**
     * Static accessor used by the close handler to read the listener as it is at click time.
     */
    public static HostListener getListener(MigrationCompletedFragment fragment) {
        return fragment.listener;
    }
}
