/*
 * Extends the agent beacon payload. After the parent's app identifiers, it appends the app's
 * package name and whether managed users are supported. It also overrides basic info with an empty
 * method, so no phone number is added. It keeps its own lazily created shared instance.
 */
package app.beacon;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;

import app.command.contract.ProfileStatus2;
import app.config.ConfigurationManager;
import app.util.AfwUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The afw specific beacon payload is generated in this class
 */

public class AfwBeaconEntity extends AgentBeaconEntity {
    /**
     * This field is separate from AgentBeaconEntity.instance, so the two getInstance methods can
     * each hold their own object at the same time.
     */
    public static AfwBeaconEntity instance2;

    public AfwBeaconEntity(AfwApp context, ConfigurationManager settings, ProfileStatus2 installedProfiles, CommunicationManager dpcManager) {
        super(context, settings, installedProfiles, dpcManager);
    }

    public static synchronized AfwBeaconEntity getInstance() {
        if (instance2 == null)
            instance2 = new AfwBeaconEntity(AfwApp.getAppContext(), ConfigurationManager.getInstance(), AfwApp.getAppContext().getClient().getConfigStore(), CommunicationManager.getInstance());
        return instance2;
    }

    @Override
    public void addAppIdentifiers(JSONObject capabilitiesObject) throws JSONException {
        super.addAppIdentifiers(capabilitiesObject);
        capabilitiesObject.put("BundleId", AfwApp.getAppContext().getPackageName());
        capabilitiesObject.put("AFWCapable", isAfwCapable());
    }

    /**
     * True when AfwUtils reports managed-user support for the app context. It is asked again each
     * time app identifiers are added.
     */
    public boolean isAfwCapable() {
        return AfwUtils.isManagedUserSupported(AfwApp.getAppContext());
    }

    @Override
    public void addBasicInfo(JSONObject capabilitiesObject) throws JSONException {
        // the phone number is not reported here
    }
}
