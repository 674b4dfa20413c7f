package com.lanrilor.login.ui.settings.model;

/**
 * A settings header whose row ends in an actionable text (SdkHeaderViewWithActionableText binds it):
 * the text, its colour (null keeps the view's own) and whether it shows in capitals.
 */
public class CustomHeaderWithActionableText extends CustomHeader {

    public CharSequence actionableText;
    /**
     * Boxed so that null can mean no colour was set; a primitive int would force one.
     */
    public Integer actionableTextColor;
    /**
     * False by default, so the text keeps its own case unless this is set.
     */
    public boolean actionableTextAllCaps;

    public CharSequence getActionableText() {
        return actionableText;
    }

    public Integer getActionableTextColor() {
        return actionableTextColor;
    }

    public boolean isActionableTextAllCaps() {
        return actionableTextAllCaps;
    }
}
