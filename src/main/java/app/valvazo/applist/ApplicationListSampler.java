/*
 * Builds the device's application list under this instance's lock. sampleDataImpl merges up to
 * four sources into a TreeSet ordered by ApplicationEntry.COMPARATOR: launcher activities (only
 * when personal-app collection is permitted), packages the application hub knows about, faceless
 * OEM config packages, and container packages (skipped in COMP device-owner mode). Installed
 * packages become entries through createEntry, which fills label, version, version code and,
 * through populateSizes, the APK hash and size. The entries list is the only shared state:
 * getEntries and getData hand out copies, ApplicationListSerializer writes those copies, and
 * performClosure merges a returned payload back in.
 */
package app.valvazo.applist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enterprise.container.Container;
import com.lanrilor.agent.valvazo.application.ApplicationSamplePayload;
import com.lanrilor.agent.privacy.PrivacyManager;
import com.lanrilor.bizlib.appmanagement.ApplicationEntry;
import com.lanrilor.bizlib.appmanagement.ApplicationInformation;

import app.config.ConfigurationManager;
import app.sampler.core.AffiliatedSampler;
import app.util.AfwUtils;
import app.util.AppManagerUtility;
import app.util.SamplerUtility;
import app.util2.StringUtils2;
import app.imagedownloader.ApplicationHub;
import app.appwrapper2.ApplicationUtility;
import app.util2.Logger2;
import app.sampling2.Serializer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Samples installed applications into a sorted list of entries; sampleDataImpl, getEntries,
 * getData and performClosure all synchronize on this instance so the list is never read while it is
 * being rebuilt.
 */
public class ApplicationListSampler extends AffiliatedSampler<ApplicationSamplePayload>
{
    /**
     * Rebuilt from scratch by each sampleDataImpl and kept in COMPARATOR order; every read and
     * write goes through a synchronized method.
     */
    public final List<ApplicationEntry> entries;
    /**
     * Taken once from the application context; lookupApplicationInfo uses this field, while the
     * other helpers use the PackageManager passed to them.
     */
    public final PackageManager packageManager;


    public ApplicationListSampler()
    {
        // The chosen sampler type decides getSerializerVersion and which optional fields
        // ApplicationListSerializer writes for each entry.
        super(SamplerUtility.selectApplicationListSampler());
        entries = new ArrayList<>();
        packageManager = AfwApp.getAppContext().getPackageManager();
    }

    @Override
    public synchronized void sampleDataImpl()
    {
        Logger2.verbose("ApplicationListSampler", "Starting");

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // With flags 0 every launcher activity is matched; in COMP device-owner mode
        // MATCH_SYSTEM_ONLY restricts the query to activities of system packages.
        int componentFlags = 0;
        if (AfwUtils.isCompDeviceOwner()) {
            componentFlags = PackageManager.MATCH_SYSTEM_ONLY;
        }

        // This query runs outside the try block, so a failure here reaches the caller and leaves
        // entries as they were.
        List<ResolveInfo> launchables = packageManager.queryIntentActivities(mainIntent, componentFlags);

        try
        {
            // Cleared before any source is read, and refilled only after every source succeeded,
            // so an exception caught below leaves entries empty for this round rather than
            // half-merged.
            entries.clear();
            // getLaunchableAppEntries removes every launchable package from this map, so
            // getManagedAppEntries afterwards adds only hub apps the launcher pass did not cover;
            // when the launcher pass is skipped, every hub app goes through the managed path.
            Map<String, ApplicationInfo> installedApps = getInstalledAppMap();

            // use a TreeSet to merge and sort the results with no duplicates
            Set<ApplicationEntry> allApps = new TreeSet<>(ApplicationEntry.COMPARATOR);

            // get all the apps that are entirely representable in the launcher UI
            boolean checkPersonalApps = (AfwUtils.isDeviceOwnerMode() && !AfwUtils.isCompDeviceOwner()) || AfwUtils.isWorkProfileOwner() || PrivacyManager.Companion
                    .isCollectionAllowed(PrivacyManager.Setting.PERSONAL_APPS, ConfigurationManager.getInstance());

            // Personal apps are sampled in device-owner mode outside COMP, as work profile owner,
            // or when the privacy setting for personal apps allows collection.
            boolean sampleForPersonalApps = checkPersonalApps;

            if (sampleForPersonalApps)
            {
                allApps.addAll(getLaunchableAppEntries(packageManager, launchables, installedApps));
            }
            else
            {
                Logger2.info("ApplicationListSampler", "Personal App Sampling disabled");
            }

            // get all the apps that are managed by the Agent
            allApps.addAll(getManagedAppEntries(packageManager, installedApps));
            // get all the OEM Config apps
            allApps.addAll(getOemConfigEntries(packageManager, getOemConfigPackages()));

            // Container packages are added everywhere except in COMP device-owner mode.
            if (!AfwUtils.isCompDeviceOwner()){
                allApps.addAll(getContainerApps(packageManager));
            }

            // entries is empty here and the TreeSet is already in COMPARATOR order; the sort keeps
            // the same ordering rule that performClosure restores after a merge.
            entries.addAll(allApps);
            Collections.sort(entries, ApplicationEntry.COMPARATOR);
        }
        catch (Exception e)
        {
            Logger2.error("ApplicationListSampler", "Error in sampling application list. Exception : ", e);
        }
    }

