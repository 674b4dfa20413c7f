/*
 * Abstract base for widgets that passes the context and application database straight to
 * ApplicationHub.
 */
package app.widget;

import android.content.Context;

import app.db2.ApplicationDbAdapter;
import app.imagedownloader.ApplicationHub;

public abstract class WidgetBase extends ApplicationHub
{

    public WidgetBase(Context context, ApplicationDbAdapter applicationDb)
    {
        super(context, applicationDb);
    }

}
