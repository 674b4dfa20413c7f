/*
 * Abstracts binding to a device policy controller's service in another user and turning the
 * returned binder into a typed interface.
 */
package app.comm.binding;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.UserHandle;

public interface BindingHelper {
    IInterface asInterface(IBinder iBinder);

    boolean bindDpc(Context context, UserHandle userHandle, String classname, ServiceConnection serviceConnection);
}
