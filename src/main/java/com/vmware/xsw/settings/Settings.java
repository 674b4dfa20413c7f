/*
 * Settings is the Java face of a native settings object, and every operation on it crosses into
 * native code through CppProxy. The static factories call static natives, and each instance method
 * calls a private native_ twin, adding the nativeRef handle as the first argument. Plain methods
 * return the native result directly. The WithCallback variants return void, and their result
 * arrives through the matching callback's on...Complete method together with the key and an
 * ASMError. CppProxy owns the handle, and an atomic flag makes sure the native object is released
 * at most once, whether by an explicit destroy or by finalize.
 */
package com.vmware.xsw.settings;

import androidx.annotation.Keep;

import com.vmware.xsw.settings.providers.Provider;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public abstract class Settings {
    /**
     * return a newly created asm object.
     */
    public static Settings create() {
        // Each of the three factories only forwards to a static native in CppProxy; whether a call
        // yields a fresh or a shared native object is decided on the native side, not here.
        return CppProxy.create();
    }

    /**
     * return asm object with the given name.
     */
    public static Settings getByName(String asmName) {
        // asmName is passed to native code unchanged, and no null or empty check happens on the
        // Java side.
        return CppProxy.getByName(asmName);
    }

    /**
     * return default asm object.
     */
    public static Settings getDefault() {
        // Same forwarding as create and getByName, with no argument to pass along.
        return CppProxy.getDefault();
    }

    /**
     * count of elements in data provider
     */
    public abstract int count(String providerKey);

    /**
     * setup Settings with data provider of key "providerKey"
     * from registered list with code "registerCode".
     */
    public abstract void attachFromRegister(String providerKey, String registerCode);

    /**
     * setup a new data provider for asm object
     */
    public abstract void attach(String provider, Provider raw);

    /**
     * remove a data provider by its key
     */
    public abstract boolean detach(String provider);

    /**
     * Specify Settings providers order.
     */
    public abstract void configure(String providerKey, ArrayList<String> priorityList);

    /**
     * Specify Settings providers order for concrete asm operations.
     */
    public abstract void configureForOperations(String providerKey, int operations, ArrayList<String> priorityList);

    /**
     * check that provider contains data for given key
     */
    public abstract boolean exists(String providerKey);

    /**
     * Callback form of exists: it returns nothing, and the answer reaches
     * ExistsCallback.onExistsComplete together with the key and an ASMError.
     */
    public abstract void existsWithCallback(String providerKey, ExistsCallback callback);

    /**
     * get data from data provider
     */
    public abstract boolean getBoolean(String providerKey, boolean defaultValue);

    /**
     * get data from data provider
     */
    public abstract float getFloat(String providerKey, float defaultValue);

    /**
     * get data from data provider
     */
    public abstract String getString(String providerKey, String defaultValue);

    /**
     * get data from data provider
     */
    public abstract byte[] getData(String providerKey);

    /**
     * get data from data provider
     */
    public abstract int getInt(String providerKey, int defaultValue);

    /**
     * get data from data provider
     */
    public abstract double getDouble(String providerKey, double defaultValue);

    /**
     * get data from data provider
     */
    public abstract void getBooleanWithCallback(String providerKey, boolean defaultValue, GetBoolCallback callback);

    /**
     * get data from data provider
     */
    public abstract void getFloatWithCallback(String providerKey, float defaultValue, GetFloatCallback callback);

    /**
     * get data from data provider
     */
    public abstract void getStringWithCallback(String providerKey, String defaultValue, GetStringCallback callback);

    /**
     * get data from data provider
     */
    public abstract void getDataWithCallback(String providerKey, GetDataCallback callback);

    /**
     * get data from data provider
     */
    public abstract void getIntWithCallback(String providerKey, int defaultValue, GetIntCallback callback);

    /**
     * get data from data provider
     */
    public abstract void getDoubleWithCallback(String providerKey, double defaultValue, GetDoubleCallback callback);

    /**
     * set data to data provider by key
     */
    public abstract void setData(String providerKey, byte[] value);

    /**
     * set bool data to data provider
     */
    public abstract void setBoolean(String providerKey, boolean value);

    /**
     * set string data to data provider
     */
    public abstract void setString(String providerKey, String value);

    /**
     * set int data to data provider
     */
    public abstract void setInt(String providerKey, int value);

    /**
     * set float data to data provider
     */
    public abstract void setFloat(String providerKey, float value);

    /**
     * set double data to data provider
     */
    public abstract void setDouble(String providerKey, double value);

    /**
     * set data to data provider by key
     */
    public abstract void setDataWithCallback(String providerKey, byte[] value, SetCallback callback);

    /**
     * set bool data to data provider
     */
    public abstract void setBooleanWithCallback(String providerKey, boolean value, SetCallback callback);

    /**
     * set string data to data provider
     */
    public abstract void setStringWithCallback(String providerKey, String value, SetCallback callback);

    /**
     * set int data to data provider
     */
    public abstract void setIntWithCallback(String providerKey, int value, SetCallback callback);

    /**
     * set float data to data provider
     */
    public abstract void setFloatWithCallback(String providerKey, float value, SetCallback callback);

    /**
     * set double data to data provider
     */
    public abstract void setDoubleWithCallback(String providerKey, double value, SetCallback callback);

    /**
     * remove data from data provider
     */
    public abstract void remove(String providerKey);

    /**
     * remove data from data provider
     */
    public abstract void removeWithCallback(String providerKey, RemoveCallback callback);

    /**
     * provide custom operation with asm
     */
    public abstract Value custom(String providerKey, String method, Value arg);

    /**
     * provide custom operation with asm
     */
    public abstract void customWithCallback(String providerKey, String method, Value arg, CustomCallback callback);

    /**
     * Callback form of count: instead of returning an int, it hands the count to
     * CountCallback.onCountComplete along with the key and an ASMError.
     */
    public abstract void countWithCallback(String providerKey, CountCallback callback);

    /**
     * Proxy for asm object
     */
    @Keep
    public static final class CppProxy extends Settings {
        /**
         * Opaque handle to the native object; it is set once in the constructor, is never zero,
         * and is the first argument of every native instance call below.
         */
        public final long nativeRef;
        /**
         * Turns true on the first destroy, so that nativeDestroy runs at most once even if an
         * explicit destroy and finalize happen on different threads.
         */
        public final AtomicBoolean destroyed = new AtomicBoolean(false);

        public CppProxy(long nativeRef) {
            // Rejecting zero here guarantees that every later native call receives a nonzero
            // handle; for example, new CppProxy(0) throws RuntimeException and construction fails.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Frees the native object; the only caller is _djinni_private_destroy, which guards it
         * with destroyed.
         */
        private native void nativeDestroy(long nativeRef);
        /**
         * From here on each public method pairs with a private native method of the same name
         * prefixed with native_, prepends this.nativeRef, and returns whatever native code returns
         * without changing it.
         */
        private native int native_count(long _nativeRef, String providerKey);
        public int count(String providerKey) {
            return native_count(this.nativeRef, providerKey);
        }

        /**
         * The Java Provider reference crosses into native code under the key provider; how long it
         * is held there is decided natively.
         */
        private native void native_attach(long _nativeRef, String provider, Provider raw);
        public void attach(String provider, Provider raw) {
            native_attach(this.nativeRef, provider, raw);
        }
        /**
         * Unlike attach, no Provider object is passed from Java; native code resolves the provider
         * from the two strings alone.
         */
        private native void native_attachFromRegister(long _nativeRef, String providerKey, String registerCode);
        public void attachFromRegister(String providerKey, String registerCode) {
            native_attachFromRegister(this.nativeRef, providerKey, registerCode);
        }
        /**
         * The boolean comes straight from native code; the Java side adds no handling for true or
         * false.
         */
        private native boolean native_detach(long _nativeRef, String provider);
        public boolean detach(String provider) {
            return native_detach(this.nativeRef, provider);
        }
        /**
         * The ArrayList is passed as is, so native code receives the priorities in the list's own
         * element order.
         */
        private native void native_configure(long _nativeRef, String providerKey, ArrayList<String> priorityList);
        public void configure(String providerKey, ArrayList<String> priorityList) {
            native_configure(this.nativeRef, providerKey, priorityList);
        }
        /**
         * operations is an int built from Operations flags; for example, Operations.GET |
         * Operations.SET gives 1 | 2 = 3, and Operations.ALL gives 127. Each byte flag is
         * positive, so widening it to int keeps its value.
         */
        private native void native_configureForOperations(long _nativeRef, String providerKey, int operations, ArrayList<String> priorityList);
        public void configureForOperations(String providerKey, int operations, ArrayList<String> priorityList) {
            native_configureForOperations(this.nativeRef, providerKey, operations, priorityList);
        }
        private native boolean native_exists(long _nativeRef, String providerKey);
        public boolean exists(String providerKey) {
            return native_exists(this.nativeRef, providerKey);
        }
        /**
         * The callback variants name their parameters arg1, arg2 and so on. arg1 matches
         * providerKey, and arg2, where present, matches the default or the value in the abstract
         * Settings signatures.
         */
        private native void native_existsWithCallback(long _nativeRef, String arg1, ExistsCallback callback);
        public void existsWithCallback(String arg1, ExistsCallback callback) {
            native_existsWithCallback(this.nativeRef, arg1, callback);
        }
        /**
         * defaultValue is only forwarded; any fallback to it when the key is absent happens in
         * native code.
         */
        private native boolean native_getBoolean(long _nativeRef, String providerKey, boolean defaultValue);
        public boolean getBoolean(String providerKey, boolean defaultValue) {
            return native_getBoolean(this.nativeRef, providerKey, defaultValue);
        }
        private native float native_getFloat(long _nativeRef, String providerKey, float defaultValue);
        public float getFloat(String providerKey, float defaultValue) {
            return native_getFloat(this.nativeRef, providerKey, defaultValue);
        }
        /**
         * Java places no check on defaultValue, so a null String reaches native code as is.
         */
        private native String native_getString(long _nativeRef, String providerKey, String defaultValue);
        public String getString(String providerKey, String defaultValue) {
            return native_getString(this.nativeRef, providerKey, defaultValue);
        }
        /**
         * Unlike the other getters, getData passes no default, so the returned array comes
         * entirely from native code.
         */
        private native byte[] native_getData(long _nativeRef, String providerKey);
        public byte[] getData(String providerKey) {
            return native_getData(this.nativeRef, providerKey);
        }
        private native int native_getInt(long _nativeRef, String providerKey, int defaultValue);
        public int getInt(String providerKey, int defaultValue) {
            return native_getInt(this.nativeRef, providerKey, defaultValue);
        }
        private native double native_getDouble(long _nativeRef, String providerKey, double defaultValue);
        public double getDouble(String providerKey, double defaultValue) {
            return native_getDouble(this.nativeRef, providerKey, defaultValue);
        }
        /**
         * Returns at once; the boolean arrives later in GetBoolCallback.onGetComplete, and native
         * code decides which thread runs that callback.
         */
        private native void native_getBooleanWithCallback(long _nativeRef, String arg1, boolean arg2, GetBoolCallback callback);
        public void getBooleanWithCallback(String arg1, boolean arg2, GetBoolCallback callback) {
            native_getBooleanWithCallback(this.nativeRef, arg1, arg2, callback);
        }
        private native void native_getFloatWithCallback(long _nativeRef, String arg1, float arg2, GetFloatCallback callback);
        public void getFloatWithCallback(String arg1, float arg2, GetFloatCallback callback) {
            native_getFloatWithCallback(this.nativeRef, arg1, arg2, callback);
        }
        private native void native_getStringWithCallback(long _nativeRef, String arg1, String arg2, GetStringCallback callback);
        public void getStringWithCallback(String arg1, String arg2, GetStringCallback callback) {
            native_getStringWithCallback(this.nativeRef, arg1, arg2, callback);
        }
        /**
         * Like getData, this callback form has no default argument, so only the key and the
         * callback are forwarded.
         */
        private native void native_getDataWithCallback(long _nativeRef, String arg1, GetDataCallback callback);
        public void getDataWithCallback(String arg1, GetDataCallback callback) {
            native_getDataWithCallback(this.nativeRef, arg1, callback);
        }
        private native void native_getIntWithCallback(long _nativeRef, String arg1, int arg2, GetIntCallback callback);
        public void getIntWithCallback(String arg1, int arg2, GetIntCallback callback) {
            native_getIntWithCallback(this.nativeRef, arg1, arg2, callback);
        }
        private native void native_getDoubleWithCallback(long _nativeRef, String arg1, double arg2, GetDoubleCallback callback);
        public void getDoubleWithCallback(String arg1, double arg2, GetDoubleCallback callback) {
            native_getDoubleWithCallback(this.nativeRef, arg1, arg2, callback);
        }
        /**
         * The array reference is passed to native code as is, with no copy or null check made in
         * Java.
         */
        private native void native_setData(long _nativeRef, String providerKey, byte[] value);
        public void setData(String providerKey, byte[] value) {
            native_setData(this.nativeRef, providerKey, value);
        }
        private native void native_setBoolean(long _nativeRef, String providerKey, boolean value);
        public void setBoolean(String providerKey, boolean value) {
            native_setBoolean(this.nativeRef, providerKey, value);
        }
        private native void native_setString(long _nativeRef, String providerKey, String value);
        public void setString(String providerKey, String value) {
            native_setString(this.nativeRef, providerKey, value);
        }
        private native void native_setInt(long _nativeRef, String providerKey, int value);
        public void setInt(String providerKey, int value) {
            native_setInt(this.nativeRef, providerKey, value);
        }
        private native void native_setFloat(long _nativeRef, String providerKey, float value);
        public void setFloat(String providerKey, float value) {
            native_setFloat(this.nativeRef, providerKey, value);
        }
        private native void native_setDouble(long _nativeRef, String providerKey, double value);
        public void setDouble(String providerKey, double value) {
            native_setDouble(this.nativeRef, providerKey, value);
        }
        /**
         * All six typed setters share SetCallback, whose onSetComplete carries only the key and an
         * ASMError, not the stored value.
         */
        private native void native_setDataWithCallback(long _nativeRef, String arg1, byte[] arg2, SetCallback callback);
        public void setDataWithCallback(String arg1, byte[] arg2, SetCallback callback) {
            native_setDataWithCallback(this.nativeRef, arg1, arg2, callback);
        }
        private native void native_setBooleanWithCallback(long _nativeRef, String arg1, boolean arg2, SetCallback callback);
        public void setBooleanWithCallback(String arg1, boolean arg2, SetCallback callback) {
            native_setBooleanWithCallback(this.nativeRef, arg1, arg2, callback);
        }
        private native void native_setStringWithCallback(long _nativeRef, String arg1, String arg2, SetCallback callback);
        public void setStringWithCallback(String arg1, String arg2, SetCallback callback) {
            native_setStringWithCallback(this.nativeRef, arg1, arg2, callback);
        }
        private native void native_setIntWithCallback(long _nativeRef, String arg1, int arg2, SetCallback callback);
        public void setIntWithCallback(String arg1, int arg2, SetCallback callback) {
            native_setIntWithCallback(this.nativeRef, arg1, arg2, callback);
        }
        private native void native_setFloatWithCallback(long _nativeRef, String arg1, float arg2, SetCallback callback);
        public void setFloatWithCallback(String arg1, float arg2, SetCallback callback) {
            native_setFloatWithCallback(this.nativeRef, arg1, arg2, callback);
        }
        private native void native_setDoubleWithCallback(long _nativeRef, String arg1, double arg2, SetCallback callback);
        public void setDoubleWithCallback(String arg1, double arg2, SetCallback callback) {
            native_setDoubleWithCallback(this.nativeRef, arg1, arg2, callback);
        }
        /**
         * No result is returned, so a failed remove can surface only through native code, or
         * through removeWithCallback's ASMError.
         */
        private native void native_remove(long _nativeRef, String providerKey);
        public void remove(String providerKey) {
            native_remove(this.nativeRef, providerKey);
        }
        /**
         * The outcome reaches RemoveCallback.onRemoveComplete as the key and an ASMError.
         */
        private native void native_removeWithCallback(long _nativeRef, String arg1, RemoveCallback callback);
        public void removeWithCallback(String arg1, RemoveCallback callback) {
            native_removeWithCallback(this.nativeRef, arg1, callback);
        }
        /**
         * method selects the custom operation by name; both arg and the result are Value objects,
         * so any ValueType kind can pass in either direction.
         */
        private native Value native_custom(long _nativeRef, String providerKey, String method, Value arg);
        public Value custom(String providerKey, String method, Value arg) {
            return native_custom(this.nativeRef, providerKey, method, arg);
        }
        /**
         * Here arg1 is the provider key, arg2 the method name and arg3 the Value argument; the
         * result Value arrives in CustomCallback.onCustomComplete.
         */
        private native void native_customWithCallback(long _nativeRef, String arg1, String arg2, Value arg3, CustomCallback callback);
        public void customWithCallback(String arg1, String arg2, Value arg3, CustomCallback callback) {
            native_customWithCallback(this.nativeRef, arg1, arg2, arg3, callback);
        }
        /**
         * The count arrives in CountCallback.onCountComplete rather than being returned, unlike
         * count.
         */
        private native void native_countWithCallback(long _nativeRef, String arg1, CountCallback callback);
        public void countWithCallback(String arg1, CountCallback callback) {
            native_countWithCallback(this.nativeRef, arg1, callback);
        }
        /**
         * These three static natives take no nativeRef; Settings.create, getDefault and getByName
         * call them directly, and the objects they return are built in native code.
         */
        public static native Settings create();
        public static native Settings getDefault();
        public static native Settings getByName(String asmName);

        /**
         * getAndSet reads and sets the flag in one atomic step, so among any number of callers
         * only the first sees false and calls nativeDestroy, and every later call does nothing.
         * The forwarding methods pass nativeRef without reading destroyed, so this call must come
         * after the last use of the object.
         */
        public void _djinni_private_destroy() {
            boolean wasDestroyed = destroyed.getAndSet(true);
            if (!wasDestroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Acts as a release path when the garbage collector finalizes the proxy; if
         * _djinni_private_destroy already ran, the flag turns this call into a no-op before the
         * superclass finalizer runs.
         */
        public void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
