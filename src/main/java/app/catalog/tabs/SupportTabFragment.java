/*
 * Web tab for the catalog's support page, built like the settings tab: after the base setup it
 * fetches the catalog URL through onCatalogUrlMissing, which calls loadCatalog, then loads it with
 * "#/support" and the default cache mode.
 */
package app.catalog.tabs;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import app.resources.LayoutRes2;

public class SupportTabFragment extends WebTabFragment {

    @Override
    public void loadCatalogUrl(String baseUrl) {
        loadUrl(baseUrl, WebSettings.LOAD_DEFAULT);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes2.tab_fragment_support;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onCatalogUrlMissing();
    }

    @Override
    public void onCatalogUrlMissing() {
        loadCatalog();
    }

    @Override
    public String getTabUrlSuffix() {
        return "#/support";
    }
}
