/*
 * Turns profile groups into MigrationModel objects. Two overloads, one for app.profile2 groups and
 * one for app.profile3 groups, each reduce a group to a key (toKey or the UUID) and a list of
 * name/value pairs. Both hand these to the pair-based parse. That method scans the pairs, matches
 * names case-insensitively against the migration keys of ServerMigrationProfileGroup, and builds
 * the model from what it found, using defaults for missing settings.
 */
package app.migration.parse;

import com.lanrilor.afw.lib.contract.IClient;
import app.migration.ServerMigrationProfileGroup;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.profile3.GroupSetting;
import app.util2.Logger2;

import kotlin.text.StringsKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.InvalidPropertiesFormatException;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

/**
 * Functions to convert a profile into a migration model
 */
public final class ProfileGroupParserKt {

    /**
     * @param profile The profile to be parsed
     * @return The migration model containing actual information using the profile
     */
    public static final MigrationModel parse(ProfileGroup profile) throws InvalidPropertiesFormatException {
        Intrinsics.checkParameterIsNotNull(profile, "$this$parse");
        String key = profile.toKey();
        Iterable receiver = profile.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(receiver, "settings");
        // Each setting becomes a Pair of name and value in list order, in a list presized to the
        // setting count.
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(receiver, 10));
        Iterator iterator = receiver.iterator();
        while (iterator.hasNext())
        {
            Object item = iterator.next();
            ProfileSetting it = (ProfileSetting) item;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            destination.add(TuplesKt.to(it.getName(), it.getValue()));
        }
        // List order is kept, so when a string or integer setting name appears twice, the later
        // value wins in the pair-based parse.
        return ProfileGroupParserKt.parse(key, (List) destination);
    }

    /**
     * @param profile The profile to be parsed
     * @return The migration model containing actual information using the profile
     */
    public static final MigrationModel parse(app.profile3.ProfileGroup profile) throws InvalidPropertiesFormatException {
        Intrinsics.checkParameterIsNotNull(profile, "$this$parse");
        String key = profile.getUuid();
        Iterable receiver = profile.getSettingList();
        Intrinsics.checkExpressionValueIsNotNull(receiver, "settings");
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(receiver, 10));
        Iterator iterator = receiver.iterator();
        while (iterator.hasNext())
        {
            Object item = iterator.next();
            GroupSetting it = (GroupSetting) item;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            destination.add(TuplesKt.to(it.getName(), it.getValue()));
        }
        return ProfileGroupParserKt.parse(key, (List) destination);
    }


    /**
     * Builds the migration model from name/value pairs; returns null if a numeric value cannot be parsed.
     */
    public static final MigrationModel parse(String key, List<Pair<String, String>> settings)
            throws InvalidPropertiesFormatException {
        String TAG = "ServerMigrationProfileGroupParser";
        // Defaults for absent settings are empty strings, 0 for both flags and a null target
        // application.
        String entryPoint = "";
        String hmac = "";
        String serverUrl = "";
        int advancedModeEnabled = 0;
        int useCredentialsForAuthEnabled = 0;
        IClient.ApplicationType targetApplication = null;
        Iterator iterator = settings.iterator();

        while (iterator.hasNext()) {
            Pair name;
            // The labelled block lets a matched name skip the remaining comparisons with break
            // matched; the loop then moves on to the next pair.
            matched:
            {
                Pair pair = (Pair) iterator.next();
                // name holds the whole pair, and its getSecond is the setting value.
                name = (Pair) pair;
                String settingName = (String) pair.getFirst();

                try {
                    Logger2.info(TAG, "name: " + settingName, (Throwable) null, 4, (Object) null);
                    // Matching ignores case, so a setting name that differs from the key only in
                    // letter case still matches.
                    if (StringsKt.equals(settingName, ServerMigrationProfileGroup.Companion.getAdvancedModeKey(), true)) {
                        // Example: "1" gives 1, while "yes", an empty value or a null value throws
                        // NumberFormatException, and then the whole parse returns null.
                        advancedModeEnabled = Integer.parseInt((String) name.getSecond());
                        break matched;
                    }

                    if (StringsKt.equals(settingName, ServerMigrationProfileGroup.Companion.getServerUrlKey(), true)) {
                        serverUrl = (String) name.getSecond();
                        break matched;
                    }

                    if (StringsKt.equals(settingName, ServerMigrationProfileGroup.Companion.getHmacKey(), true)) {
                        hmac = (String) name.getSecond();
                        break matched;
                    }

                    if (StringsKt.equals(settingName, ServerMigrationProfileGroup.Companion.getEntryPointKey(), true)) {
                        entryPoint = (String) name.getSecond();
                        break matched;
                    }

                    if (StringsKt.equals(settingName, ServerMigrationProfileGroup.Companion.getUseCredentialsForAuthKey(), true)) {
                        useCredentialsForAuthEnabled = Integer.parseInt((String) name.getSecond());
                        break matched;
                    }

                    // The target is the application type's number (0 agent, 1 Workspace, 4 hub).
                    if (StringsKt.equals(settingName, ServerMigrationProfileGroup.Companion.getTargetApplicationKey(), true)) {
                        int targetValue = Integer.parseInt((String) name.getSecond());
                        // Every enum constant is checked, and the last one whose value equals the
                        // number is kept. A number matching none leaves targetApplication
                        // unchanged, which is null if it was not set earlier.
                        for (IClient.ApplicationType type : IClient.ApplicationType.values()) {
                            if (type.value == targetValue) {
                                targetApplication = type;
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    Logger2.error("ServerMigrationProfileGroupParser", "Exception getting values for profile : " + key + " NAME : " + settingName, (Throwable) e);
                    return null;
                }
            }
        }

        // A null key becomes an empty string, so the model always gets a non-null key.
        MigrationModel model = new MigrationModel(advancedModeEnabled, entryPoint, hmac, serverUrl, useCredentialsForAuthEnabled, key != null ? key : "", targetApplication);
        return model;
    }
}
