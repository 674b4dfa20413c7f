package app.res.strings;

import app.res.R;

/**
 * Layout resource ids that the code refers to by name; each is the layout that aapt builds from src/main/res.
 */
public final class LayoutIds {

    private LayoutIds() {
    }
}
