/*
 * Keeps settings values for a key-path settings framework in a SharedPreferences instance that
 * getPrefs creates lazily through PreferencesFactory. Each typed setter writes the value and a
 * type tag under the key plus "__epp_internal_type" in one editor, so get can check the caller's
 * expected type against the tag before reading with the matching typed getter. On API 23 and later
 * a lazily built list of value keys, with type tags left out, answers children metadata queries;
 * set, remove and the "clear" command keep that list in step, and "full_reset" drops it along with
 * the file. Blobs are stored as Base64 strings and doubles as raw long bits.
 */
package app.encryptedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.VisibleForTesting;

import com.vmware.xsw.settings.Value;
import com.vmware.xsw.settings.ValueType;

import app.settings3.ChildrenSpecifierKt;
import app.secureprefs.PreferencesFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Settings provider that keeps values in a shared preferences store created by {@link PreferencesFactory}.
 * The type of every stored value is kept next to it under the key path plus "__epp_internal_type".
 */
public final class EncryptedPreferencesProvider extends PassthroughProvider {

    /**
     * Used both to create the preferences and, before API 24, to find the backing file under the
     * app data directory.
     */
    public final Context androidContext;
    /**
     * Stays null until the first getPrefs call; full_reset sets it back to null so the next access
     * calls the factory again.
     */
    public SharedPreferences _prefs = null;
    /**
     * Null means the cache has not been built; it is built only on API 23 and later by
     * buildKeyCacheIfNeeded and is read and changed only while holding cacheLock.
     */
    public List<String> keyCache = null;
    /**
     * Guards keyCache alone, while the instance monitor guards creating and resetting _prefs, so
     * cache work does not wait on file deletion.
     */
    public final Object cacheLock;

    /**
     * Compares the tag stored beside the key path with the caller's expected type; on a mismatch,
     * for example a stored INT read as STRING, it sets error 900603 naming both types and returns
     * false, and get then sets no result.
     */
    public final boolean validateStoredType(final com.vmware.xsw.settings.providers.Context context) throws IOException, GeneralSecurityException {
        String storedTypeName = this.getPrefs().getString(context.getKeypath() + "__epp_internal_type", "");
        if (storedTypeName == null) {
            throw new NullPointerException();
        }

        ValueType storedType = ValueType.valueOf(storedTypeName);
        if (context.getExpectedType() == storedType) {
            return true;
        } else {
            context.setError(900603, "com.vmware.xsw.settings.encryptedpreferences", "Stored type for key '" + context.getKeypath() + "' was " + storedType + ", but requested type was " + context.getExpectedType());
            return false;
        }
    }

    /**
     * Creates the preferences on first use; full_reset clears _prefs under the same monitor, so
     * the next call builds a fresh instance.
     */
    public final SharedPreferences getPrefs() throws IOException, GeneralSecurityException {
        if (this._prefs == null) {
            synchronized(this) {
                this._prefs = PreferencesFactory.createPreferences(this.androidContext);
            }
        }

        SharedPreferences prefs = this._prefs;
        if (prefs == null) {
            throw new NullPointerException();
        }

        return prefs;
    }

    public EncryptedPreferencesProvider(Context androidContext) {
        super();
        this.androidContext = androidContext;
        this.cacheLock = new Object();
    }

    /**
     * The result is 1 or 0, since a key path holds at most one value entry.
     */
    @Override
    public void count(com.vmware.xsw.settings.providers.Context context) throws IOException, GeneralSecurityException {
        if (context != null) {
            boolean counted = this.getPrefs().contains(context.getKeypath());
            context.setResult(Value.createWithInt(counted ? 1 : 0));
        }

    }

