/*
 * Keeps an ordered, persisted queue of enrollment steps for one provisioning mode. The constructor
 * restores any queue saved as JSON through the configuration manager. buildManifest then fills the
 * queue, either from an injected ManifestBuilder or from a fixed list for each mode. Callers walk
 * the queue with getCurrentItem and completeItem. Building, completing and resetting each rewrite
 * the saved JSON, so the queue, the mode and the completed flag survive a restart. Only fields
 * marked @Expose are written.
 */
package afw.enrollment.manifest;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.afw.data.ManifestItem;

import app.config.ConfigurationManager;
import app.devicepolicy.DevicePolicy;
import app.util.Utils;
import app.util2.Logger2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayDeque;

/**
 * 
 * AFWEnrollmentManifest class manages the queue managing each activity performed for successful AFW enrollment
 *
 */
public class AFWEnrollmentManifest {

    private static final String CATS_BUILD = "afw_cats_test_only_build";
    private static final String LOG_TAG = "AFWEnrollmentManifest";
    private static final String AFW_ENROLLMENT_MANIFEST = "AfwEnrollmentManifest";

    protected ConfigurationManager configurationManager;

    private ManifestBuilder externalBuilder;

    /**
     * Together with queue and mode, this is the only state serialized, because Gson is built to
     * skip unexposed fields.
     */
    @Expose
    @SerializedName("completed")
    private boolean completed;
    @Expose
    @SerializedName("manifest_items")
    private ArrayDeque<ManifestItem> queue;
    @Expose
    @SerializedName("mode")
    private int mode;

    /**
     * Not persisted; buildPOManifest compares it with the client version to choose the CATS item
     * list.
     */
    private String cats_build;

    /**
     * Get the current item in queue that needs executing
     *
     * @return ManifestItem current item
     */
    public ManifestItem getCurrentItem() {
        // Does not remove the item and returns null once the queue is empty.
        return queue.peek();
    }

    /**
     * Complete or remove the current item in queue, so that the next item can be executed.
     *
     * @return ManifestItem completed item that was just removed from the queue
     */
    public ManifestItem completeItem() {
        // The queue must be non-empty here: poll yields null on an empty deque, and setStatus is
        // called on the result unchecked.
        ManifestItem completedItem = queue.poll();
        completedItem.setStatus(1);

        // completed turns true only when the last item is removed, and that value is saved by the
        // call below.
        if (queue.isEmpty()) {
            completed = true;
        }

        saveManifest();
        return completedItem;
    }

    /**
     * Builds the task queue based on the mode passed in
     *
     * @param mode provisioning mode the manifest is built for
     * @param manager passed to the external manifest builder
     * @param context used for feature flag checks
     */
    public void buildManifest(int mode, DevicePolicy manager, AfwApp context) {

        this.mode = mode;
        // An external builder takes priority; a missing builder, or one that returns null, falls
        // back to the built-in lists.
        ArrayDeque<ManifestItem> items = externalBuilder == null ? null : externalBuilder.buildManifestItems(this.mode, manager);

        if (items != null) {
            // Only this branch clears the queue; the built-in builders below append to whatever it
            // already holds.
            queue.clear();
            queue.addAll(items);
        } else {
            // no items from an external builder, use the built-in manifests
            switch (mode) {
                case 3:
                    buildPOManifest();
                    break;
                case 4:
                    buildDOManifest();
                    break;
                case 5:
                    buildCOMPManifest(context);
                    break;
                case 6:
                    buildDOAOSPManifest();
                    break;
                case 7:
                    // Modes 7 and 103 are feature-gated. When the flag is off, the exception
                    // leaves the new mode set in memory but skips saveManifest.
                    if (context.isFeatureEnabled("enableEWPEnrollment")) {
                        buildEnhancedPOProfile();
                    } else {
                        throw new UnsupportedOperationException("Invalid provisioning mode. EWP Enrollment is not supported!");
                    }
                    break;
                case 101:
                    buildDAtoPOMigrationManifest();
                    break;
                case 103:
                    if (context.isFeatureEnabled("cope_migration_feature_flag")) {
                        buildCOPE15MigrationManifest();
                    } else {
                        throw new UnsupportedOperationException("Invalid provisioning mode. COPE Migration is not supported!");
                    }
                    break;
                // An unknown mode leaves the queue untouched, yet the new mode is still recorded
                // and saved.
                default:
                    break;
            }
        }
        saveManifest();
    }

    private void buildCOPE15MigrationManifest() {
        Logger2.info(LOG_TAG, "building COPE Migration Manifest()");

        // Items run in insertion order, so the order of these calls is the execution order.
        addItem(new ManifestItem(0, 19, 1));
        addItem(new ManifestItem(1, 18, 1));
        addItem(new ManifestItem(2, 20, 1));
        addItem(new ManifestItem(3, 21, 2));
        addItem(new ManifestItem(4, 22, 2));
        addItem(new ManifestItem(5, 23, 1));
        addItem(new ManifestItem(6, 24, 1));
        addItem(new ManifestItem(7, 25, 1));
        addItem(new ManifestItem(8, 26, 1));
    }