    public synchronized List<ApplicationEntry> getEntries()
    {
        // A copy, so the serializer can iterate while a later sampleDataImpl clears and refills
        // the list.
        return new ArrayList<>(entries);
    }

    public int getSerializerVersion()
    {

        // The serializer adds this number to each record's size header; for example,
        // APPLICATION_LIST_V4 yields 23 and any type not listed falls back to 16.
        switch (getType())
        {
        case APPLICATION_LIST_V4:
            return 23;
        case APPLICATION_LIST_V2:
            return 17;
        default:
            return 16;
        }
    }

    @NonNull
    @VisibleForTesting
    public Map<String, ApplicationInfo> getInstalledAppMap()
    {
        AfwApp client = AfwApp.getAppContext();
        ApplicationHub hub = client.getClient().getApplicationHub();
        List<ApplicationInformation> installedAppList = hub.getAllApplications();

        // A null or empty hub list gives an empty map, so only the launcher, OEM config and
        // container sources can contribute.
        if ((installedAppList == null) || (installedAppList.isEmpty()))
        {
            return new HashMap<>(0);
        }

        Map<String, ApplicationInfo> result = new HashMap<>(installedAppList.size());
        for (ApplicationInformation app : installedAppList)
        {
            // Hub packages that PackageManager cannot resolve give null and are left out of the
            // map.
            ApplicationInfo appInfo = lookupApplicationInfo(app);
            if (appInfo != null)
            {
                result.put(app.getPackageName(), appInfo);
            }
        }

        return result;
    }

    /* These packages should be faceless app, hence separated from management apps*/
    @VisibleForTesting
    public List<String> getOemConfigPackages(){
        // A fixed list built on every call; getOemConfigEntries keeps only the packages that are
        // installed and have no launch intent.
        List<String> oemConfigPackages = new ArrayList<>();
        oemConfigPackages.add("com.zebra.oemconfig.common");
        oemConfigPackages.add("com.samsung.android.knox.kpu");
        oemConfigPackages.add("com.samsung.android.knox.kpu.beta");
        oemConfigPackages.add("com.honeywell.oemconfig");
        oemConfigPackages.add("com.datalogic.settings.oemconfig");
        oemConfigPackages.add("jp.kyocera.enterprisedeviceconfig");
        oemConfigPackages.add("com.hmdglobal.app.oemconfig.n7_2");
        oemConfigPackages.add("com.seuic.seuicoemconfig");
        oemConfigPackages.add("com.unitech.oemconfig");
        oemConfigPackages.add("com.lenovo.oemconfig.dev");
        oemConfigPackages.add("com.lenovo.dpc.oemconfig");
        oemConfigPackages.add("com.cipherlab.oemconfig");
        oemConfigPackages.add("com.datalogic.settings.oemconfig.beta");
        oemConfigPackages.add("com.google.android.marvin.talkback");
        return oemConfigPackages;
    }

    @Override
    public Serializer createSerializer()
    {
        return new ApplicationListSerializer(this);
    }

    @Override
    public synchronized ApplicationSamplePayload getData()
    {
        // The payload receives a copy made under the lock, so later sampling cannot change it.
        return new ApplicationSamplePayload(new ArrayList<>(entries));
    }

