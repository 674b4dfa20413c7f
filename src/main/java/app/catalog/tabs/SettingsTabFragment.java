/*
 * Web tab for the catalog's settings page: after the base view setup it fetches the catalog URL
 * and loads it with "#/settings" appended and the default cache mode, and an empty stored URL on
 * reload triggers another fetch.
 */
package app.catalog.tabs;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import app.resources.LayoutRes2;

public class SettingsTabFragment extends WebTabFragment {

    @Override
    public void loadCatalogUrl(String baseUrl) {
        loadUrl(baseUrl, WebSettings.LOAD_DEFAULT);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes2.tab_fragment_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadCatalog();
    }

    @Override
    public void onCatalogUrlMissing() {
        loadCatalog();
    }

    @Override
    public String getTabUrlSuffix() {
        return "#/settings";
    }
}
