package com.vmware.xsw.settings;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Container for some basic value
 */
@Keep
public abstract class Value {
    /**
     * using it to update data in Value object
     */
    public abstract void setBoolean(boolean value);

    /**
     * using it to update data in Value object
     */
    public abstract void setInt64(long value);

    /**
     * using it to update data in Value object
     */
    public abstract void setInt(int value);

    /**
     * using it to update data in Value object
     */
    public abstract void setDouble(double value);

    /**
     * using it to update data in Value object
     */
    public abstract void setFloat(float value);

    /**
     * using it to update data in Value object
     */
    public abstract void setString(String value);

    /**
     * using it to update data in Value object
     */
    public abstract void setBlob(byte[] value);

    /**
     * using it to notify about nil
     */
    public abstract void nullify();

    /**
     * get Value object data as boolean
     */
    public abstract boolean getBoolean();

    /**
     * get Value object data as int64
     */
    public abstract long getInt64();

    /**
     * get Value object data as int
     */
    public abstract int getInt();

    /**
     * get Value object data as float
     */
    public abstract float getFloat();

    /**
     * get Value object data as double
     */
    public abstract double getDouble();

    /**
     * get Value object data as string
     */
    public abstract String getString();

    /**
     * get Value object data as blob
     */
    public abstract byte[] getBlob();

    /**
     * return value type of Value object
     */
    public abstract ValueType getType();

    /**
     * create Value object in boolean
     */
    public static Value createWithBool(boolean value) {
        // Each createWith factory returns a proxy over a new native value holding the given
        // content. Its type is the one getType reports.
        return CppProxy.createWithBool(value);
    }

    /**
     * create Value object with int
     */
    public static Value createWithInt(int value) {
        return CppProxy.createWithInt(value);
    }

    /**
     * create Value object with int64
     */
    public static Value createWithInt64(long value) {
        return CppProxy.createWithInt64(value);
    }

    /**
     * create Value object with float
     */
    public static Value createWithFloat(float value) {
        return CppProxy.createWithFloat(value);
    }

    /**
     * create Value object with double
     */
    public static Value createWithDouble(double value) {
        return CppProxy.createWithDouble(value);
    }

    /**
     * create Value object with string
     */
    public static Value createWithString(String value) {
        return CppProxy.createWithString(value);
    }

    /**
     * create Value object with blob
     */
    public static Value createWithBlob(byte[] value) {
        return CppProxy.createWithBlob(value);
    }

    /**
     * create Value object with nil
     */
    public static Value createWithNull() {
        // The result holds no content, and getType on it reports NIL.
        return CppProxy.createWithNull();
    }

    /**
     * Java proxy for a native Value. It has the same lifetime rules as Settings.CppProxy: a handle
     * that is never zero, and a release that happens only once.
     */
    @Keep
    public static final class CppProxy extends Value {
        /**
         * Native handle, never zero. Every getter and setter passes it to native code.
         */
        public final long nativeRef;
        public final AtomicBoolean destroyed = new AtomicBoolean(false);

        public CppProxy(long nativeRef) {
            // A zero handle is rejected, so a proxy never wraps a missing native value.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * Setters replace the content of the native value in place, so every holder of this proxy
         * sees the change.
         */
        private native void native_setBoolean(long _nativeRef, boolean value);
        public void setBoolean(boolean value) {
            native_setBoolean(this.nativeRef, value);
        }
        private native void native_setInt64(long _nativeRef, long value);
        public void setInt64(long value) {
            native_setInt64(this.nativeRef, value);
        }
        private native void native_setInt(long _nativeRef, int value);
        public void setInt(int value) {
            native_setInt(this.nativeRef, value);
        }
        private native void native_setDouble(long _nativeRef, double value);
        public void setDouble(double value) {
            native_setDouble(this.nativeRef, value);
        }
        private native void native_setFloat(long _nativeRef, float value);
        public void setFloat(float value) {
            native_setFloat(this.nativeRef, value);
        }
        private native void native_setString(long _nativeRef, String value);
        public void setString(String value) {
            native_setString(this.nativeRef, value);
        }
        private native void native_setBlob(long _nativeRef, byte[] value);
        public void setBlob(byte[] value) {
            native_setBlob(this.nativeRef, value);
        }
        /**
         * Turns the value into nil, so getType then reports NIL.
         */
        private native void native_nullify(long _nativeRef);
        public void nullify() {
            native_nullify(this.nativeRef);
        }
        /**
         * The typed getters read the native content. Which one fits is reported by getType.
         */
        private native boolean native_getBoolean(long _nativeRef);
        public boolean getBoolean() {
            return native_getBoolean(this.nativeRef);
        }
        private native long native_getInt64(long _nativeRef);
        public long getInt64() {
            return native_getInt64(this.nativeRef);
        }
        private native int native_getInt(long _nativeRef);
        public int getInt() {
            return native_getInt(this.nativeRef);
        }
        private native float native_getFloat(long _nativeRef);
        public float getFloat() {
            return native_getFloat(this.nativeRef);
        }
        private native double native_getDouble(long _nativeRef);
        public double getDouble() {
            return native_getDouble(this.nativeRef);
        }
        private native String native_getString(long _nativeRef);
        public String getString() {
            return native_getString(this.nativeRef);
        }
        private native byte[] native_getBlob(long _nativeRef);
        public byte[] getBlob() {
            return native_getBlob(this.nativeRef);
        }
        private native ValueType native_getType(long _nativeRef);
        public ValueType getType() {
            return native_getType(this.nativeRef);
        }
        /**
         * Static natives: each returns a new proxy built on the native side.
         */
        public static native Value createWithBool(boolean value);
        public static native Value createWithInt(int value);
        public static native Value createWithInt64(long value);
        public static native Value createWithFloat(float value);
        public static native Value createWithDouble(double value);
        public static native Value createWithString(String value);
        public static native Value createWithBlob(byte[] value);
        public static native Value createWithNull();

        /**
         * getAndSet(true) lets only the first caller release the native value. Later calls and
         * finalize do nothing.
         */
        public void _djinni_private_destroy() {
            boolean wasDestroyed = destroyed.getAndSet(true);
            if (!wasDestroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native value when the proxy is collected, unless _djinni_private_destroy
         * has already run.
         */
        public void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
