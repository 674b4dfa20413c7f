package app.profile2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.profile.settings2.AbstractProfileParser;
import app.util2.Reporter;

import com.lanrilor.bizlib.model.profiletarget.ProfileTarget;

/**
 * ProfileXmlHandler is responsible for parsing a profile XML string.
 */
public class ProfileXmlHandler extends AbstractProfileParser {

    public static final String TAG = ProfileXmlHandler.class.getSimpleName();
    /**
     * Profile from our XML.
     */
    public Profile profile;

    /**
     * ProfileGroup from our XML.
     */
    public ProfileGroup profileGroup;

    /**
     * Profile registry - resolve type of the payload and targets
     */
    public final ProfileRegistry resolver ;
    /**
     * Profile factory - creates profile groups.
     */
    final public ProfileFactory factory;

    /**
     * ProfileXmlHandler parameter constructor with the String to parse.
     *
     * @param xml the xml to parse.
     */
    public ProfileXmlHandler(String xml, ProfileFactory factory, ProfileRegistry resolver) {
        super(xml);
        this.factory = factory;
        this.resolver = resolver;
    }

    /**
     * Called by parser when it discovers a uuid geofence id.
     */
    @Override
    public void onUuid(String id) {
        // Assumes onProvisioningDoc has already set profile; a geofence id before it throws a
        // NullPointerException.
        profile.addGeoFence(id);
    }

    /**
     * Returns the profile built from the parsed XML.
     *
     * @return The parsed profile.
     */
    public Profile getProfile() {
        return profile;
    }

    /**
     * Returns the current tag.
     *
     * @return String The current Tag.
     */
    public String getCurrentTag() {
        return profileId;
    }

    /**
     * Called by the parser when it discovers a provisioning doc.
     *
     * @param uid - UUID of Configuration Profile
     * @param name - Configuration Profile name
     * @param type - Type of Configuration Profile
     * @param packageName - Package to which configuration profile belongs
     * @param allow_persist - Flag for allowing persistence of configuration profile.
     */
    @Override
    public void onProvisioningDoc(String uid, String name, String type, String packageName, String allow_persist) {
        // Persistence is allowed only when the attribute equals "allowPersist", ignoring case;
        // null or empty means false.
        Profile newProfile = new Profile(name, uid, type, packageName, -1, !TextUtils.isEmpty(allow_persist) && "allowPersist".equalsIgnoreCase(allow_persist));

        this.profile = newProfile;
    }

    /**
     * Called by the parser when it discovers a provisioning doc Characteristic value.
     *
     * @param uid    UUID of profile
     * @param oid    oid of owner application
     * @param target numeric id of the target (if defined)
     */
    @Override
    public void onCharacteristic(String uid, String oid, String name, @Nullable String target, @Nullable String type) {

        // Remap the oid to be a service type
        oid = resolver.getSetting(oid);
        profileGroup = null;
        // The oid is checked after remapping. A group is created only when the remapped oid and
        // the uid are both non-blank.
        if (factory != null && uid != null && uid.trim().length() != 0 && oid != null && oid.trim().length() != 0) {
            profileGroup = factory.createProfileGroup(oid, uid, -1, profile.toKey());
            if (profileGroup != null) {
                setTarget(target, oid);
                profile.addPayload(profileGroup);
            }
            else {
                // profileGroup is now null, so the parms that follow are dropped until the next
                // supported characteristic.
                Reporter.verbose(TAG, "onProfileGroup() , profile group not supported for : " + oid);
            }
        }
    }

    /**
     * Called by the parser when it discovers a provisioning doc parm value.
     *
     * @param uid   UUID of profile
     * @param name  parm name of profile
     * @param value parm value of profile
     * @param type  type
     */
    @Override
    public void onParm(String uid, String name, String value, String type) {
        if (profileGroup != null) {
            // A "packageid" parm also sets the package of the whole profile; the match is
            // case-sensitive.
            setPackageId(name, value);
            // Only the name is trimmed; the value is stored as it is.
            String itemName = name.trim();
            ProfileSetting newItem = new ProfileSetting(itemName, value, type, profileGroup.toKey());
            profileGroup.addSetting(newItem);
        }
    }

    public final void setPackageId(String name, String value) {
        if("packageid".equals(name)  && !TextUtils.isEmpty(value)){
            profile.setPackageName(value);
        }
    }

    public final void setTarget(@Nullable String target, String oid) {
        // set the target to payload
        if (resolver.isReady()) {
            ProfileTarget targetXml = resolver.getTargetFor(oid);
            if (targetXml != null) {
                profileGroup.setPayloadTarget(targetXml);
            }
            return;
        }

        if(TextUtils.isEmpty(target)) {
            Reporter.info(TAG, "Profile payload target is null");
            return;
        }
        try {
            // A target that is not a number is logged, and the payload is left without a target.
            profileGroup.setPayloadTarget(ProfileTarget.getValue(Integer.parseInt(target)));
        } catch (NumberFormatException e) {
            Reporter.error(TAG, "setTarget: number format exception ", e);
        }
    }
}
