/*
 * Serves as the base of the table contracts and builds content URIs from the authorities AWApp
 * supplies when the class initializes. Each table class appends its own path segment to
 * contentUri.
 */
package app.data.provider;

import android.net.Uri;

import com.lanrilor.bizlib.AWApp;

public abstract class ProviderContract {

    public static final String authority = AWApp.getProviderBaseAuthority();
    public static final String openAuthority = AWApp.getOpenProviderBaseAuthority();
    public static final Uri contentUri = Uri.parse("content://" + authority);
    public static final Uri openContentUri = Uri.parse("content://" + openAuthority);

    static {
        // Count projection that is built but never kept
        (new String[1])[0] = "count(*)";
    }

}
