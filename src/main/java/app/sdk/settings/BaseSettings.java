/*
 * Holds SDK settings parsed from an XML settings document and answers typed lookups by section and
 * key. removeGroup takes a raw document, parses it with the inner SettingsBundleParser, which
 * hands each setting to the app's SettingsCallback, and then tells registered listeners which
 * flattened section.key entries changed. Values set with putSetting live in a separate override
 * map and are laid over parsed bundles on every read. Until a document parses, the getters see no
 * parser and return empty bundles or defaults; clear and an SDK_RESET action return the store to
 * that state.
 */
package app.sdk.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.sdk.context.SDKAction;

import app.util2.Logger2;
import app.profile.settings2.AbstractProfileGroupParser;
import app.sdk.context.SdkContextHolder;
import app.sdk.actions.ActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.xml.sax.SAXException;

public abstract class BaseSettings implements SettingsStore, ActionListener {
    public final Context appContext;
    /**
     * Last document accepted by removeGroup, or empty after clear or a failed parse; getHost
     * returns this text.
     */
    public String rawSettings;
    /**
     * Shared placeholder value for the listener map, which is used only for its keys.
     */
    public static final Object LOCK = new Object();
    public static SettingsCallback DEFAULT_EXTENSION = new BundleSettingsFiller();
    /**
     * Local overrides, section to key to value, kept apart from the parsed document; a new
     * document does not reset them, only clear does.
     */
    public final LinkedHashMap<String, Map<String, String>> sections = new LinkedHashMap<>();
    /**
     * Weak keys, so registering a listener does not keep it reachable.
     */
    public final WeakHashMap<KeysChangeListener, Object> listeners = new WeakHashMap<>();
    /**
     * Null until a document parses; every lookup checks it and falls back to empty results.
     */
    public SettingsBundleParser parser = null;

    public BaseSettings(Context context) {
        this.appContext = context.getApplicationContext();
        // Registers with the SDK state manager so an SDK_RESET action reaches onAction and clears
        // this store.
        SdkContextHolder.getContext().getStateManager().registerListener(this);
    }

    @VisibleForTesting
    public BaseSettings() {
        this.appContext = SdkContextHolder.getContext().getContext();
        SdkContextHolder.getContext().getStateManager().registerListener(this);
    }

    @Override // app.sdk.actions.ActionListener
    public void onAction(@NonNull SDKAction action, @Nullable Map<String, Object> data) {
        switch (action) {
            case SDK_RESET:
                clear();
                return;
            default:
                return;
        }
    }

    @Override // app.sdk.settings.SettingsStore
    public synchronized void removeGroup(String dispatchType) {
        // Empty input and the fetch-failure text are ignored, leaving the current settings in
        // place. The old flattened view is captured before the parser is replaced so the diff
        // compares old against new.
        if (!TextUtils.isEmpty(dispatchType) && !"Unable to fetch settings".equalsIgnoreCase(dispatchType)) {
            this.rawSettings = dispatchType;
            Map<String, String> current = flattenSettings();
            this.parser = new SettingsBundleParser(this.appContext, dispatchType);
            try {
                this.parser.parse();
                notifyChangedKeys(current, flattenSettings());
            } catch (SAXException e) {
                // On a parse failure the store is left with no parser and no raw text, so the
                // earlier settings are lost as well, and the failure is thrown.
                this.rawSettings = "";
                this.parser = null;
                throw new IllegalStateException("could not parse sdk settings", e);
            }
        }
    }

    public class SettingsBundleParser extends AbstractProfileGroupParser {
        public final SettingsCallback extension;

        public SettingsBundleParser(Context appContext, String rawSettings) {
            super(appContext, rawSettings);
            // The callback is chosen once per parser, when the document is set.
            this.extension = BaseSettings.settingsExtensionOf(BaseSettings.this);
        }

        @Override // app.profile.settings2.AbstractProfileGroupParser
        public void onSetting(Bundle destination, String settingType, String name, String value) {
            this.extension.onSettingsReceived(BaseSettings.this, destination, settingType, name, value);
        }
    }

    public static SettingsCallback settingsExtensionOf(BaseSettings baseSettings) {
        return baseSettings.getSettingsExtension();
    }

    /**
     * Uses the callback of an app context that implements ApplicationConfigProvider, otherwise the
     * shared default; a null from either gives a fresh BundleSettingsFiller.
     */
    public final SettingsCallback getSettingsExtension() {
        SettingsCallback result;
        Context context = this.appContext;
        if (context instanceof ApplicationConfigProvider) {
            result = ((ApplicationConfigProvider) context).getSettingsExtension();
        } else {
            result = DEFAULT_EXTENSION;
        }
        return result != null ? result : new BundleSettingsFiller();
    }

