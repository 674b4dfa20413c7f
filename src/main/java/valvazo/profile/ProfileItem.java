package valvazo.profile;

import app.profile2.ProfileGroup;

public class ProfileItem {
    public String name;
    public String type;
    public String value;

    /**
     * The group argument is unused here; fields start empty so a partly built item never holds
     * null strings.
     */
    public ProfileItem(ProfileGroup profileGroup) {
        name = "";
        type = "";
        value = "";
    }

    /**
     * Copies one profile group into an item; type and value both take getType().
     */
    public static ProfileItem read(ProfileGroup profileGroup) {
        ProfileItem profileitem;
        profileitem = new ProfileItem(profileGroup);
        profileitem.name = profileGroup.getName();
        profileitem.type = profileGroup.getType();
        profileitem.value = profileGroup.getType();
        return profileitem;
    }
}