    @Override
    public void custom(com.vmware.xsw.settings.providers.Context context) throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException, GeneralSecurityException {
        // "clear" empties the cache instead of nulling it, so the cache stays built and later set
        // calls keep adding to it; the store clear then also removes every type tag.
        if ("clear".equals(context != null ? context.getCommand() : null)) {
            synchronized(this.cacheLock) {
                List<String> cache = this.keyCache;
                if (cache != null) {
                    cache.clear();
                }
            }

            this.getPrefs().edit().clear().apply();
        } else if ("full_reset".equals(context != null ? context.getCommand() : null)) {
            // The cache is dropped so the next children query rebuilds it from the file that
            // replaces the deleted one.
            synchronized(this.cacheLock) {
                this.keyCache = null;
            }

            // Deletion and the reset of _prefs share the monitor that getPrefs uses, so the next
            // access creates a new instance after the file is gone.
            synchronized(this) {
                this.deleteSharedPreferencesFile();
                this._prefs = null;
            }
        }

        // Every command, including one that matches neither name, reports an unmodified result.
        if (context != null) {
            context.setUnmodifiedResult();
        }
    }

    @Override
    public void exists(com.vmware.xsw.settings.providers.Context context) throws IOException, GeneralSecurityException {
        if (context != null) {
            context.setResult(Value.createWithBool(this.getPrefs().contains(context.getKeypath())));
        }

    }

    /**
     * Metadata queries with a children specifier list child keys, and any other metadata query
     * leaves the result unmodified; for a plain key a missing entry leaves it unmodified, and a
     * present one is read only after its stored type matches the expected one.
     */
    @Override
    public void get(com.vmware.xsw.settings.providers.Context context) throws IOException, GeneralSecurityException {
        if (context == null) {
            return;
        } else if (context.hasMetadataIndicator()) {
            String specifier = context.getSpecifier();
            if (ChildrenSpecifierKt.isChildren(specifier)) {
                this.getChildKey(context);
            } else {
                context.setUnmodifiedResult();
            }
        } else if (!this.getPrefs().contains(context.getKeypath())) {
            context.setUnmodifiedResult();
        } else if (this.validateStoredType(context)) {
            String keypath = context.getKeypath();
            ValueType expectedType = context.getExpectedType();
            context.setResult(this.createValueFromType(keypath, expectedType));
        }

    }

