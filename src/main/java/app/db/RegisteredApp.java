/*
 * Registered app row as read from the table, exposing its package id.
 */
package app.db;

public class RegisteredApp {
    public String packageId;

    public RegisteredApp(String mPackageId, String mAppUniqueId, String mHmacKey) {
        this.packageId = mPackageId;
    }

    public String getPackageId() {
        return this.packageId;
    }
}
