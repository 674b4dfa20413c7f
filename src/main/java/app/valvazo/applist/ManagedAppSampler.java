/*
 * Lists every application the hub tracks, one entry per package, each carrying a numeric priority
 * taken from the app's install state. For each app, sampleDataImpl first calls syncInstallState,
 * which may flip the hub state between Installed and Removed against the container's package list,
 * and only then calls setEntryStatus, so the priority reflects the corrected state. Removed apps
 * that are pending removal also have their database record rewritten. Unlike
 * ApplicationListSampler, these methods take no lock; getData copies the list, and
 * ManagedAppSerializer reads it directly.
 */
package app.valvazo.applist;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enterprise.container.Container;
import com.lanrilor.agent.valvazo.application.ApplicationSamplePayload;
import com.lanrilor.bizlib.appmanagement.ApplicationEntry;
import com.lanrilor.bizlib.appmanagement.ApplicationInformation;
import com.lanrilor.valvazo.SamplerType;

import app.sampler.core.AffiliatedSampler;
import app.util.AfwUtils;
import app.control.AppControlHandler;
import app.imagedownloader.ApplicationHub;
import app.db2.ApplicationDbAdapter;
import app.util2.Logger2;
import app.sampling2.Serializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManagedAppSampler extends AffiliatedSampler<ApplicationSamplePayload> {

    /**
     * Cleared and refilled by each sampleDataImpl that the mode handler allows; left untouched
     * otherwise.
     */
    public final List<ApplicationEntry> entries;

    public ManagedAppSampler() {
        super(SamplerType.MANAGED_APP_LIST);
        entries = new ArrayList<>();
    }

    @Override
    public void sampleDataImpl() {
        if (AfwUtils.createModeHandler().canSampleManagedApps()) {
            AfwApp appContext = AfwApp.getAppContext();
            ApplicationHub hub = appContext.getClient().getApplicationHub();
            List<ApplicationInformation> appInfo = hub.getAllApplications();
            // Cleared only after the mode check, so a refused round keeps the previous sample.
            entries.clear();
            if (appInfo != null) {
                // Fetched once per round and shared by every syncInstallState call; null means no
                // container.
                List<String> containerList = getAffiliatedPackages();
                for (ApplicationInformation aI : appInfo) {
                    syncInstallState(aI, hub, containerList);

                    Logger2.verbose("AffiliatedSampler", "Adding " + aI.getLabel() + " to the sample");
                    ApplicationEntry entry = new ApplicationEntry();
                    entry.identifier = aI.getPackageName();
                    // Runs after syncInstallState because that call may have changed the state
                    // this method switches on.
                    setEntryStatus(aI, entry);

                    entries.add(entry);
                }
            }
        } else {
            //Hub is in COMP Profile Owner mode,  Should fetch Managed App list from Device Owner side.
            Logger2.verbose("AffiliatedSampler", "Hub is in COMP Profile Owner mode,  should fetch Managed App list from Device Owner side.");
        }
    }

    @VisibleForTesting
    public List<String> getAffiliatedPackages() {
        AfwApp appContext = AfwApp.getAppContext();
        Container container = appContext.getClient().getContainer();
        // Stays null when the container is missing or unsupported, which makes syncInstallState
        // change nothing.
        List<String> containerPackages = null;
        if(container != null && container.isSupported()) {
            containerPackages = container.getPackageNames();
        }
        return containerPackages;
    }

    @VisibleForTesting
    public void setEntryStatus(ApplicationInformation applicationInformation, ApplicationEntry aE) {
        // Installed and unlisted states leave priority at the ApplicationEntry default.
        switch (applicationInformation.getState()) {
            case Installed:
                return;
            case Removed:
                // Pending removal, meaning app level 1 or 2, gives priority 7 and rewrites the
                // stored record; any other removal gives 8.
                if (isPendingRemoval(applicationInformation.getPackageName())) {
                    aE.priority = 7;
                    removeAppRecord(applicationInformation.getPackageName());
                } else {
                    aE.priority = 8;
                }
                return;
            case Downloaded:
            case InProgress:
                // Downloaded and InProgress share a single priority.
                aE.priority = 24;
                return;
            case Failed:
                aE.priority = 10;
                return;
            case Cancelled:
                aE.priority = 9;
                return;
            case MdmRemoved:
                aE.priority = 7;
                return;
            default:
                return;
        }
    }

    @VisibleForTesting
    public boolean syncInstallState(ApplicationInformation appInfo, ApplicationHub hub, List<String> affiliatedPackageList) {
        // Runs only when a container list exists and is non-empty, the app's source is present,
        // and the hub's version is not installed on the device.
        if (affiliatedPackageList != null && !affiliatedPackageList.isEmpty() && !appInfo.isSourceMissing() && !isInstalledOnDevice(appInfo, hub)) {
            if (appInfo.getState() == ApplicationInformation.ApplicationState.Installed) {
                // An Installed app the container does not list is marked Removed both in the
                // container's store and on this object; a listed app stays Installed and the
                // method still returns true.
                if (!affiliatedPackageList.contains(appInfo.getPackageName())) {
                    AfwApp.getAppContext().getClient().getContainer().applyApplicationState(hub.getApplicationStore(), appInfo, ApplicationInformation.ApplicationState.Removed);
                    appInfo.setState(ApplicationInformation.ApplicationState.Removed);
                } else {
                    appInfo.setState(ApplicationInformation.ApplicationState.Installed);
                }

                return true;
            } else if (appInfo.getState() == ApplicationInformation.ApplicationState.Removed && hub.isInstalled(appInfo.getPackageName())) {
                AfwApp.getAppContext().getClient().getContainer().applyApplicationState(hub.getApplicationStore(), appInfo, ApplicationInformation.ApplicationState.Installed);
                appInfo.setState(ApplicationInformation.ApplicationState.Installed);

                return false;
            }

            return false;
        }
        return false;
    }

    public final boolean isInstalledOnDevice(ApplicationInformation appInfo, ApplicationHub hub) {
        // Checks the exact version name recorded in the hub, not just the package.
        return hub.isVersionInstalled(appInfo.getPackageName(), appInfo.getVersionName(), AfwApp.getAppContext());
    }

    public final void removeAppRecord(String packageName) {
        ApplicationDbAdapter appAdapter = new ApplicationDbAdapter(AfwApp.getAppContext());
        ApplicationInformation appInfo = appAdapter.getAppFromDb(packageName);
        // The record is read from the database, its state is set from code 6, and the record is
        // saved back.
        appInfo.setStateFromCode(6);
        appAdapter.addAppInfo(appInfo);
    }

    public static boolean isPendingRemoval(String packageName) {
        AppControlHandler handler = new AppControlHandler();
        int currentAppLevel = handler.getAppLevel(packageName);
        return currentAppLevel == 2 || currentAppLevel == 1;
    }

    @Override
    public Serializer createSerializer() {
        return new ManagedAppSerializer(this);
    }

    @Override
    public ApplicationSamplePayload getData() {
        // A copy, so later sampling does not change the payload.
        return new ApplicationSamplePayload(new ArrayList<>(entries));
    }

    @Override
    public void performClosure(ApplicationSamplePayload payload) {
        List<ApplicationEntry> payloadEntries = payload.getEntries();
        if (!payloadEntries.isEmpty()) {
            // Stored entries equal to payload entries are removed and the payload versions
            // appended, then COMPARATOR order is restored.
            entries.removeAll(payloadEntries);
            entries.addAll(payloadEntries);

            Collections.sort(entries, ApplicationEntry.COMPARATOR);
        }
    }
}
