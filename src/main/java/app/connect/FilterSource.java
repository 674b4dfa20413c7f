/*
 * Contract through which a filter records its query text, reads candidate item lists and publishes
 * the filtered result.
 */
package app.connect;

import java.util.List;

public interface FilterSource<T> {
    void setFilterText(String filterText);

    List<T> getAllItems();

    void setCurrentItems(List<T> filteredItems);

    List<T> getCurrentItems();

}
