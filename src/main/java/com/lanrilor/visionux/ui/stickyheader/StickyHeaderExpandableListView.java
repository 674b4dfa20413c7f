/*
 * Lays a floating section header over an expandable list and keeps it on the section that holds
 * the first visible row while the list scrolls. On first attach the inner StickyListView is found
 * or created, and this view registers as its scroll listener, forwarding events to any outside
 * listener. Each scroll calls updateHeader, which asks the adapter and the SectionLocator for the
 * first row's state and section. It rebuilds the header in createStickyHeader when the section
 * changes and otherwise pushes it with animateHeader; updateForeground then switches the header's
 * shadow on or off.
 */
package com.lanrilor.visionux.ui.stickyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import app.res.ColorResources;
import app.res.DimenResources;
import app.res.DrawableIds;
import app.res.strings.LayoutIds;
import app.ui.stickyheader.ListItemState;
import app.cache.model.CacheSettings;
import app.cache.model.ItemStyle;
import app.ui.decor.ContextExtensionsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class StickyHeaderExpandableListView extends FrameLayout implements AbsListView.OnScrollListener{
    /**
     * The returned section value is later passed to adapter.getView and smoothScrollToPosition, so
     * it must be the flat list position of the section's own row.
     */
    public interface SectionLocator {
        int getSectionForPosition(int position);
    }

    public interface SectionDataSource {
        LinkedHashMap<ItemStyle, ArrayList<CacheSettings>> getSectionMap();
        LinkedHashSet<SectionView> getHeaderSections();
    }

    public boolean initialized;
    public boolean stickyHeaderEnabled = true;
    public StickyListView listView;
    public FrameLayout stickyHeaderContainer;
    public SectionView stickyHeaderView;
    public Adapter adapter;
    /**
     * -1 matches no section, so the first updateHeader call always builds a header.
     */
    public int stickyPosition = -1;
    public AbsListView.OnScrollListener scrollListener;
    public SectionLocator indexer;
    public int headerHeight;
    public Context context;

    public StickyHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 56dp is only a first estimate, used to measure the first header; createStickyHeader and
        // animateHeader replace it with the header's real height.
        headerHeight = (int) ContextExtensionsKt.convertDpToPixel(context,  56);

    }

    public final OnClickListener headerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (stickyHeaderView == null) {
                return;
            }
            // A tap scrolls the list back to the section row the header stands for; sections of
            // rank 1 are left alone.
            if (stickyHeaderView.getViewModel().getRank() != 1) {
                listView.smoothScrollToPosition(stickyPosition);
            }
        }
    };

    public final void updateForeground() {
        if (stickyHeaderView == null) {
            return;
        }
        View firstChild = listView.getChildAt(0);
        // When the real section row sits flush at the top under the header, both show the same
        // thing, so the shadow is dropped.
        if (firstChild instanceof SectionView && ((SectionView) firstChild).getViewModel().equals(stickyHeaderView.getViewModel()) && firstChild.getTop() == 0) {
            stickyHeaderContainer.setForeground(null);
        } else {
            if (stickyHeaderView.getViewModel().isActive()) {
                // The drawable is loaded only when none is set, so repeated scroll events do not
                // reload it.
                if (stickyHeaderContainer.getForeground() == null) {
                    stickyHeaderContainer.setForeground(ContextCompat.getDrawable(getContext(), DrawableIds.elevation));
                    stickyHeaderContainer.setForegroundGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
                }

            } else {
                stickyHeaderContainer.setForeground(null);
            }
        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag stops a detach and reattach from scanning the children and registering the
        // scroll listener again.
        if (!initialized) {
            initListView();
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header updates, and the forwarded onScroll, happen only while the typed adapter has
        // groups; onScrollStateChanged is forwarded without this check.
        if (listView.getOriginalAdapter() != null && listView.getOriginalAdapter().hasGroups()) {
            updateHeader(firstVisibleItem);
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void setAdapter(Adapter adapter) {
        // Null is ignored, so an adapter stays in place once set.
        if (adapter != null) {
            this.adapter = adapter;
        }
    }

    @VisibleForTesting
    public void setChildListView(StickyListView listView) {
        // Unlike setListView, this does not register this view as the list's scroll listener, so
        // no header updates follow from scrolling.
        this.listView = listView;
    }

    public void setIndexer(SectionLocator indexer) {
        this.indexer = indexer;
    }

    public void setListView(StickyListView listView) {
        this.listView = listView;
        // An AbsListView keeps a single scroll listener, so outside listeners must go through
        // setOnScrollListener here rather than onto the list.
        this.listView.setOnScrollListener(this);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setStickyHeaderEnabled(boolean stickyHeaderEnabled) {
        this.stickyHeaderEnabled = stickyHeaderEnabled;
    }

    @Nullable
    public final ListItemState getRowProperties(View headerView) {
        if (headerView == null) {
            return null;
        }
        if (headerView instanceof RowView) {
            RowView sectionView = (RowView) headerView;
            return sectionView.getProperties();
        } else {
            return null;
        }
    }

    /**
     * Update header information based on adapter data.
     *
     * @param firstVisibleItem position of first visible item
     */
    public final void updateHeader(int firstVisibleItem) {
        if (!isStickyHeaderEnabled()) {
            return;
        }
        if (adapter == null && listView != null) {
            // ExpandableListView.getAdapter returns a flat adapter in which groups and children
            // share one position range, which is the range firstVisibleItem uses.
            setAdapter(listView.getAdapter());
        }
        if (adapter != null && indexer != null) {
            // A fresh row is built with no convertView just so its ListItemState can be read.
            View firstVisibleView = adapter.getView(firstVisibleItem, null, this);
            if (firstVisibleView == null) {
                return;
            }
            ListItemState rowProperties = getRowProperties(firstVisibleView);
            if (rowProperties == null) {
                return;
            }
            int section = indexer.getSectionForPosition(firstVisibleItem);
            // A group row at the top rebuilds the header on a section change and otherwise pushes
            // it. A child row rebuilds when needed, then pushes the header only if its state is
            // expanded, and otherwise snaps the header back to its resting place.
            if (rowProperties.getGroup()) {
                if (stickyPosition != section) {
                    createStickyHeader(section);
                } else {
                    animateHeader();
                }
            } else {
                if (stickyPosition != section) {
                    createStickyHeader(section);
                }
                if (rowProperties.getExpanded()) {
                    animateHeader();
                } else {
                    if (stickyHeaderContainer != null && stickyHeaderContainer.getTranslationY() != 0) {
                        stickyHeaderContainer.setTranslationY(0);
                    }
                }
            }
            updateForeground();
        }
    }

    /**
     * Replace the sticky header view to show {@param sectionPosition}.
     *
     * @param sectionPosition The position of the section.
     */
    public final void createStickyHeader(int sectionPosition) {
        View visibleView = adapter.getView(sectionPosition, null, this);
        SectionView fabarSectionView = (SectionView) LayoutInflater.from(getContext())
                .inflate(LayoutIds.section_header_view, null);

        if (visibleView == null) {
            return;
        }

        if (visibleView instanceof SectionView) {
            SectionView sectionView = (SectionView) visibleView;
            if (sectionView.getViewModel() == null) {
                return;
            }
            // Rank-1 sections get no sticky header. The removal and the stickyPosition update run
            // later through post, so calls made before then still see the old position and may
            // request removal again.
            if (sectionView.getViewModel().getRank() == 1) {
                if (stickyHeaderContainer != null) {
                    post(() -> {
                        removeView(stickyHeaderContainer);
                        stickyHeaderView = null;
                        stickyHeaderContainer = null;
                        stickyPosition = sectionPosition;
                    });
                }
                return;
            }
            ListItemState rowProperties = getRowProperties(visibleView);
            if (rowProperties == null) {
                return;
            }
            fabarSectionView.setProperties(rowProperties);
            fabarSectionView.setViewModel(sectionView.getViewModel());
            // Measuring exactly at this view's width and headerHeight makes the header's measured
            // height equal headerHeight, and that height becomes its layout height.
            fabarSectionView.measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
            fabarSectionView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    fabarSectionView.getMeasuredHeight(), Gravity.TOP));
            removeView(stickyHeaderContainer);
            stickyHeaderView = fabarSectionView;

            stickyHeaderContainer = new FrameLayout(getContext());
            // The container is taller than the section by the shadow height, leaving room below
            // the header for the shadow drawable that updateForeground places at the bottom.
            int height = (int) (getResources().getDimension(DimenResources.section_minheight) +
                    getResources().getDimension(DimenResources.actionbar_shadow_height));

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            stickyHeaderContainer.setLayoutParams(layoutParams);

            stickyHeaderView.setBackgroundColor(ContextCompat.getColor(getContext(), ColorResources.backgroundSideNav));
            stickyHeaderView.setOnClickListener(headerClickListener);
            stickyHeaderContainer.addView(stickyHeaderView);

            addView(stickyHeaderContainer);
            stickyPosition = sectionPosition;

            headerHeight = stickyHeaderView.getHeight();
            // A view just added has not been laid out yet, so getHeight is 0 and the measured
            // height is used.
            if (headerHeight == 0) {
                headerHeight = stickyHeaderView.getMeasuredHeight();
    }
            stickyPosition = sectionPosition;
            // A new header starts unshifted; animateHeader moves it on later scrolls.
            stickyHeaderContainer.setTranslationY(0);
            updateForeground();
        }
    }

    public final void initListView() {
        int childCount = getChildCount();
        // If several StickyListView children exist, the last one found becomes the list.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof StickyListView) {
                setListView((StickyListView) child);
            } else if (child instanceof ProgressBar) {
                ProgressBar progressBar = (ProgressBar) child;
            }
        }
        if (listView == null) {
            setListView(new StickyListView(context));
        }
        initialized = true;
    }

    /**
     * Handles the push header animation when two sections are nearby.
     */
    public final void animateHeader() {
        View secondVisibleView = listView.getChildAt(1);
        View firstVisibleView = listView.getChildAt(0);

        if (secondVisibleView == null || firstVisibleView == null || stickyHeaderView == null ||
                stickyHeaderContainer == null) {
            return;
        }

        if (firstVisibleView instanceof SectionView) {
            SectionView sectionView = (SectionView) firstVisibleView;
            if (sectionView.getViewModel() == null) {
                return;
            }
            // The header copies the first visible section row's state and model, so it matches the
            // row that is scrolling under it.
            stickyHeaderView.setProperties(getRowProperties(firstVisibleView));
            stickyHeaderView.setViewModel(sectionView.getViewModel());
        }

        ListItemState rowProperties = getRowProperties(secondVisibleView);
        if (rowProperties != null && rowProperties.getGroup()) {

            int height;
            if (stickyHeaderView.getMeasuredHeight() > 0) {
                if (stickyHeaderView.getMeasuredHeight() != headerHeight) {
                    headerHeight = stickyHeaderView.getMeasuredHeight();
                }
            }
            // This reduces to the second row's top minus the first row's height: a second group
            // row at top 40 under a 56px first row gives -16, pushing the header up 16px, and it
            // reaches 0 when the first row is fully in view.
            height = secondVisibleView.getTop() - headerHeight +
                    (headerHeight - firstVisibleView.getMeasuredHeight());

            Log.v("vision:", "Delta "+height );

            stickyHeaderContainer.setTranslationY(height);
        } else {
            Log.v("vision:", "Dont Animate");
            return;
        }
    }

    public boolean isStickyHeaderEnabled() {
        return stickyHeaderEnabled;
    }


}
