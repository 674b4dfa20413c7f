/*
 * Binds WidgetBase to the application context and a new ApplicationDbAdapter over that context.
 */
package app.devicepolicy;

import com.lanrilor.afw.lib.AfwApp;

import app.db2.ApplicationDbAdapter;
import app.widget.WidgetBase;

public class DeviceStateStore extends WidgetBase
{
    public DeviceStateStore()
    {
        super(AfwApp.getAppContext(), new ApplicationDbAdapter(AfwApp.getAppContext()));
    }
}
