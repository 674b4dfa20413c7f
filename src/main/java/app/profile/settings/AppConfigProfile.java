/*
 * Applies stored profiles of one "<prefix>:<package>" type to the app named by the package part,
 * with subclasses doing the delivery in applyBundle. apply builds and applies a bundle per stored
 * group; getBundleFor only builds a default bundle for one group.
 */
package app.profile.settings;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.db2.ProfileDbAdapter;
import app.util2.Logger2;
import app.profile2.ProfileGroup;

import java.util.List;

public abstract class AppConfigProfile
{
	public final String profileType;
	public final String packageName;

	public AppConfigProfile(String profileType)
	{
		this.profileType = profileType;
		this.packageName = extractPackageName(profileType);
	}

	public String getProfileType()
	{
		return packageName;
	}

	public abstract boolean applyBundle(String packageName, Bundle requestBundle);

	/**
	 * Returns true when no groups match. Groups with status 1 are skipped and every other result
	 * is ANDed in. The first exception makes the result false and stops the loop, so later groups
	 * are not applied.
	 */
	public boolean apply()
	{
		boolean success = true;
		List<ProfileGroup> profileList = ProfileDbAdapter.getInstance().getFilteredProfilesOfType(profileType, true);

		for(ProfileGroup profileGroup : profileList)
		{
			if(profileGroup.getStatus() == 1)
			{
				continue;
			}

			try
			{
				Bundle bundle = new AgentProfileSettingsBundle(profileGroup).buildBundle();
				success &= applyBundle(packageName, bundle);
			}
			catch(Exception e)
			{
				success = false;
				Logger2.error("AppConfigProfileSupport", "Could not apply bundle to profile for " + packageName, e);
				break;
			}
		}
		return success;
	}

	public static String extractPackageName(String profileType)
	{
		// "x:com.a" gives "com.a", and "x:com.a:y" also gives "com.a"; a string without a colon
		// throws.
		String[] split = profileType.split(":");
		if(split.length < 2)
		{
			throw new IllegalArgumentException("profile type must be in format <type prefix>:<package>");
		}
		return split[1];
	}

	@NonNull
	public Bundle getBundleFor(@NonNull ProfileGroup profileGroup)
	{
		Bundle toReturn;
		try
		{
			if(packageName.equalsIgnoreCase("com.android.chrome"))
			{
				toReturn = Bundle.EMPTY;
			}
			else
			{
				toReturn = new AgentProfileSettingsBundle(profileGroup).buildDefaultBundle();
			}
		}
		catch(Exception e)
		{
			Logger2.error("AppConfigProfileSupport", "Could not get bundle to profile for " + packageName, e);
			toReturn = Bundle.EMPTY;
		}
		return toReturn;
	}
}
