package app.catalog.tabs;

import java.util.ArrayList;

/**
 * Fluent builder. addTab returns the builder so calls can be chained.
 */
public interface TabListBuilder {

    // add a tab with a creation type
    TabListBuilder addTab(TabType type);

    // returns the tabs added so far
    ArrayList<Tab> build();
}
