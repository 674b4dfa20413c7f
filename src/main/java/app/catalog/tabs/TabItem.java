/*
 * Holds the settings of one tab, set at construction: its type, icon resource, display name and
 * fragment.
 */
package app.catalog.tabs;

import android.app.Fragment;

import androidx.annotation.NonNull;

/**
 * Implementation for Tab
 */
public class TabItem implements Tab {

    /**
     * Unlike the other fields this is package-private, and it is not final, so code in this
     * package can change the type after construction.
     */
    TabType type;
    private int iconRes;
    private String name;
    private Fragment fragment;

    TabItem(@NonNull TabType type, int iconRes, @NonNull String name, @NonNull Fragment fragment) {
        this.type = type;
        this.iconRes = iconRes;
        this.name = name;
        this.fragment = fragment;
    }

    @Override
    public int getIconId() {
        return this.iconRes;
    }

    @Override
    public Fragment getFragment() {
        return this.fragment;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public TabType getType() {
        return this.type;
    }
}
