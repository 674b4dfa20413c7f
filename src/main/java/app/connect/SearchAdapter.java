/*
 * List adapter that shows a filterable list of items, rendering each item's toString and
 * optionally bolding and underlining the part that matches the current query. It keeps the full
 * list and a separately held visible list; getView, getCount and getItem all read the visible
 * list. Filtering goes through a SuggestionFilter built on first use. The filter writes the query
 * into filterText and replaces the visible list when results are published, and the adapter then
 * notifies its observers.
 */
package app.connect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.resources.LayoutRes2;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter<T> extends BaseAdapter implements Filterable {
    private List<T> visibleItems;
    private List<T> allItems;
    private OnItemClickListener itemClickListener;
    private SuggestionFilter<T> filter;
    private String filterText = "";
    private final SpanHighlighter highlighter;
    private LayoutInflater inflater;

    public SearchAdapter(Context context, final List<T> content,
                         OnItemClickListener onItemClickListener, SpanHighlighter spanHighlighter, LayoutInflater inflater) {
        allItems = content;
        itemClickListener = onItemClickListener;
        // Starts as a copy of the full list, so replacing the visible list later never changes
        // allItems.
        visibleItems = new ArrayList<>(allItems);
        this.highlighter = spanHighlighter;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The names cross over: the filter's getCurrentItems returns the full list and its
            // getAllItems returns the visible list. A longer query therefore narrows what is
            // shown, while a shorter or empty one starts again from everything.
            filter = new SuggestionFilter<>(new FilterSource<T>() {
                @Override
                public void setFilterText(String filter) {
                    SearchAdapter.this.setFilterText(filter);
                }

                @Override
                public List<T> getCurrentItems() {
                    return SearchAdapter.this.getAllItems();
                }

                @Override
                public List<T> getAllItems() {
                    return getVisibleItemsList();
                }

                @Override
                public void setCurrentItems(List<T> filteredItems) {
                    setVisibleItems(filteredItems);
                    // publishResults calls this on the main thread, so the list refreshes right
                    // after the new items are set.
                    notifyDataSetChanged();
                }
            });
        }

        return filter;
    }

    @Override
    public T getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids change whenever filtering changes the visible list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(LayoutRes2.groupname_listitem, null);
            holder.label = (TextView) convertView.findViewById(ViewIds.groupname_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String label = visibleItems.get(position).toString();
        if (highlighter == null) {
            holder.label.setText(label);
        } else {
            // filterText is the last query the filter recorded, so the highlighting follows the
            // most recent filtering.
            holder.label.setText(highlighter.highlight(label, filterText));
        }

        if (itemClickListener != null) {
            // Set on every bind because recycled rows would otherwise keep the previous position.
            // The item is read at click time and passed as its toString.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    itemClickListener.onItemClick(position, visibleItems.get(position).toString());
                }
            });
        }

        return convertView;
    }

    public void setFilterText(String text) {
        filterText = text;
    }

    public List<T> getAllItems() {
        return allItems;
    }

    public List<T> getVisibleItemsList() {
        return visibleItems;
    }

    public void setVisibleItems(List<T> visibleItems) {
        this.visibleItems = visibleItems;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    private class ViewHolder {
        public TextView label;
    }
}
