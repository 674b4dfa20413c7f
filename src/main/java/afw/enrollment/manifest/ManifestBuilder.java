/*
 * Supplies enrollment items for a mode; returning null makes the manifest use its built-in lists.
 */
package afw.enrollment.manifest;

import com.lanrilor.agent.enrollment.afw.data.ManifestItem;

import app.devicepolicy.DevicePolicy;

import java.util.ArrayDeque;

public interface ManifestBuilder {

    ArrayDeque<ManifestItem> buildManifestItems(int mode, DevicePolicy devicePolicyManager);
}
