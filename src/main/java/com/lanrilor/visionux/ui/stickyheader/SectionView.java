/*
 * Shows a section row by binding an ItemStyle model into a data-bound layout, and passes taps on
 * the bound text to an optional edit listener. onFinishInflate must create the binding before
 * setViewModel, which writes the model through it and wires the click. setActive changes the
 * selected flag on the current model, so a model must already be set.
 */
package com.lanrilor.visionux.ui.stickyheader;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.res.binding.TextBinding;
import app.cache.model.ItemStyle;

/**
 * Creates the UI for a SectionView (a section row in the list).
 *
 */
public class SectionView extends RowView {

    public ItemStyle viewModel;
    public TextBinding binding;
    public OnEditClickListener editClickListener;

    public SectionView(@NonNull Context context) {
        super(context);
    }

    public SectionView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    @NonNull
    public ItemStyle getViewModel() {
        return viewModel;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        binding = DataBindingUtil.bind(getRootView());
    }


    public void setActive(boolean isActive) {
        this.viewModel.setSelected(isActive);
    }

    public void setOnEditClickListener(@NonNull OnEditClickListener listener) {
        this.editClickListener = listener;
    }

    public void setViewModel(@NonNull ItemStyle viewModel) {
        this.viewModel = viewModel;
        binding.setModel(viewModel);
        // The lambda reads editClickListener at tap time, so a listener set after setViewModel
        // still receives taps.
        binding.text.setOnClickListener(v -> {
            if (editClickListener != null) {
                editClickListener.onEditClick();
            }
        });
    }

    public interface OnEditClickListener {
        void onEditClick();
    }
}
