/*
 * Defines the SDK authentication profile group. It applies a passcode policy for its own fixed
 * type, shows a description from string resources and can be removed.
 */
package app.migration;

import com.lanrilor.afw.lib.AfwApp;

import app.res.strings.StringResources;

/**
 * Contains the implementation of the sdk authentication profile group.
 */

public class SdkAuthenticationProfileGroup extends AuthenticationProfile {

    public SdkAuthenticationProfileGroup( final String profileId , final int status, final String groupId){
        super("SDK Authentication Profile","com.lanrilor.android.sdk.authentication",profileId,status,groupId  );
    }


    @Override
    public boolean isApplicable(){
        // The literal matches the type passed to the constructor, so the policy is applied to
        // groups of this type.
        return AuthenticationProfile.applyPasscodePolicy("com.lanrilor.android.sdk.authentication");
    }


    @Override
    public CharSequence getDisplayName() {
        return AfwApp.getAppContext().getResources().getString(StringResources.sdk_authentication_profile_description);
    }

    @Override
    public boolean isRemovable(){
        return true;
    }

}
