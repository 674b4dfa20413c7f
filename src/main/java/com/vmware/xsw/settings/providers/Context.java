/*
 * Defines the per-request context a settings provider works with. A provider reads the command,
 * keypath, specifier, schema, principal and expected type, then reports back through setResult,
 * setUnmodifiedResult or setError. CppProxy implements every accessor by passing its stored native
 * reference to a matching native method, so the request state lives on the native side. The proxy
 * releases that native object at most once, either through _djinni_private_destroy or when it is
 * finalized.
 */
package com.vmware.xsw.settings.providers;

import androidx.annotation.Keep;

import com.vmware.xsw.settings.ResultState;
import com.vmware.xsw.settings.Settings;
import com.vmware.xsw.settings.Value;
import com.vmware.xsw.settings.ValueType;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public abstract class Context {
   public abstract void setError(int code, String message, String description);

   public abstract boolean hasValue();

   public abstract short getArrayIndex();

   public abstract boolean hasMetadataIndicator();

   public abstract Value getResult();

   public abstract void setUnmodifiedResult();

   public abstract String getSpecifier();

   public abstract String getKeypath();

   public abstract Settings getSettings();

   public abstract String getCommand();

   public abstract ResultState getResultState();

   public abstract boolean hasError();

   public abstract ValueType getExpectedType();

   public abstract void setResult(Value value);

   public abstract boolean hasArrayIndexing();

   public abstract String getBaseSchema();

   public abstract String getPrincipal();

   /** Java proxy for a native context object, addressed by its native reference. */
   @Keep
   public static final class CppProxy extends Context {
      /**
       * Flipped on the first destroy so the native object is released at most once.
       */
      public final AtomicBoolean destroyed = new AtomicBoolean(false);
      /**
       * Handle of the native context; every native call below takes it as its first argument, and
       * it cannot change after construction.
       */
      public final long nativeRef;

      public CppProxy(long nativeRef) {
         // A zero handle is rejected up front, so every proxy that exists holds a nonzero
         // reference.
         if(nativeRef == 0L) {
            throw new RuntimeException("nativeRef is zero");
         } else {
            this.nativeRef = nativeRef;
         }
      }

      private native Settings native_getSettings(long ref);

      private native String native_getKeypath(long ref);

      private native String native_getBaseSchema(long ref);

      private native void nativeDestroy(long ref);

      private native String native_getSpecifier(long ref);

      private native String native_getCommand(long ref);

      private native boolean native_hasError(long ref);

      private native Value native_getResult(long ref);

      private native void native_setError(long ref, int code, String message, String description);

      private native void native_setUnmodifiedResult(long ref);

      private native void native_setResult(long ref, Value value);

      private native short native_getArrayIndex(long ref);

      private native boolean native_hasValue(long ref);

      @Override
      public Settings getSettings() {
         // Each override here forwards to its native counterpart with nativeRef; the proxy keeps
         // no Java-side copy of any value.
         return this.native_getSettings(this.nativeRef);
      }

      @Override
      public boolean hasArrayIndexing() {
         return this.native_hasArrayIndexing(this.nativeRef);
      }

      public void _djinni_private_destroy() {
         // getAndSet is atomic, so when several threads or the finalizer call this, only the first
         // reaches nativeDestroy.
         if(!this.destroyed.getAndSet(true)) {
            this.nativeDestroy(this.nativeRef);
         }

      }

      @Override
      public void finalize() throws Throwable {
         // Runs during garbage collection; if the object was already destroyed explicitly, the
         // flag makes this call do nothing.
         this._djinni_private_destroy();
         super.finalize();
      }

      private native String native_getPrincipal(long ref);

      @Override
      public String getSpecifier() {
         return this.native_getSpecifier(this.nativeRef);
      }

      @Override
      public String getKeypath() {
         return this.native_getKeypath(this.nativeRef);
      }

      @Override
      public short getArrayIndex() {
         return this.native_getArrayIndex(this.nativeRef);
      }

      private native boolean native_hasMetadataIndicator(long ref);

      @Override
      public boolean hasError() {
         return this.native_hasError(this.nativeRef);
      }

      private native boolean native_hasArrayIndexing(long ref);

      @Override
      public boolean hasValue() {
         return this.native_hasValue(this.nativeRef);
      }

      @Override
      public String getCommand() {
         return this.native_getCommand(this.nativeRef);
      }

      @Override
      public String getBaseSchema() {
         return this.native_getBaseSchema(this.nativeRef);
      }

      @Override
      public Value getResult() {
         return this.native_getResult(this.nativeRef);
      }

      @Override
      public void setError(int code, String message, String description) {
         this.native_setError(this.nativeRef, code, message, description);
      }

      private native ValueType native_getExpectedType(long ref);

      @Override
      public void setUnmodifiedResult() {
         this.native_setUnmodifiedResult(this.nativeRef);
      }

      @Override
      public void setResult(Value value) {
         // Hands the value to the native context; reading it back through getResult fetches it
         // again from native code.
         this.native_setResult(this.nativeRef, value);
      }

      private native ResultState native_getResultState(long ref);

      @Override
      public ValueType getExpectedType() {
         return this.native_getExpectedType(this.nativeRef);
      }

      @Override
      public boolean hasMetadataIndicator() {
         return this.native_hasMetadataIndicator(this.nativeRef);
      }

      @Override
      public String getPrincipal() {
         return this.native_getPrincipal(this.nativeRef);
      }

      @Override
      public ResultState getResultState() {
         return this.native_getResultState(this.nativeRef);
      }
   }
}