    @VisibleForTesting
    public List<ApplicationEntry> getContainerApps(PackageManager packageManager)
    {
        AfwApp client = AfwApp.getAppContext();
        Container container = client.getClient().getContainer();

        // No container, or one that is unsupported, contributes no entries.
        if ((container == null) || (!container.isSupported()))
        {
            return Collections.emptyList();
        }

        List<String> containerPns = container.getPackageNames();
        if (containerPns == null)
        {
            return Collections.emptyList();
        }

        List<ApplicationEntry> result = new ArrayList<>(containerPns.size());
        for (String pn : containerPns)
        {
            ApplicationEntry entry = new ApplicationEntry();

            // Source type 1 marks the entry enabled with no version text; any other type is
            // disabled and takes its displayName first from the container property, then from the
            // hub.
            int srcType = AppManagerUtility.getAppSourceType(pn, packageManager);
            if (srcType == 1)
            {
                entry.enabled = true;
                entry.identifier = pn;
            }
            else
            {
                entry.enabled = false;
                container.getConfigValue(pn);

                entry.identifier = pn;
                // lookup the container client to get the
                // version name
                String containerVal = container.getProperty(pn);
                if (containerVal != null)
                {
                    entry.displayName = containerVal;
                }

                // try to lookup the hub to get the
                // version name
                ApplicationInformation appInfoFromDb = client.getClient().getApplicationHub().getApplication(entry.identifier);
                // When both sources have a value, the hub's version name overrides the container
                // property.
                if (appInfoFromDb != null && appInfoFromDb.getVersionName() != null)
                {
                    entry.displayName = appInfoFromDb.getVersionName();
                }
            }

            // Container entries carry the package name as both name and identifier, not the
            // application label.
            entry.name = pn;
            result.add(entry);
        }

        return result;
    }

    @VisibleForTesting
    public List<ApplicationEntry> getManagedAppEntries(PackageManager packageManager, @NonNull Map<String, ApplicationInfo> appMap)
    {
        List<ApplicationEntry> result = new ArrayList<>();

        // When the launcher pass ran, these values have already been pruned; packages createEntry
        // cannot resolve give null and are skipped.
        Collection<ApplicationInfo> managedApps = appMap.values();
        for (ApplicationInfo app : managedApps)
        {
            ApplicationEntry entry = createEntry(packageManager, app);
            if (entry == null)
            {
                Logger2.verbose("ApplicationListSampler", "Not adding " + app.packageName + " to sample from managed apps");
                continue;
            }

            Logger2.info("ApplicationListSampler", "managed app entry " + app.packageName);
            result.add(entry);
        }

        return result;
    }

    @VisibleForTesting
    public List<ApplicationEntry> getLaunchableAppEntries(PackageManager packageManager, List<ResolveInfo> launchables, Map<String, ApplicationInfo> appMap)
    {
        List<ApplicationEntry> result = new ArrayList<>();

        for (ResolveInfo launchable : launchables)
        {
            ActivityInfo info = launchable.activityInfo;

            // Resolves that carry no activity or application info cannot be turned into an entry.
            if (info == null || info.applicationInfo == null)
            {
                Logger2.verbose("ApplicationListSampler", launchable.resolvePackageName + " not added to sample");
                continue;
            }

            ApplicationInfo applicationInfo = info.applicationInfo;
            if (!StringUtils2.isBlank(applicationInfo.packageName))
            {
                // This mutates the caller's map on purpose; it is how the launcher pass and the
                // managed pass avoid handling the same package twice.
                appMap.remove(applicationInfo.packageName);
            }

            ApplicationEntry entry = createEntry(packageManager, applicationInfo);

            if (entry == null)
            {
                Logger2.verbose("ApplicationListSampler", launchable.resolvePackageName + " not added to sample");
                continue;
            }

            Logger2.info("ApplicationListSampler", "added " + entry.name + " to sample");
            result.add(entry);
        }

        return result;
    }


    @VisibleForTesting
    public ApplicationEntry createEntry(@NonNull PackageManager packageManager, @NonNull ApplicationInfo app)
    {
        ApplicationEntry entry = new ApplicationEntry();
        String name = packageManager.getApplicationLabel(app).toString();
        if (name != null)
        {
            entry.name = name;
        }

        String packageName = app.packageName;
        if (packageName != null)
        {
            entry.identifier = packageName;

            // Non-system packages get enabled=false; system packages keep the default value of
            // ApplicationEntry.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
            {
                entry.enabled = false;
            }

            PackageInfo pInfo;
            try
            {
                pInfo = packageManager.getPackageInfo(packageName, 0);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                Logger2.info("ApplicationListSampler", "package not found " + packageName);
                // Returning null makes every caller drop the package instead of listing an entry
                // without version data.
                return null;
            }

            if (pInfo != null)
            {
                String version = pInfo.versionName;
                if (version != null)
                {
                    entry.displayName = version;
                }
                // The version code goes into sortOrder, which the serializer writes only for
                // APPLICATION_LIST_V4 and later.
                entry.sortOrder = pInfo.versionCode;
                populateSizes(app, entry);

            }
        }

        return entry;
    }

