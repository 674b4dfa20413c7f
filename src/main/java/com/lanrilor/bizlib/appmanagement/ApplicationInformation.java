package com.lanrilor.bizlib.appmanagement;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import androidx.annotation.NonNull;

import app.util2.Reporter;

import java.io.Serializable;

/**
 * This class contains all the information about any single installed application.
 */
public class ApplicationInformation implements Serializable, Comparable<ApplicationInformation>
{
    public static final long serialVersionUID = 2215314091471219798L;

    /**
     * State of an application.
     */
    public enum ApplicationState
    {
        /**
         * The integer codes are stored outside the enum and must stay fixed; getState and
         * setStateFromCode map them back by hand, so a new constant needs a case in both.
         */
        Downloaded(1), InProgress(2), Removed(3), Installed(4), Cancelled(5), MdmRemoved(6), Downloaded_In_Progress(7), Failed(8),
        Unknown(0);

        public final int state;

        ApplicationState(int state)
        {
            this.state = state;
        }

        public static ApplicationState getState(int integerState)
        {
            switch (integerState)
            {
                case 1:
                    return Downloaded;
                case 2:
                    return InProgress;
                case 3:
                    return Removed;
                case 4:
                    return Installed;
                case 5:
                    return Cancelled;
                case 6:
                    return MdmRemoved;
                case 7:
                    return Downloaded_In_Progress;
                case 8:
                    return Failed;
                // Any unrecognised code, including 0 and negatives, maps to Unknown rather than
                // throwing.
                default:
                    return Unknown;
            }
        }
    }

    public ApplicationState state = ApplicationState.Unknown;

    /**
     * True if sourceDir is null or empty
     */
    public boolean sourceMissing = false;

    public boolean systemApp = false;

    public String  packageName = "";   // Package name of application
    public String  sourceDir = "";     // Location of application package
    public String  label = "";         // Display label, or the APK file name
    public String  signature = "";     // base64 value of APK signature bytes
    public String  versionName = "";   // Version name of the application
    public boolean preinstalled = false;   // Preinstalled apk
    public String  downloadLocation = null;
    public int     size = 0;


    //<editor-fold desc="constructors">
    public ApplicationInformation(Context context, ApplicationState state, String sourceDir)
    {
        // A null package name makes populateFromApk take the package name and label from the APK.
        this(context, state, sourceDir, null,false);
    }

    public ApplicationInformation(
            Context context, ApplicationState state, String sourceDir, String packageName, boolean systemApp)
    {
        this.state = state;
        this.sourceDir = sourceDir;
        this.packageName = packageName;
        // Computed from the argument before populateFromApk, so it reflects the path as given,
        // e.g. "" gives true; a blank path of spaces gives false here even though populateFromApk
        // treats it as empty.
        this.sourceMissing = (sourceDir == null) || (sourceDir.isEmpty());
        this.systemApp = systemApp;
        // Runs last so the fields set above decide whether the package name and label are read
        // from the APK.
        populateFromApk(context, sourceDir);
    }

    /**
     * @param sourceDir           Location of application package
     * @param packageName         Package name of application
     * @param state               Denotes state of application
     * @param label               Display label of the application
     * @param sourceMissing       True if source is missing
     * @param systemApp           True if app is a system app
     * @param signature           base64 value of APK signature bytes
     * @param version             Version name of the application
     * @param downloadLocation    URL where the app can be downloaded
     */
    public ApplicationInformation(String sourceDir,
                                  String packageName,
                                  int state,
                                  String label,
                                  boolean sourceMissing,
                                  boolean systemApp,
                                  String signature,
                                  String version,
                                  String downloadLocation)
    {
        this(sourceDir, packageName, state, label,
                sourceMissing, systemApp, signature, version, downloadLocation, false);
    }

    /**
     * @param sourceDir           Location of application package
     * @param packageName         Package name of application
     * @param state               Denotes state of application
     * @param label               Display label of the application
     * @param sourceMissing       True if source is missing
     * @param systemApp           True if app is a system app
     * @param signature           base64 value of APK signature bytes
     * @param version             Version name of the application
     * @param downloadLocation    URL where the app can be downloaded
     * @param preinstalled        Checks if apk is preinstalled or not
     */
    public ApplicationInformation(String sourceDir,
                                  String packageName,
                                  int state,
                                  String label,
                                  boolean sourceMissing,
                                  boolean systemApp,
                                  String signature,
                                  String version,
                                  String downloadLocation,
                                  boolean preinstalled)
    {
        // Unknown codes become ApplicationState.Unknown, as in ApplicationState.getState.
        setStateFromCode(state);
        this.sourceDir = sourceDir;
        this.label = label;
        this.sourceMissing = sourceMissing;
        this.packageName = packageName;
        this.systemApp = systemApp;
        this.signature = signature;
        this.versionName = version;
        this.downloadLocation = downloadLocation;
        this.preinstalled = preinstalled;
    }
    //</editor-fold>

    public boolean isSystemApp()
    {
        return systemApp;
    }

    public int getStateCode()
    {
        return state.state;
    }

    public ApplicationState getState()
    {
        return this.state;
    }