    @Override // app.sdk.settings.SettingsStore
    public void clear() {
        this.rawSettings = "";
        this.sections.clear();
        this.parser = null;
    }

    @Override // app.sdk.settings.SettingsStore
    public Context getContext() {
        return this.appContext;
    }

    @Override // app.sdk.settings.SettingsStore
    public String getHost() {
        return this.rawSettings;
    }

    @Override // app.sdk.settings.SettingsStore
    public String getStringSetting(String section, String key) {
        return getBundle(section).getString(key);
    }

    @Override // app.sdk.settings.SettingsStore
    public boolean getBooleanSetting(String section, String key) {
        return Boolean.parseBoolean(getStringSetting(section, key));
    }

    @Override // app.sdk.settings.SettingsStore
    public int getIntSetting(String section, String key) {
        // Missing, empty or non-numeric values all return Integer.MIN_VALUE: "42" gives 42, while
        // "4x" logs an error and gives MIN_VALUE.
        int defaultValue = Integer.MIN_VALUE;
        String value = getStringSetting(section, key);
        try {
            if (!TextUtils.isEmpty(value)) {
                defaultValue = Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            Logger2.error("SDKConfiguration: the value is " + section + "." + key + " is null or not integer formatted returning -1");
        }
        return defaultValue;
    }

    @Override // app.sdk.settings.SettingsStore
    public long getLongSetting(String section, String key) {
        // Same scheme as getIntSetting with a fallback of 0, so a stored 0 and a missing value
        // look alike.
        long defaultValue = 0;
        String value = getStringSetting(section, key);
        try {
            if (!TextUtils.isEmpty(value)) {
                defaultValue = Long.parseLong(value);
            }
        } catch (NumberFormatException e) {
            Logger2.error("SDKConfiguration: the value is " + section + "." + key + " is null or not long formatted returning 0");
        }
        return defaultValue;
    }

    @Override // app.sdk.settings.SettingsStore
    public Bundle getCertificateBundle(String certificateIdentifier) {
        try {
            // Without a parsed document this returns Bundle.EMPTY.
            return this.parser != null ? this.parser.getEntryBundle(certificateIdentifier) : Bundle.EMPTY;
        } catch (SAXException e) {
            throw new IllegalStateException("could not parse sdk settings", e);
        }
    }

    @Override // app.sdk.settings.SettingsStore
    public void putSetting(String section, String key, String value) {
        // Overrides are not written into the parsed document and trigger no listener notification;
        // they appear on later reads through mergeOverrides.
        Map<String, String> indexed = this.sections.get(section);
        if (indexed == null) {
            indexed = new LinkedHashMap<>();
            this.sections.put(section, indexed);
        }
        indexed.put(key, value);
    }

    @Override // app.sdk.settings.SettingsStore
    public Bundle getBundle(String section) {
        // resolveSection yields a bundle of named groups; only the group under the first key of
        // its key set is returned, and an empty section returns the empty bundle itself.
        Bundle stringBundle = resolveSection(section);
        if (!stringBundle.isEmpty()) {
            String key = (String) new ArrayList(stringBundle.keySet()).get(0);
            stringBundle = stringBundle.getBundle(key);
        }
        return stringBundle;
    }

    public Bundle resolveSection(String section) {
        Bundle current = Bundle.EMPTY;
        try {
            if (this.parser != null) {
                current = this.parser.getBundle(section);
                for (String name : current.keySet()) {
                    Bundle group = current.getBundle(name);
                    // Each group in the section is replaced by its override-merged copy.
                    Bundle group2 = mergeOverrides(section, group);
                    current.putBundle(name, group2);
                }
            }
            return current;
        } catch (SAXException e) {
            throw new IllegalStateException("could not parse sdk settings", e);
        }
    }

    @Override // app.sdk.settings.SettingsStore
    public List<Bundle> getBundles(String section) {
        List<Bundle> result = new ArrayList<>();
        try {
            if (this.parser != null) {
                // A null list from the parser gives an empty result; each bundle is merged with
                // the section's overrides.
                List<Bundle> candidates = this.parser.getBundleList(section);
                if (candidates != null) {
                    for (Bundle candidate : candidates) {
                        result.add(mergeOverrides(section, candidate));
                    }
                }
            }
            return result;
        } catch (SAXException e) {
            throw new IllegalStateException("could not parse sdk settings", e);
        }
    }

    public final Bundle mergeOverrides(String section, Bundle original) {
        Map<String, String> overrides = this.sections.get(section);
        if (overrides != null) {
            // Copies the bundle so the parsed one stays untouched, and overrides win on clashes:
            // {a=1, b=2} with override b=9 gives {a=1, b=9}.
            Bundle result = new Bundle(original);
            for (Map.Entry<String, String> next : overrides.entrySet()) {
                result.putString(next.getKey(), next.getValue());
            }
            return result;
        }
        return original;
    }

    @Override // app.sdk.settings.SettingsStore
    public void removeSetting(String section) {
        // The argument is treated as a whole settings document: it is parsed first, so a parse
        // failure throws before saveSdkSettings can store it.
        removeGroup(section);
        saveSdkSettings(section);
    }

    public Map<String, Bundle> getAllSections() {
        Map<String, Bundle> allBundles = Collections.emptyMap();
        try {
            if (this.parser != null) {
                Set<String> names = this.parser.getGroupNames();
                // Keeps the parser's group-name order; without a parser the result is an immutable
                // empty map.
                allBundles = new LinkedHashMap<>(names.size());
                for (String name : names) {
                    allBundles.put(name, getBundle(name));
                }
            }
            return allBundles;
        } catch (SAXException e) {
            throw new IllegalStateException("could not parse sdk settings", e);
        }
    }

    public Map<String, String> flattenSettings() {
        Map<String, String> flat = new LinkedHashMap<>();
        for (Map.Entry<String, Bundle> nextSection : getAllSections().entrySet()) {
            String section = nextSection.getKey();
            Bundle b = nextSection.getValue();
            for (String k : b.keySet()) {
                // Keys read section.key; values are turned into text, so a null value becomes the
                // string null.
                flat.put(section + "." + k, "" + b.get(k));
            }
        }
        return flat;
    }

    public Set<String> getKeys() {
        // Uses the same section.key names as flattenSettings; size counts these.
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Bundle> nextSection : getAllSections().entrySet()) {
            String namespace = nextSection.getKey();
            Bundle bundle = nextSection.getValue();
            for (String k : bundle.keySet()) {
                keys.add(namespace + "." + k);
            }
        }
        return keys;
    }

