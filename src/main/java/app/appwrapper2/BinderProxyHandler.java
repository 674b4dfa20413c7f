/*
 * Wraps an SDK service in a dynamic proxy that gates every call by the calling app and the app's
 * lock state. createProxy builds the proxy around this handler, and invoke logs the call, asks
 * isMethodAllowed, then forwards it to the target. The decision reads an integer from the method's
 * AccessibleMode annotation: 1 skips all checks, 2 passes the lock check, and 4 swaps the
 * signature-and-public-key test for the implicit test. The caller's package comes from the
 * shared-UID JSON list matched by calling pid, or else from the calling uid.
 */
package app.appwrapper2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.sdk.AccessibleMode;
import com.lanrilor.sdk.SharedUIDPackageDetails;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.agent.sdk.ISdkService;
import app.sso.SSOUtility;
import app.config.ConfigurationManager;
import app.util2.AppAccessPolicy;
import app.credential.logging.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.List;

public class BinderProxyHandler implements InvocationHandler {

    public final AccessibleSdkService target;
    public final Context context;
    public final PackageManager packageManager;
    public final AppAccessPolicy permissionChecker;

    public BinderProxyHandler(AccessibleSdkService target, Context context) {
        this.target = target;
        this.context = context;
        packageManager = this.context.getPackageManager();
        permissionChecker = new AppAccessPolicy();
        SSOUtility.getInstanceForContext(this.context);
    }

    public static ISdkService createProxy(AccessibleSdkService target, Context context) {
        Class<?> proxyClass = target.getClass();
        // The proxy implements only AccessibleSdkService, so only that interface's methods reach
        // invoke; the cast compiles because that interface is a subtype of ISdkService.
        return (AccessibleSdkService) Proxy.newProxyInstance(proxyClass.getClassLoader(),
                new Class[]{AccessibleSdkService.class},
                new BinderProxyHandler(target, context));
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        Logger.info("LanrilorSdkProxyBinder", " Invocation of method through proxy " + method.getName());
        Annotation[] annotations = method.getAnnotations();
        for (Annotation annotation : annotations) {
            Logger.info("LanrilorSdkProxyBinder", "===annotations : " + annotation.toString());
        }

        if (!isMethodAllowed(method)) {
            Logger.info("LanrilorSdkProxyBinder", method.getName() + " Method is not eligible to get executed");
            // A refused call surfaces to the binder caller as a RemoteException, not as a null or
            // false result.
            throw new RemoteException("Method is not eligible to process");
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping means callers see the target's own exception rather than the reflection
            // wrapper.
            throw e.getCause();
        }
    }

    public final boolean isMethodAllowed(Method method) {
        int accessibleModeFlags = getAccessibleModeFlags(method);
        // Value 1 returns before both the lock check and the caller check, so flags 3 or 5 also
        // pass here.
        if ((accessibleModeFlags & 1) == 1) {
            // Method is allowed and can get executed in any state
            Logger.info("LanrilorSdkProxyBinder", "API has no restriction so allowing to proceed.");
            return true;
        }
        // Flag 2 lets the method pass while the application is locked
        if (!AfwApp.getAppContext().getState().isUnlocked() && (accessibleModeFlags & 2) != 2) {
            Logger.info("LanrilorSdkProxyBinder", "Application is in LOCK state and method is not allowed");
            return false;
        }

        // Example: flags 6 while locked passes the lock test (6 & 2 = 2) and goes to the implicit
        // test; flags 0 while locked is refused above.
        return hasPermission(accessibleModeFlags);
    }

    public final boolean hasPermission(int accessibleModeFlags) {
        // The package is resolved before clearCallingIdentity, because after that call
        // Binder.getCallingPid and getCallingUid report this process instead of the caller.
        String appPackage = getCallerPackageName(context);
        // The policy checks run under this process's identity, and the finally block restores the
        // caller's identity even if a check throws.
        long callingIdentity = Binder.clearCallingIdentity();
        boolean isMethodAllowed;
        try {
            if ((accessibleModeFlags & 4) == 4) {
                // Method is restricted to anchor apps
                Logger.info("LanrilorSdkProxyBinder", "Method is available for AW apps only ");
                isMethodAllowed = permissionChecker.isImplicitlyTrusted(appPackage, packageManager);
            } else {
                //Default use case / no specific mode specified by method
                Logger.info("LanrilorSdkProxyBinder", "Validating permission for binder ");
                isMethodAllowed = permissionChecker.isSignatureTrusted(appPackage, ApplicationUtility.getPublicKey(appPackage), packageManager);
            }
        } finally {
            Binder.restoreCallingIdentity(callingIdentity);
        }
        return isMethodAllowed;
    }

    public final String getCallerPackageName(Context context) {
        if (isSharedUidCaller()) {
            int binderCallingPid = Binder.getCallingPid();
            String sharedUidPackagesJsonString = ConfigurationManager.getInstance().getSharedUidPackagesJson();
            if (sharedUidPackagesJsonString != null) {
                Type jsonToListType = new TypeToken<List<SharedUIDPackageDetails>>() {
                }.getType();
                List<SharedUIDPackageDetails> detailsList = new Gson().fromJson(sharedUidPackagesJsonString, jsonToListType);
                for (int i = 0; i < detailsList.size(); i++) {
                    SharedUIDPackageDetails details = detailsList.get(i);
                    // A shared uid maps to several packages, so the pid picks out which one is
                    // calling.
                    if (details.getPid() == binderCallingPid) {
                        return details.getPackageName();
                    }
                }
            } else {
                Logger.logError("Package Name not found");
            }
            // Both a missing JSON string and a pid with no match yield an empty package name.
            return "";
        } else {
            return getCallerPackageFromUid(context);
        }
    }

    @Nullable
    public final int getAccessibleModeFlags(Method method) {
        Annotation[] annotations = method.getAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof AccessibleMode) {
                AccessibleMode accessibleMode = (AccessibleMode) annotation;
                return accessibleMode.value();
            }
        }
        // No mode set by the method
        return 0;
    }

    public final String getCallerPackageFromUid(Context context) {
        String appPackage;
        try {
            int uid = Binder.getCallingUid();
            appPackage = context.getPackageManager().getNameForUid(uid);
            // A null or empty name becomes "", and so does any exception.
            if (appPackage == null || appPackage.length() <= 0) {
                appPackage = "";
            }
        } catch (Exception e) {
            Logger.logException("getBinderCallingAppPackageId  getPackageId().", e);
            appPackage = "";
        }
        return appPackage;
    }

    public final boolean isSharedUidCaller() {
        int uid = Binder.getCallingUid();
        String[] packageNames = packageManager.getPackagesForUid(uid);
        if (packageNames == null) {
            return false;
        }
        String hostPackage = packageManager.getNameForUid(uid);
        // A uid counts as shared when it owns more than one package, or when its one package
        // differs from the name the package manager gives for the uid. A null package list counts
        // as not shared.
        return packageNames.length > 1 || !packageNames[0].equals(hostPackage);
    }
}
