/*
 * Expandable list that keeps its adapter typed as StickyExpandableAdapter and makes detail rows
 * act as a single selection. A caller's child-click listener is wrapped, so each click first
 * clears the enabled flag on the last clicked detail model, sets it on the clicked one, and then
 * passes the click on. While the adapter reports an empty group, clicks are consumed with a toast
 * and never reach the caller.
 */
package com.lanrilor.visionux.ui.stickyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.stickyheader.StickyExpandableAdapter;
import app.cache.model.CacheSettings;

public class StickyListView extends ExpandableListView {
    public OnChildClickListener childClickListener;
    public CacheSettings lastClickedDetailViewModel;
    public StickyExpandableAdapter originalAdapter;

    public StickyListView(Context context) {
        super(context);
    }

    public StickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Nullable
    public CacheSettings getLastClickedDetailViewModel() {
        return lastClickedDetailViewModel;
    }
    @NonNull
    public StickyExpandableAdapter getOriginalAdapter() {
        return originalAdapter;
    }
    @Override
    public void setAdapter(@NonNull ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must be a StickyExpandableAdapter, because hasGroups, hasEmptyGroup and
        // selectedDetailView are read through this typed reference.
        originalAdapter = (StickyExpandableAdapter) adapter;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.childClickListener = onChildClickListener;
        // The wrapper is installed only with a non-null caller listener, which its last line calls
        // without a null check.
        super.setOnChildClickListener(onChildClickListener == null ? null : internalChildClickListener);
    }

    public final OnChildClickListener internalChildClickListener =
            (expandableListView, view, groupPosition, childPosition, l) -> {
                if (originalAdapter.hasEmptyGroup) {
                    Toast.makeText(getContext(), "refreshing", Toast.LENGTH_SHORT).show();
                    return true;
                }

                // On the first click nothing has been remembered yet, so a row the adapter marked
                // as selected is taken as the previous one and is cleared below.
                if (getLastClickedDetailViewModel() == null && originalAdapter.selectedDetailView != null) {
                    setLastClickedDetailViewModel(originalAdapter.selectedDetailView.getViewModel());
                }
                boolean changed = false;
                // Only rows on screen are children, so this search finds the previous row only if
                // it is visible; it is rebound so it redraws as disabled.
                for (int i = 0; i < getChildCount(); i++) {
                    View headerView = getChildAt(i);
                    if (headerView instanceof DetailView) {
                        DetailView detailView = (DetailView) headerView;
                        CacheSettings viewModel = detailView.getViewModel();
                        if (viewModel.equals(getLastClickedDetailViewModel())) {
                            viewModel.setEnabled(false);
                            detailView.setViewModel(viewModel);
                            changed = true; //uncheck the previous view
                            break;
                        }
                    }
                }
                //Last clicked View is off screen
                if (!changed && getLastClickedDetailViewModel() != null) {
                    // If the previous row is off screen, only its model's flag is cleared and no
                    // view is rebound.
                    getLastClickedDetailViewModel().setEnabled(false);
                }

                if (view instanceof DetailView) {
                    // The clicked row is enabled, rebound so it redraws, and remembered for the
                    // next click.
                    DetailView detailView = (DetailView) view;
                    CacheSettings viewModel = detailView.getViewModel();
                    viewModel.setEnabled(true);
                    detailView.setViewModel(viewModel);
                    setLastClickedDetailViewModel(detailView.getViewModel());
                }

                // Installed only while a caller's listener is set.
                return childClickListener.onChildClick(expandableListView, view, groupPosition, childPosition, l);
            };

    private CacheSettings setLastClickedDetailViewModel(CacheSettings viewModel) {
        lastClickedDetailViewModel = viewModel;
        return lastClickedDetailViewModel;
    }
}
