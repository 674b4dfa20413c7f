/*
 * Shows one detail row of a section by binding a CacheSettings model into a data-bound layout. The
 * row's icon is indented by the model's level and is shown, removed or left blank according to the
 * model's counts. onFinishInflate must create the binding before setViewModel runs, because
 * setViewModel writes through it.
 */
package com.lanrilor.visionux.ui.stickyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.res.DimenResources;
import app.res.binding.ImageBinding;
import app.cache.model.CacheSettings;

/**
 * Creates the UI for a DetailView (a detail row inside a section).
 *
 */
public class DetailView extends RowView {

    public ImageBinding binding;
    public CacheSettings viewModel;

    public DetailView(Context context) {
        super(context);
    }

    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calculate the left margin for the given indentation level.
     *
     * @param level indentation level of the row.
     * @return the margin in pixels, 0 for levels below 1.
     */
    public final int calculateIndent(int level) {
        int margins = 0;
        if (level > 0) {
            // The margin grows linearly with level: level 3 with a row_indentation of 16px gives
            // 48px, and levels of 0 or below leave it at 0.
            margins = level * getContext().getResources()
                    .getDimensionPixelSize(DimenResources.row_indentation);
        }

        return 0 + margins;
    }

    @NonNull
    public CacheSettings getViewModel() {

        return viewModel;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        binding = DataBindingUtil.bind(getRootView());
    }


    public void setViewModel(@NonNull CacheSettings viewModel) {
        this.viewModel = viewModel;
        binding.setModel(viewModel);
        ImageView icon = binding.icon;
        int margin = calculateIndent(viewModel.getClampedLevel());
        // The cast needs the icon to sit inside a RelativeLayout; only the left margin is set, and
        // setLayoutParams makes the change take effect.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) icon.getLayoutParams();
        params.setMargins(margin, 0, 0, 0);
        icon.setLayoutParams(params);

        // Removes the icon when the count is 1.
        if (viewModel.getCount() == 1) {
            icon.setVisibility(View.GONE);
        } else {
            // INVISIBLE keeps the icon's space in the layout while not drawing it, unlike GONE in
            // the count-1 case above.
            if (viewModel.getCount() == 0 && viewModel.getVersion() == 0) {
                icon.setVisibility(View.INVISIBLE);
            } else {
                icon.setVisibility(View.VISIBLE);
            }
        }
    }
}
