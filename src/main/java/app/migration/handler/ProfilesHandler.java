package app.migration.handler;

import android.os.Bundle;

import com.lanrilor.migration.app.data.ProfilesEntity;

import app.profile.AgentProfileManager;
import app.profile2.Profile;
import app.util2.Logger2;
import app.util3.JsonUtilsKt;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00062\u00020\u0001:\u0001\u0006B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0004H\u0016\u00a8\u0006\u0007", d2 = {"Lcom/lanrilor/migration/app/service/handler/ProfilesEntityHandler;", "Lcom/lanrilor/migration/app/service/handler/HubRequestHandler;", "()V", "provideResponse", "Landroid/os/Bundle;", "postBundle", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public final class ProfilesHandler implements RequestHandler
{
    @Override
    public Bundle handle(Bundle bundle)
    {
        AgentProfileManager profileManager = AgentProfileManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(profileManager, "AgentProfileManager.getInstance()");
        List profiles = profileManager.getAllProfiles();

        Logger2.info("ProfilesEntityHandler", "profiles count " + profiles.size(), null, 4, null);
        Bundle returnBundle = new Bundle();
        returnBundle.putString("RESULT", "SUCCESS");
        Iterable receiver = profiles;
        Intrinsics.checkExpressionValueIsNotNull(receiver, "profiles");
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(receiver, 10));
        Iterator iterator = receiver.iterator();
        while(iterator.hasNext())
        {
            Object item = iterator.next();
            Profile it = (Profile) item;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            Logger2.debug("ProfilesEntityHandler", "Profile name " + it.getName(), null, 4, null);
            destination.add(JsonUtilsKt.toJson2(it, true, null));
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