    public int getSize()
    {
        return size;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public String getSourceDir()
    {
        return sourceDir;
    }

    public String getLabel()
    {
        return label;
    }

    public void setState(ApplicationState s)
    {
        state = s;
    }

    public void setStateFromCode(int code)
    {
        switch (code)
        {
            case 1:
                state = ApplicationState.Downloaded;
                break;
            case 2:
                state = ApplicationState.InProgress;
                break;
            case 3:
                state = ApplicationState.Removed;
                break;
            case 4:
                state = ApplicationState.Installed;
                break;
            case 5:
                state = ApplicationState.Cancelled;
                break;
            case 6:
                state = ApplicationState.MdmRemoved;
                break;
            case 7:
                state = ApplicationState.Downloaded_In_Progress;
                break;
            case 8:
                state = ApplicationState.Failed;
                break;
            default:
                state = ApplicationState.Unknown;
                break;
        }
    }

    /**
     * True if the source path was missing
     *
     * @return
     */
    public boolean isSourceMissing()
    {
        return sourceMissing;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getDownloadLocation()
    {
        return downloadLocation;
    }

    public void setDownloadLocation(String downloadLocation)
    {
        this.downloadLocation = downloadLocation;
    }

    @Override
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        if (!(object instanceof ApplicationInformation))
        {
            return false;
        }
        if (this == object)
        {
            return true;
        }
        ApplicationInformation other = (ApplicationInformation) object;
        // Equality uses only the package name; two null package names are equal.
        if (packageName == null)
        {
            return other.packageName == null;
        }
        else return packageName.equals(other.packageName);
    }

    @Override
    public int hashCode()
    {
        return computeHash(packageName);
    }

    public static int computeHash(String packageName)
    {
        // Shared with ApplicationSummary so both hash the same package name to the same value; a
        // null name gives 31.
        return 31 + (packageName == null ? 0 : packageName.hashCode());
    }

    public static int hashPackageName(String packageName)
    {
        return computeHash(packageName);
    }

    public String getSignature()
    {
        return signature;
    }

    /**
     * set signature
     */
    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public String getVersionName()
    {
        return this.versionName;
    }

    public boolean isPreinstalled()
    {
        return preinstalled;
    }

    /**
     * @param info, PackageInfo of application
     * @return value if signature bytes encoded by base64
     */
    public final String getSignatureBase64(@NonNull PackageInfo info)
    {
        String signature = null;
        // Only the first signature is encoded; with none, the result is null, not an empty string.
        if (info.signatures != null && info.signatures.length > 0)
        {
            byte[] signatureBytes = info.signatures[0].toByteArray();
            if (signatureBytes != null)
            {
                // NO_WRAP keeps the encoding on one line without line breaks.
                signature = Base64.encodeToString(signatureBytes, Base64.NO_WRAP);
            }
        }
        return signature;
    }

    /**
     * Update application information by parsing .apk
     */
    public final void populateFromApk(Context context, String appPath)
    {
        // A null or blank path leaves every field unchanged.
        if (appPath == null || appPath.trim().length() == 0)
        {
            Reporter.info("ApplicationInformation", "populateAppInfoFromFile apkFilePath is empty ");
            return;
        }

        // The file name is the fallback label, e.g. "/data/app/foo.apk" gives "foo.apk"; it stays
        // if the archive cannot be parsed or a package name was supplied.
        label = appPath.substring(appPath.lastIndexOf('/') + 1);

        PackageManager pm = context.getPackageManager();

        PackageInfo info = pm.getPackageArchiveInfo(appPath, PackageManager.GET_SIGNATURES);
        if (info == null)
        {
            Reporter.info("ApplicationInformation", "populateAppInfoFromFile PackageInfo is null " + appPath);
            return;
        }

        if (packageName == null)
        {
            ApplicationInfo appInfo = info.applicationInfo;
            // Both source paths must point at the archive before loadLabel, which reads resources
            // from it.
            appInfo.sourceDir = appPath;
            appInfo.publicSourceDir = appPath;
            this.packageName = info.packageName;
            this.label = appInfo.loadLabel(pm).toString();
        }

        // Only reached when the archive parsed, so an unreadable APK leaves the previous
        // signature.
        this.signature = getSignatureBase64(info);
    }

    /**
     * Note that we compare based only on packageName not version etc.
     */
    @Override
    public int compareTo(ApplicationInformation another)
    {
        // A null argument sorts before this entry.
        if (another == null)
        {
            return 1;
        }
        // Case-insensitive, unlike equals, so two package names differing only in case compare as
        // 0 but are not equal; a null package name here throws.
        return this.getPackageName().compareToIgnoreCase(another.getPackageName());
    }

    /**
     * Basic summary of an application.
     */
    public static class ApplicationSummary
    {
        public ApplicationState state = ApplicationState.Unknown;
        public String packageString = "";
        public String label = "";
        public boolean enabled = false;

        public ApplicationSummary(
                int state, String packageString, String packageVersion, long storageUsed, String label, long lastScanTime, boolean enabled)
        {
            // Only state, package string, label and enabled are kept; the version, storage and
            // scan time arguments are discarded.
            this.state = ApplicationState.getState(state);
            this.packageString = packageString;
            this.label = label;
            this.enabled = enabled;
        }

        @Override
        public boolean equals(Object object)
        {
            if (object == null)
            {
                return false;
            }
            if (!(object instanceof ApplicationSummary))
            {
                return false;
            }
            if (this == object)
            {
                return true;
            }
            ApplicationSummary other = (ApplicationSummary) object;
            // As with ApplicationInformation, equality and hashCode depend only on the package
            // string.
            if (packageString == null)
            {
                return other.packageString == null;
            }
            else return packageString.equals(other.packageString);
        }

        @Override
        public int hashCode()
        {
            return hashPackageName(packageString);
        }
    }
}
