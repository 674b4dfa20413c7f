/*
 * Collects each characteristic of a provisioning document as an entry indexed by uuid and grouped
 * by type, attaches each parm to the entry of its enclosing characteristic, and builds Bundles
 * from those entries on request. Parsing runs at most once, lazily, because every getter calls
 * parse() before it reads the maps.
 */
package app.profile.settings2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

/**
 * Parses a wap-provisioningdoc profile into setting bundles, grouped by
 * characteristic type and indexed by characteristic uuid.
 */
public abstract class AbstractProfileGroupParser
        extends AbstractProfileParser {

    /**
     * Maps each characteristic type to its entries. Keys keep first-seen order, and each list
     * keeps document order, child characteristics included.
     */
    public Map<String, List<ProfileSettingsBundle>> groupsByName;
    /**
     * Maps each uuid to its entry. A repeated uuid replaces the map value, while the earlier entry
     * stays in its group list.
     */
    public Map<String, ProfileSettingsBundle> entriesByName;

    /**
     * Volatile so that the unlocked first check in parse() sees the write made under the lock.
     */
    private volatile boolean parsed;

    public AbstractProfileGroupParser(Context context, String profileXML) {
        super(profileXML);
        new WeakReference<>(context);
    }

    public class SettingEntry extends ProfileSettingsBundle {

        public SettingEntry(String uuid, String type) {
            super(uuid, type);
        }

        /**
         * Routes putSetting, which ProfileGroupBundleSettingParser calls for parm types it does
         * not convert itself, to the subclass's onSetting.
         */
        @Override
        public void putSetting(Bundle bundle, String profileType, String parmName, String value) {
            onSetting(bundle, profileType, parmName, value);
        }
    }

    @Override
    public void onUuid(String uuid) {
        //skip
    }

    @Override
    public void onParm(String uuid, String parmName, String value, String parmType) {
        // A characteristic skipped for a blank uuid or type has no entry, so its parms are
        // dropped.
        ProfileSettingsBundle entry = entriesByName.get(uuid);
        if (entry != null) {
            entry.addSetting(parmName, value, parmType);
        }
    }

    @Override
    public void onProvisioningDoc(String profileId, String name, String allowRemoval, String removalPassword, String allowPersist) {
        //skip
    }

    @Override
    public void parse() throws SAXException {
        // The maps are created before super.parse() because the callbacks write into them. parsed
        // is set in finally, so a parse that throws is not retried, and later getters read
        // whatever was collected.
        if (!parsed) {
            synchronized (this) {
                if (groupsByName == null) {
                    groupsByName = new LinkedHashMap<>();
                    entriesByName = new LinkedHashMap<>();

                    try {
                        super.parse();
                    } finally {
                        parsed = true;
                    }
                }
            }
        }
    }

    public abstract void onSetting(Bundle bundle, String profileType, String parmName, String value);

    public Set<String> getGroupNames() throws SAXException {
        parse();

        return groupsByName.keySet();
    }

    public Bundle getBundle(String group) throws SAXException {
        parse();

        if (!groupsByName.containsKey(group)) {
            return Bundle.EMPTY;
        }

        List<ProfileSettingsBundle> values = groupsByName.get(group);
        Bundle bundles = new Bundle(values.size());
        for (ProfileSettingsBundle value : values) {
            // Entries that share a group id overwrite each other, so the last one in document
            // order wins.
            bundles.putBundle(value.getGroupId(), value.buildBundle());
        }
        return bundles;
    }

    @Override
    public void onCharacteristic(String uuid, String type, String profileId, @Nullable String target, @Nullable String parentUuid) {
        ProfileSettingsBundle entry = new SettingEntry(uuid, type);
        entriesByName.put(uuid, entry);

        // The enclosing characteristic opened first and is expected to be registered already. The
        // child is linked to it and is also listed in its own type group.
        if (!TextUtils.isEmpty(parentUuid)) {
            ProfileSettingsBundle parentBundle = entriesByName.get(parentUuid);
            parentBundle.addChild(entry);
        }

        if (!groupsByName.containsKey(type)) {
            List<ProfileSettingsBundle> entryList = new LinkedList<>();
            entryList.add(entry);
            groupsByName.put(type, entryList);
        } else {
            groupsByName.get(type).add(entry);
        }

    }

    /**
     * Unlike getBundle, an unknown group gives null here rather than an empty Bundle.
     */
    public List<Bundle> getBundleList(String group) throws SAXException {
        parse();

        if (!groupsByName.containsKey(group)) {
            return null;
        }

        List<ProfileSettingsBundle> values = groupsByName.get(group);
        List<Bundle> bundles = new ArrayList<>(values.size());
        for (ProfileSettingsBundle value : values) {
            bundles.add(value.buildBundle());
        }
        return bundles;
    }

    public Bundle getEntryBundle(String uuid) throws SAXException {
        parse();

        ProfileSettingsBundle setting = entriesByName.get(uuid);

        if (setting != null) {
            return setting.buildBundle();
        }

        return Bundle.EMPTY;
    }
}
