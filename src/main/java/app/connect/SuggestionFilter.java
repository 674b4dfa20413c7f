/*
 * Android Filter that keeps items whose text starts with the query, ignoring case, and hands them
 * back through a FilterSource. performFiltering runs the matching off the main thread, and
 * publishResults passes the list to the source on the main thread. lastQueryLength carries state
 * between calls and decides whether a query is matched against the source's getAllItems or
 * getCurrentItems list.
 */
package app.connect;

import android.widget.Filter;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

public class SuggestionFilter<T> extends Filter {
    FilterSource source;
    private int lastQueryLength = 0;

    public SuggestionFilter(FilterSource source) {
        if(source == null) {
            throw new IllegalArgumentException();
        }
        this.source = source;
    }

    @VisibleForTesting
    List<T> filterItems(CharSequence constraint) {
        String filterStr;
        if (constraint == null) {
            filterStr = "";
        } else {
            filterStr = constraint.toString();
        }

        source.setFilterText(filterStr);
        List<T> filteredItems = new ArrayList<>();
        int currentQueryLength = filterStr.length();

        if (filterStr.length() > 0) {
            List<T> originalItems;
            // When the query got shorter, for example from Sal to Sa, matching uses
            // getCurrentItems; otherwise it uses getAllItems.
            if (currentQueryLength < lastQueryLength) {
                originalItems = source.getCurrentItems();
            } else {
                originalItems = source.getAllItems();
            }
            for (Object item : originalItems) {
                if (item.toString().toUpperCase().startsWith(filterStr.toUpperCase())) {
                    filteredItems.add((T) item);
                }
            }
        } else {
            // Reset to the full list
            filteredItems = source.getCurrentItems();
        }
        // Recorded after every call, including empty ones, so the next call compares against this
        // length.
        lastQueryLength = currentQueryLength;
        return filteredItems;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<T> filteredItems = filterItems(constraint);
        FilterResults result = new FilterResults();
        result.count = filteredItems.size();
        result.values = filteredItems;

        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        source.setCurrentItems((ArrayList<T>) results.values);
    }
}
