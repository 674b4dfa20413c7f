/*
 * Shows the people tab: once its view exists it starts the inherited catalog load, and its URL
 * suffix routes to the people view.
 */
package app.catalog.tabs;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import app.res.strings.LayoutIds;

/**
 * A WebViewFragment used on the people tab
 */
public class PeopleFragment extends WebTabFragment {

    @Override
    public void loadCatalogUrl(String url) {
        loadUrl(url, WebSettings.LOAD_DEFAULT);
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.tab_fragment_people;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onCatalogUrlMissing();
    }

    @Override
    public void onCatalogUrlMissing() {
        // Unlike the apps tab, this loads with no auth or network check.
        loadCatalog();
    }

    @Override
    public String getTabUrlSuffix() {
        return "#/people";
    }
}
