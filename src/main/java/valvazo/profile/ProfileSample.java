/*
 * Builds a flat snapshot of a Profile for serialization: its name, its toKey() result copied into
 * both type and value, and one ProfileItem per payload group, in the order the payload iterator
 * yields them.
 */
package valvazo.profile;

import app.profile2.Profile;
import app.profile2.ProfileGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProfileSample {
    public String name;
    public String type;
    public String value;
    public List<ProfileItem> items;

    public ProfileSample(Profile profile) {
        name = "";
        type = "";
        value = "";
        items = new ArrayList<>();
    }

    public static ProfileSample read(Profile profile) {
        ProfileSample profilesample = new ProfileSample(profile);
        profilesample.name = profile.getName();
        // Type and value carry the same key, yet ProfileSerializer writes them as two separate
        // strings.
        profilesample.type = profile.toKey();
        profilesample.value = profile.toKey();
        for (Iterator<ProfileGroup> iterator = profile.getPayloads().iterator();
             iterator.hasNext(); ) {
            ProfileGroup group = iterator.next();
            profilesample.items.add(ProfileItem.read(group));
        }
        return profilesample;
    }
}
