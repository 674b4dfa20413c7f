/*
 * Creates one tab per TabType, pairing a selector icon, a localized name and a new fragment. Every
 * call builds a new fragment, so creating the same type twice yields two separate fragments. The
 * home tab's name comes from navigation preferences when one is set.
 */
package app.catalog.tabs;

import android.content.Context;
import android.text.TextUtils;

import app.greenbox.storage.NativeNavigationPreferences;
import app.resources.DrawableResources;
import app.resources.StringIds;

/**
 * Implementation for the TabProvider interface, creates a tab for a given type.
 */
class TabFactory implements TabProvider {

    /**
     * Used for string lookups and preferences when tabs are built.
     */
    private Context context;

    TabFactory(Context context) {
        this.context = context;
    }

    public Tab createAppsTab() {
        return new TabItem(TabType.APPS,
                DrawableResources.app_selector,
                context.getString(StringIds.apps),
                new CatalogFragment());
    }

    public Tab createHomeTab() {
        NativeNavigationPreferences nativeNavigationPreference = new NativeNavigationPreferences(context);
        String homeLabel = nativeNavigationPreference.getHomeTabLabel();
        // Empty or null labels fall back to the localized home string; a label such as Portal is
        // used as is.
        String name = TextUtils.isEmpty(homeLabel) ? context.getString(StringIds.home) : homeLabel;
        return new TabItem(TabType.HOME,
                DrawableResources.home_selector,
                name,
                new HomeTabFragment());
    }

    public Tab createPeopleTab() {
        return new TabItem(TabType.PEOPLE,
                DrawableResources.people_selector,
                context.getString(StringIds.people),
                new PeopleFragment());
    }

    public Tab createSettingsTab() {
        return new TabItem(TabType.SETTINGS,
                DrawableResources.settings_selector,
                context.getString(StringIds.settings),
                new SettingsTabFragment());
    }

    public Tab createSupportTab() {
        return new TabItem(TabType.SUPPORT,
                DrawableResources.support_selector,
                context.getString(StringIds.support),
                new SupportTabFragment());
    }

    @Override
    public Tab createTab(TabType type) {
        switch (type) {
            case HOME: return createHomeTab();
            case APPS: return createAppsTab();
            case PEOPLE: return createPeopleTab();
            case SUPPORT: return createSupportTab();
            case SETTINGS: return createSettingsTab();
            // Every TabType constant has a case above, so no current value reaches this branch.
            default: return null; // this should never happen
        }
    }
}
