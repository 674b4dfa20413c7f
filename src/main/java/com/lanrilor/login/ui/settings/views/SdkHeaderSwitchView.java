/*
 * Shows a settings row for a CustomSwitchHeader with a switch at its end; bind fills title,
 * summary and icon through the parent, then copies the header's checked and disabled flags onto
 * the switch, and toggleState needs a prior bind since both fields it uses are set there.
 */
package com.lanrilor.login.ui.settings.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.lanrilor.login.ui.settings.model.CustomHeader;
import com.lanrilor.login.ui.settings.model.CustomSwitchHeader;

import app.init.ViewIds;

/**
 * <b>Description: </b> The switch view for {@link CustomSwitchHeader} item.
 * @see CustomSwitchHeader
 */
public class SdkHeaderSwitchView extends SdkHeaderView
{
    public SwitchCompat switchView;
    public CustomSwitchHeader switchHeader;

    public SdkHeaderSwitchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SdkHeaderSwitchView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private void initSwitch()
    {
        switchView = findViewById(ViewIds.header_switch);
    }

    @Override
    public void bind(@NonNull CustomHeader item)
    {
        super.bind(item);
        // Looked up on each bind rather than in the constructors, so switchView stays null until
        // the first bind.
        initSwitch();
        // bind header
        switchHeader = (CustomSwitchHeader) item;

        // bind switch
        switchView.setChecked(switchHeader.checked);
        switchView.setEnabled(!switchHeader.disabled);
    }

    /**
     * Change the switch state
     */
    public void toggleState()
    {
        switchView.toggle();
        // Flips the model flag too, keeping it in step with the widget before the summary is
        // redrawn.
        switchHeader.checked = !switchHeader.checked;
        bindSummary();
    }
}
