/*
 * Defines the SDK restrictions profile group. It fixes the group's name and type, decides
 * applicability through the shared applyRestrictions check for that same type, and reads its
 * display name from localized resources.
 */
package app.migration;

import com.lanrilor.afw.lib.AfwApp;

import app.res.strings.StringResources;

/** 
 * 
 *	SDK Restrictions Profile
 * 
 */
public class RestrictionsProfile extends RestrictionProfileGroup
{

	public RestrictionsProfile(String groupUuid, int status, String profileIdentifier)
	{
		super("SDK Restrictions Profile", "com.lanrilor.android.sdk.restrictions", groupUuid, status, profileIdentifier);
	}

	@Override
	public boolean isApplicable()
	{
		return RestrictionProfileGroup.applyRestrictions("com.lanrilor.android.sdk.restrictions");
	}

	@Override
	public CharSequence getDisplayName()
	{
		return AfwApp.getAppContext().getResources().getString(StringResources.sdk_restrictions_profile_description);
	}

}