    /**
     * Reads the full key set once under cacheLock; below API 23 nothing happens and keyCache stays
     * null.
     */
    public final void buildKeyCacheIfNeeded() throws IOException, GeneralSecurityException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            synchronized(this.cacheLock) {
                if (this.keyCache == null) {
                    // getAll returns type tags beside values, hence the filter below.
                    Iterable<String> keys = this.getPrefs().getAll().keySet();
                    Collection<String> valueKeys = new ArrayList<>();

                    // type entries are bookkeeping, only the value keys are cached
                    for (String key : keys) {
                        if (!key.endsWith("__epp_internal_type")) {
                            valueKeys.add(key);
                        }
                    }

                    this.keyCache = new ArrayList<>(valueKeys);
                }
            }
        }

    }

    /**
     * Collects cached keys that start with the principal and are strictly longer than it, then
     * returns the one at the context's array index. Example: principal "a.b" with cached keys
     * "a.b.c", "a.bx" and "a.b" matches "a.b.c" and "a.bx"; "a.b" fails the length test. Order
     * follows the cache: the initial key-set order, then keys added by set.
     */
    public final void getChildKey(com.vmware.xsw.settings.providers.Context context) throws IOException, GeneralSecurityException {
        ArrayList<String> children = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.buildKeyCacheIfNeeded();
            synchronized(this.cacheLock) {
                List<String> cache = this.keyCache;
                if (cache == null) {
                    throw new NullPointerException();
                }

                // children are the cached keys that are longer than the principal and start with it
                for (String key : cache) {
                    if (key.length() > context.getPrincipal().length()) {
                        String principal = context.getPrincipal();
                        if (key.startsWith(principal)) {
                            children.add(key);
                        }
                    }
                }
            }
        }

        // An index outside the collected children, or any index below API 23 where no children are
        // collected, yields a null value.
        if (context.getArrayIndex() >= 0 && context.getArrayIndex() < children.size()) {
            context.setResult(Value.createWithString(children.get(context.getArrayIndex())));
        } else {
            context.setResult(Value.createWithNull());
        }
    }

    @Override
    public void remove(com.vmware.xsw.settings.providers.Context context) throws IOException, GeneralSecurityException {
        if (context != null) {
            synchronized(this.cacheLock) {
                List<String> cache = this.keyCache;
                if (cache != null) {
                    cache.remove(context.getKeypath());
                }
            }

            this.getPrefs().edit().remove(context.getKeypath()).apply();
            context.setResult(Value.createWithBool(true));
        }

    }

    @Override
    public void set(com.vmware.xsw.settings.providers.Context context) throws IOException, GeneralSecurityException {
        if (context == null) {
            return;
        } else if (context.hasMetadataIndicator()) {
            // Metadata key paths cannot be written; the call stops here with error 900604 and
            // changes nothing.
            context.setError(900604, "com.vmware.xsw.settings.encryptedpreferences", "metadata keypaths are read only");
        } else {
            String keypath = context.getKeypath();
            // Checked before writing so that overwriting an existing key does not add a duplicate
            // to the cache.
            if (!this.getPrefs().contains(keypath)) {
                synchronized(this.cacheLock) {
                    List<String> cache = this.keyCache;
                    if (cache != null) {
                        cache.add(keypath);
                    }
                }
            }

            Value result = context.getResult();
            // A NIL type or a missing type turns the set into a remove of the key.
            ValueType type = result.getType();
            if (type != null) {
                switch(type) {
                case INT:
                    result = context.getResult();
                    this.setInt(keypath, (int)result.getInt());
                    break;
                case FLOAT:
                    result = context.getResult();
                    this.setFloat(keypath, result.getFloat());
                    break;
                case BLOB:
                    result = context.getResult();
                    this.setData(keypath, result.getBlob());
                    break;
                case DOUBLE:
                    result = context.getResult();
                    this.setDouble(keypath, result.getDouble());
                    break;
                case BOOLEAN:
                    result = context.getResult();
                    this.setBoolean(keypath, result.getBoolean());
                    break;
                case STRING:
                    result = context.getResult();
                    String value = result.getString();
                    this.setString(keypath, value);
                    break;
                case NIL:
                    this.remove(context);
                }
            } else {
                this.remove(context);
            }

            context.setUnmodifiedResult();
        }
    }

    /**
     * Reads with the getter that matches the requested type; the defaults shown apply only when
     * the key is absent. Any type without its own case, such as NIL, is resolved from the stored
     * tag.
     */
    public final Value createValueFromType(String key, ValueType type) throws IOException, GeneralSecurityException {
        Value value;
        switch(type) {
        case INT:
            value = Value.createWithInt(this.getPrefs().getInt(key, -1));
            break;
        case FLOAT:
            value = Value.createWithFloat(this.getPrefs().getFloat(key, 0.0F));
            break;
        case BLOB:
            value = Value.createWithBlob(this.getData(key));
            break;
        case DOUBLE:
            value = Value.createWithDouble(this.getDouble(this.getPrefs(), key, 0.0D));
            break;
        case BOOLEAN:
            value = Value.createWithBool(this.getPrefs().getBoolean(key, false));
            break;
        case STRING:
            value = Value.createWithString(this.getPrefs().getString(key, ""));
            break;
        default:
            value = this.createValueFromStoredType$EncryptedPreferencesProvider_release(key);
        }

        return value;
    }

    @VisibleForTesting
    public final Value createValueFromStoredType$EncryptedPreferencesProvider_release(String key) throws IOException, GeneralSecurityException {
        String storedTypeName = this.getPrefs().getString(key + "__epp_internal_type", "");
        if (storedTypeName == null) {
            throw new NullPointerException();
        }

        ValueType type = ValueType.valueOf(storedTypeName);
        if (type == ValueType.NIL) {
            throw new IllegalStateException("got NIL type for " + key);
        } else {
            return this.createValueFromType(key, type);
        }
    }

    /**
     * Reverses setData: the stored string is Base64 text decoded back into bytes.
     */
    public final byte[] getData(String key) throws IOException, GeneralSecurityException {
        return Base64.decode(this.getPrefs().getString(key, ""), Base64.DEFAULT);
    }

    /**
     * On API 24 and later the platform deletes the preferences by name; before that the path is
     * built from the parent of the files directory plus "shared_prefs", and the file name is that
     * same name with ".xml" added.
     */
    public final void deleteSharedPreferencesFile() throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // Before API 24 the file is deleted by path under the app data directory, and the open
        // instance, if there is one, is then made to reload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            File dir = this.androidContext.getFilesDir();
            File parent = dir.getParentFile();
            File sharedPrefsDir = parent != null ? new File(parent, "shared_prefs") : null;
            File f = new File(sharedPrefsDir, "com.vmware.xsw.settings.providers.EncryptedPreferencesProvider.xml");
            f.delete();
            // Without a reload the live instance would keep serving values already in memory from
            // the deleted file.
            SharedPreferences current = this._prefs;
            if (current != null) {
                this.forceReload(current);
            }
        } else {
            this.androidContext.deleteSharedPreferences("com.vmware.xsw.settings.providers.EncryptedPreferencesProvider");
        }

    }

    // makes the wrapped preferences instance re-read its file after it was deleted
    public final void forceReload(SharedPreferences prefs) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // Reflection reads the private field mSharedPreferences from the instance's own class and
        // calls startReloadIfChangedUnexpectedly on the object it holds; an instance of a class
        // without that field throws NoSuchFieldException.
        Field innerField = prefs.getClass().getDeclaredField("mSharedPreferences");
        innerField.setAccessible(true);
        Object inner = innerField.get(prefs);
        Method reload = inner.getClass().getDeclaredMethod("startReloadIfChangedUnexpectedly");
        reload.setAccessible(true);
        reload.invoke(inner);
    }

    public final void setInt(String key, int value) throws IOException, GeneralSecurityException {
        // The value and its type tag go into one editor and one apply, so both are written
        // together.
        SharedPreferences.Editor editor = this.getPrefs().edit().putInt(key, value);
        this.storeType(editor, key, ValueType.INT).apply();
    }

    public final void setFloat(String key, float value) throws IOException, GeneralSecurityException {
        SharedPreferences.Editor editor = this.getPrefs().edit().putFloat(key, value);
        this.storeType(editor, key, ValueType.FLOAT).apply();
    }

    public final void setDouble(String key, double value) throws IOException, GeneralSecurityException {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        // A double has no SharedPreferences getter or setter of its own, so putDouble stores it as
        // a long.
        editor = this.putDouble(editor, key, value);
        this.storeType(editor, key, ValueType.DOUBLE).apply();
    }

    public final void setBoolean(String key, boolean value) throws IOException, GeneralSecurityException {
        SharedPreferences.Editor editor = this.getPrefs().edit().putBoolean(key, value);
        this.storeType(editor, key, ValueType.BOOLEAN).apply();
    }

    public final void setString(String key, String value) throws IOException, GeneralSecurityException {
        SharedPreferences.Editor editor = this.getPrefs().edit().putString(key, value);
        this.storeType(editor, key, ValueType.STRING).apply();
    }

    /**
     * The BLOB tag is what tells this Base64 string apart from a plain STRING entry when the type
     * is resolved from the tag.
     */
    public final void setData(String key, byte[] value) throws IOException, GeneralSecurityException {
        // getData decodes with the same flag.
        String encoded = Base64.encodeToString(value, Base64.DEFAULT);
        SharedPreferences.Editor editor = this.getPrefs().edit().putString(key, encoded);
        this.storeType(editor, key, ValueType.BLOB).apply();
    }

    /**
     * Returns the same editor for chaining; the tag is the enum name, which ValueType.valueOf
     * turns back into the type.
     */
    public final SharedPreferences.Editor storeType(SharedPreferences.Editor editor, String key, ValueType type) {
        return editor.putString(key + "__epp_internal_type", type.name());
    }

    // doubles are kept as the raw bits of a long
    public final double getDouble(SharedPreferences prefs, String key, double def) {
        // The default is converted to bits too, so an absent key gives back def exactly; for
        // example 1.5 is stored as the long 0x3FF8000000000000.
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToRawLongBits(def)));
    }

    public final SharedPreferences.Editor putDouble(SharedPreferences.Editor editor, String key, double value) {
        // Raw bits keep every double exactly, including -0.0 and NaN payloads.
        return editor.putLong(key, Double.doubleToRawLongBits(value));
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
