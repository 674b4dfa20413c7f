/*
 * Replies to a user-details request with the stored first name, last name and email address packed
 * as a UserDetails Parcelable under USER_DETAILS, always with RESULT SUCCESS and without reading
 * the incoming bundle.
 */
package app.migration.commands;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.migration.app.data.UserDetails;

import app.greenbox.storage.UserInfoPreferences;
import app.migration.handler.RequestHandler;

public class UserDetailsHandler implements RequestHandler {

    @NonNull
    public final UserInfoPreferences userInfo;

    public UserDetailsHandler(@NonNull AfwApp app) {
        // The handler builds its own UserInfoPreferences from the app instead of taking one from
        // the caller.
        this.userInfo = new UserInfoPreferences(app);
    }

    @Override
    public Bundle handle(Bundle data) {
        UserDetails userDetails = new UserDetails(userInfo.getFirstName(), userInfo.getLastName(), userInfo.getEmailAddress());
        Bundle bundle = new Bundle();
        bundle.putString("RESULT", "SUCCESS");
        bundle.putParcelable("USER_DETAILS", userDetails);
        return bundle;
    }
}