    private void buildCOMPManifest(AfwApp context) {
        Logger2.info(LOG_TAG, "buildCOMPManifest()");
        addItem(new ManifestItem(1, 8, 2, true));
        addItem(new ManifestItem(2, 1, 2));
        addItem(new ManifestItem(3, 6, 2, true));
        addItem(new ManifestItem(4, 6, 1, true));
        addItem(new ManifestItem(5, 11, 2, true));
        addItem(new ManifestItem(6, 3, 2, true));
        addItem(new ManifestItem(7, 3, 1));
        addItem(new ManifestItem(8, 12, 1));
        addItem(new ManifestItem(9, 7, 2, true));
        addItem(new ManifestItem(10, 10, 2, true));
        addItem(new ManifestItem(11, 5, 2));
        addItem(new ManifestItem(12, 17, 2));
        // With the flag on, the COMP manifest has 13 items instead of 12.
        if (context.isFeatureEnabled("cope_migration_feature_flag")) {
            addItem(new ManifestItem(13, 27, 2));
        }
    }

    private void buildPOManifest() {
        Logger2.info(LOG_TAG, "buildPOManifest()");
        // the CATS test build gets additional items
        if (cats_build.equals(AfwApp.getAppContext().getClient().getVersion())) {
            addItem(new ManifestItem(0, 8, 2));
            addItem(new ManifestItem(1, 1, 2));
            addItem(new ManifestItem(2, 4, 2));
            addItem(new ManifestItem(3, 30, 2));
            addItem(new ManifestItem(4, 31, 1));
            addItem(new ManifestItem(5, 3, 1));
            addItem(new ManifestItem(6, 12, 1));
            addItem(new ManifestItem(7, 7, 1));
        } else {
            addItem(new ManifestItem(0, 8, 2));
            addItem(new ManifestItem(1, 1, 2));
            addItem(new ManifestItem(2, 4, 2));
            addItem(new ManifestItem(3, 3, 1));
            addItem(new ManifestItem(4, 12, 1));
            addItem(new ManifestItem(5, 7, 1));
        }
    }

    private void buildDAtoPOMigrationManifest() {
        Logger2.info(LOG_TAG, "buildDAtoPOManifest()");

        addItem(new ManifestItem(0, 8, 2));
        addItem(new ManifestItem(1, 1, 2));
        addItem(new ManifestItem(2, 14, 2));
        addItem(new ManifestItem(3, 15, 1));
        addItem(new ManifestItem(4, 3, 1));
        addItem(new ManifestItem(5, 12, 1));
        addItem(new ManifestItem(6, 16, 1));
        addItem(new ManifestItem(7, 7, 1));

    }

    private void buildDOAOSPManifest() {
        Logger2.info(LOG_TAG, "buildDOAOSPManifest()");
        addItem(new ManifestItem(1, 8, 2, true));
        addItem(new ManifestItem(2, 12, 2, true));
        addItem(new ManifestItem(3, 7, 2, true));
    }

    private void buildDOManifest() {
        Logger2.info(LOG_TAG, "buildDOManifest()");
        addItem(new ManifestItem(1, 8, 2, true));
        // Skipping account registration drops one step, leaving 3 items instead of 4.
        if (Utils.shouldSkipAccountRegistration()) {
            addItem(new ManifestItem(2, 12, 2, true));
            addItem(new ManifestItem(3, 7, 2, true));
        } else {
            addItem(new ManifestItem(2, 3, 2, true));
            addItem(new ManifestItem(3, 12, 2, true));
            addItem(new ManifestItem(4, 7, 2, true));
        }
    }

    private void buildEnhancedPOProfile() {
        addItem(new ManifestItem(0, 3, 1));
        addItem(new ManifestItem(1, 12, 1));
        addItem(new ManifestItem(2, 7, 1));
        addItem(new ManifestItem(3, 29, 1));
    }

    private AFWEnrollmentManifest addItem(ManifestItem item) {
        queue.add(item);
        // Any addition marks the manifest incomplete, even if it was complete before.
        completed = false;
        return this;
    }

    /**
     * Clears the task queue and sets the completed state to false.
     */
    public void reset() {
        queue.clear();
        completed = false;
        // -1 matches the constructor's default, meaning no mode has been built.
        mode = -1;
        saveManifest();
    }

    public boolean getCompleted() {
        return completed;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Restores the manifest previously saved through the configuration manager
     */
    public void retrieveManifest() {
        // With nothing stored, the empty default makes Gson return null, so the queue stays empty
        // and mode keeps its default.
        String json = configurationManager.getStringPref(AFW_ENROLLMENT_MANIFEST, "");
        AFWEnrollmentManifest storedManifest = gson.fromJson(json, AFWEnrollmentManifest.class);
        queue.clear();
        if (storedManifest != null) {
            mode = storedManifest.mode;
            completed = storedManifest.completed;
            // Items are copied into the existing deque rather than replacing the field, so the
            // queue instance set up in the constructor is kept.
            for (ManifestItem item : storedManifest.queue)
                queue.add(item);
            completed = storedManifest.completed;
        }
    }

    /**
     * Saves the manifest through the configuration manager
     */
    private void saveManifest() {
        // Only the @Expose fields reach the JSON; the configuration manager, the builder and
        // cats_build are left out.
        String json = gson.toJson(this);
        configurationManager.saveString(AFW_ENROLLMENT_MANIFEST, json);
    }

    public AFWEnrollmentManifest(ConfigurationManager configurationManager, ManifestBuilder externalBuilder) {
        // gson and queue must be set before retrieveManifest runs at the end of the constructor,
        // since it uses both.
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        queue = new ArrayDeque<>();
        mode = -1; //default mode
        cats_build = CATS_BUILD;
        this.configurationManager = configurationManager;
        this.externalBuilder = externalBuilder;
        retrieveManifest();
    }

    /**
     * Declared last but assigned first in the constructor; it is not exposed, so it is never
     * serialized.
     */
    private Gson gson;

}