    @Override // app.sdk.settings.SettingsStore
    public int size() {
        return getKeys().size();
    }

    @Override // app.sdk.settings.SettingsStore
    public synchronized void registerKeysListener(KeysChangeListener listener) {
        // Registering the same listener again keeps a single entry.
        this.listeners.put(listener, LOCK);
    }

    public void notifyChangedKeys(Map<String, String> before, Map<String, String> after) {
        // No diff is computed while nobody is listening.
        if (!this.listeners.keySet().isEmpty()) {
            Set<String> changedKeys = new HashSet<>();
            for (Map.Entry<String, String> entry : after.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // before is consumed: each key seen in after is removed from it, so what remains
                // was deleted. With before {s.a=1, s.b=2, s.d=5} and after {s.a=1, s.b=3, s.c=4},
                // s.b, s.c and s.d are reported.
                if (!before.containsKey(key) || !before.get(key).equals(value)) {
                    changedKeys.add(key);
                }
                before.remove(key);
            }
            if (!before.isEmpty()) {
                changedKeys.addAll(before.keySet());
            }
            if (!changedKeys.isEmpty()) {
                Set<KeysChangeListener> alerts = this.listeners.keySet();
                notifyListeners(alerts, changedKeys);
            }
        }
    }

    public final void notifyListeners(final Set<KeysChangeListener> alerts, final Set<String> changedKeys) {
        // On the main thread listeners are called over a copy of the set, so registrations made
        // inside a callback do not disturb the loop; from any other thread the same call is posted
        // to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (KeysChangeListener listener : new HashSet<>(alerts)) {
                if (listener != null) {
                    listener.onKeysChanged(changedKeys);
                }
            }
            return;
        }
        // Listeners are always called on the main thread
        Handler uiThread = new Handler(Looper.getMainLooper());
        // alerts is a live view of the weak map, so the posted call reaches whichever listeners
        // remain when it runs.
        uiThread.post(() -> notifyListeners(alerts, changedKeys));
    }

    @Override
    public String toString() {
        // Prints one flattened key : value line per setting, or a fixed message when nothing has
        // been parsed.
        if (this.parser != null) {
            Map<String, String> allSettings = flattenSettings();
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> next : allSettings.entrySet()) {
                builder.append(next.getKey());
                builder.append(" : ");
                builder.append(next.getValue());
                builder.append("\n");
            }
            return builder.toString();
        }
        return "The map is empty.";
    }
}
