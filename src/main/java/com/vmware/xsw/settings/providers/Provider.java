/*
 * Declares the seven operations a settings provider implements: set, get, remove, exists, count,
 * configured and custom. Each takes a Context from which it reads the request and into which it
 * writes a result or error.
 */
package com.vmware.xsw.settings.providers;

import androidx.annotation.Keep;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;

@Keep
public abstract class Provider {
   public abstract void set(Context context) throws IOException, GeneralSecurityException;

   public abstract void configured(Context context);

   /**
    * Only custom also declares reflection exceptions, and configured is the only operation
    * declaring no checked exceptions.
    */
   public abstract void custom(Context context) throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException, GeneralSecurityException;

   public abstract void remove(Context context) throws IOException, GeneralSecurityException;

   public abstract void exists(Context context) throws IOException, GeneralSecurityException;

   public abstract void count(Context context) throws IOException, GeneralSecurityException;

   public abstract void get(Context context) throws IOException, GeneralSecurityException;
}
