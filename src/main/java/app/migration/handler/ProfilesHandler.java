/*
 * Answers a migration request with every profile held by the AgentProfileManager singleton. Each
 * profile is serialized to a JSON string, and the strings are packed in a ProfilesEntity under
 * PROFILES_ENTITY alongside RESULT SUCCESS. The posted bundle is ignored, and having no profiles
 * still gives SUCCESS with an empty list.
 */
package app.migration.handler;

import android.os.Bundle;

import com.lanrilor.migration.app.data.ProfilesEntity;

import app.profile.AgentProfileManager;
import app.profile2.Profile;
import app.util2.Logger2;
import app.util3.JsonUtilsKt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ProfilesHandler implements RequestHandler
{
    @Override
    public Bundle handle(Bundle bundle)
    {
        AgentProfileManager profileManager = AgentProfileManager.getInstance();
        // A null singleton throws out of handle instead of producing a FAILURE result.
        Intrinsics.checkExpressionValueIsNotNull(profileManager, "AgentProfileManager.getInstance()");
        List profiles = profileManager.getAllProfiles();

        Logger2.info("ProfilesEntityHandler", "profiles count " + profiles.size(), null, 4, null);
        Bundle returnBundle = new Bundle();
        returnBundle.putString("RESULT", "SUCCESS");
        Iterable receiver = profiles;
        Intrinsics.checkExpressionValueIsNotNull(receiver, "profiles");
        // The list is presized to the profile count, because a List is a Collection.
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(receiver, 10));
        Iterator iterator = receiver.iterator();
        while(iterator.hasNext())
        {
            Object item = iterator.next();
            Profile it = (Profile) item;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            Logger2.debug("ProfilesEntityHandler", "Profile name " + it.getName(), null, 4, null);
            // Profiles cross the IPC as JSON text, so this list holds strings, which the
            // List<String> cast on the entity relies on.
            destination.add(JsonUtilsKt.toJson(it, true, null));
        }
        returnBundle.putParcelable("PROFILES_ENTITY", new ProfilesEntity((List<String>)destination));
        return returnBundle;
    }



    static
    {
        new ProfilesHandler.Companion(null);
    }

    public static final class Companion
    {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
