package app.catalog.tabs;

import java.util.ArrayList;

/**
 * Builds a list of tabs, creating each tab from its type with a tab provider
 */
public class TabListBuilderImpl implements TabListBuilder {

    private TabProvider tabFactory;
    private ArrayList<Tab> tabs = new ArrayList<>();

    TabListBuilderImpl(TabProvider tabFactory) {
        this.tabFactory = tabFactory;
    }

    @Override
    public TabListBuilder addTab(TabType type) {
        // Whatever the provider returns is added, including null.
        this.tabs.add(tabFactory.createTab(type));
        return this;
    }

    @Override
    public ArrayList<Tab> build() {
        // Returns the internal list itself. Later addTab calls also change a list already
        // returned.
        return tabs;
    }
}
