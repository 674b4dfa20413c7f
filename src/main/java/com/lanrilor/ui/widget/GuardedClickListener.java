/*
 * Wraps a caller's click listener: clicks during loading are dropped; otherwise the inherited
 * handler shows loading first, then the listener receives the HubLoadingButton, not the clicked
 * view.
 */
package com.lanrilor.ui.widget;

import android.view.View;

public class GuardedClickListener extends HubLoadingButton.LoadingClickListener {
    public final HubLoadingButton hubButton;
    public final View.OnClickListener listener;

    public GuardedClickListener(HubLoadingButton hubButton, View.OnClickListener listener) {
        hubButton.super();
        this.hubButton = hubButton;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (hubButton.isLoading()) {
            return;
        }

        super.onClick(view);
        listener.onClick(hubButton);
    }
}
