/*
 * Gson deserializer that turns a JSON object into whatever ProfileGroup subclass the factory
 * builds for its type. It reads type, uuid, status and profile_uuid to construct the group, logs
 * the resulting type, and then copies the JSON into that instance through populateFromJson.
 */
package app.profile2;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import app.util2.Reporter;
import app.util3.JsonUtilsKt;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileGroupDeserializer implements JsonDeserializer<ProfileGroup> {

    public ProfileFactory profileFactory;

    /**
     * The Kotlin intrinsic throws when the factory is null, so a deserializer always has one.
     */
    public ProfileGroupDeserializer(ProfileFactory mProfileFactory) {
        Intrinsics.checkParameterIsNotNull(mProfileFactory, "mProfileFactory");

        profileFactory = mProfileFactory;
    }

    @Override
    public ProfileGroup deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Intrinsics.checkParameterIsNotNull(json, "json");
        Intrinsics.checkParameterIsNotNull(typeOfT, "typeOfT");
        Intrinsics.checkParameterIsNotNull(context, "context");

        JsonObject jsonObject = json.getAsJsonObject();
        ProfileFactory factory = profileFactory;
        // JsonObject.get returns null for a missing key, and the following check then throws; all
        // four keys must be present.
        JsonElement kJsonType = jsonObject.get("type");
        Intrinsics.checkExpressionValueIsNotNull(kJsonType, "jsonObject.get(ProfileGroup._JSON_KEY_TYPE)");

        String type = kJsonType.getAsString();
        JsonElement kJsonUuid = jsonObject.get("uuid");
        Intrinsics.checkExpressionValueIsNotNull(kJsonUuid, "jsonObject.get(ProfileGroup._JSON_KEY_UUID)");

        String uuid = kJsonUuid.getAsString();
        JsonElement kJsonStatus = jsonObject.get("status");
        Intrinsics.checkExpressionValueIsNotNull(kJsonStatus, "jsonObject.get(ProfileGroup._JSON_KEY_STATUS)");

        int status = kJsonStatus.getAsInt();
        JsonElement kJsonProfileGroupId = jsonObject.get("profile_uuid");
        Intrinsics.checkExpressionValueIsNotNull(kJsonProfileGroupId, "jsonObject.get(ProfileGr\u2026p._JSON_KEY_PROFILE_UUID)");

        // The four values are passed at construction, where ProfileGroup keeps them in final
        // fields.
        ProfileGroup profileGroup = factory.createProfileGroup(type, uuid, status, kJsonProfileGroupId.getAsString());
        Intrinsics.checkExpressionValueIsNotNull(profileGroup, "profileGroup");
        String profileType = profileGroup.getType();
        Intrinsics.checkExpressionValueIsNotNull(profileType, "profileGroup.type");
        // Logs the type the factory actually produced, which is the type of the returned group.
        Reporter.info("ProfileGroupDeserializer", profileType, null, 4, null);
        String jsonStr = json.toString();
        Intrinsics.checkExpressionValueIsNotNull(jsonStr, "json.toString()");
        // The whole original JSON text, including the four keys read above, is handed to
        // populateFromJson.
        JsonUtilsKt.populateFromJson(jsonStr, profileGroup);
        return profileGroup;
    }

    
}
