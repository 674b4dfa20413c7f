package app.catalog.tabs;

import android.app.Fragment;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * Interface to abstract settings for a tab fragment
 */
public interface Tab {

    @DrawableRes
    int getIconId();

    Fragment getFragment();

    /**
     * Label shown on the tab; never null.
     */
    @NonNull
    String getName();

    TabType getType();
}