    @VisibleForTesting
    public void populateSizes(ApplicationInfo applicationInfo, ApplicationEntry entry)
    {
        String sourceDir = applicationInfo.sourceDir;
        if (sourceDir != null)
        {
            try
            {
                // url holds the SHA-256 of the APK file; the fallback below runs only when that
                // hash is blank and sourceDir does not exist.
                entry.url = ApplicationUtility.getFileSha256(sourceDir);
                File dataDir = new File(sourceDir);

                // the APK may sit under another numeric suffix: try the same number, then the next one
                if (StringUtils2.isBlank(entry.url) && !dataDir.exists())
                {
                    // Example: "/data/app/pkg-1.apk" splits into "/data/app/pkg" and "1.apk", so
                    // suffix is 1; the first candidate is "/data/app/pkg-1.apk", and if that is
                    // missing, "/data/app/pkg-2.apk". A path without "-" or with a non-numeric
                    // suffix throws, and the catch leaves the sizes unset.
                    String[] pathParts = applicationInfo.sourceDir.split("-");
                    int suffix = Integer.parseInt(pathParts[1].split("\\.")[0]);
                    String candidatePath = pathParts[0] + "-" + suffix + "." + pathParts[1].split("\\.")[1];
                    File candidateFile = new File(candidatePath);
                    if (!candidateFile.exists())
                    {
                        candidatePath = pathParts[0] + "-" + (suffix + 1) + "." + pathParts[1].split("\\.")[1];
                        candidateFile = new File(candidatePath);
                    }
                    if (candidateFile.exists())
                    {
                        entry.url = ApplicationUtility.getFileSha256(candidatePath);
                    }
                }
                // The size always comes from the original sourceDir, even when the hash came from
                // a candidate path; a file that does not exist gives 0. The size is truncated to
                // int and stored in both flags and versionCode.
                entry.flags = (int) new File(sourceDir).length();
                entry.versionCode = entry.flags;
            }
            catch (Exception e)
            {
                Logger2.error("ApplicationListSampler", "Exception while getting the Application size. Exception : ", e);
            }
        }
    }

    @NonNull
    @VisibleForTesting
    public List<ApplicationEntry> getOemConfigEntries(PackageManager packageManager, List<String> oemConfigPnList){
        List<ApplicationEntry> result = new ArrayList<>();
        for (String pnList : oemConfigPnList){
            try
            {
                // Packages that are not installed throw NameNotFoundException and are skipped
                // without a log entry.
                ApplicationEntry entry = createEntry(packageManager, packageManager.getApplicationInfo(pnList, 0));
                Intent faceInclk = packageManager.getLaunchIntentForPackage(pnList);
                // A null launch intent means the package has no launcher entry point; only such
                // packages are listed here.
                if (faceInclk == null){
                    result.add(entry);
                    Logger2.verbose("ApplicationListSampler", "Adding OEMConfig app " + entry.name + " to sample");
                    continue;
                }
                else
                {
                    Logger2.verbose("ApplicationListSampler", "OEMConfig app " + entry.name + " is not faceless, hence not adding in this list");
                }
            } catch (PackageManager.NameNotFoundException e) {}
        }
        return result;
    }

    @Nullable
    @VisibleForTesting
    public ApplicationInfo lookupApplicationInfo(ApplicationInformation applicationInformation)
    {
        // Null input or a blank package name gives null, which getInstalledAppMap treats as "not
        // installed".
        if ((applicationInformation == null) || (StringUtils2.isBlank(applicationInformation.getPackageName())))
        {
            Logger2.info("ApplicationListSampler", "getApplicationInfo applicationInformation packageName is null, so returning Null!! ");
            return null;
        }

        PackageInfo packageInfo;
        try
        {
            packageInfo = packageManager.getPackageInfo(applicationInformation.getPackageName(), 0);
            Logger2.info("ApplicationListSampler", "getApplicationInfo got packageInfo ");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger2.info("ApplicationListSampler", "getApplicationInfo failed for " + applicationInformation.getPackageName());
            return null;
        }

        if (packageInfo != null)
        {
            // Only the ApplicationInfo part of the package info is used.
            return packageInfo.applicationInfo;
        }

        return null;
    }

    @Override
    public synchronized void performClosure(ApplicationSamplePayload payload)
    {
        List<ApplicationEntry> payloadEntries = payload.getEntries();
        if (!payloadEntries.isEmpty())
        {
            // Stored entries equal to payload entries are removed and the payload versions
            // appended, so each entry appears once; the sort then restores COMPARATOR order.
            entries.removeAll(payloadEntries);
            entries.addAll(payloadEntries);

            Collections.sort(entries, ApplicationEntry.COMPARATOR);
        }
    }
}
