/*
 * Holds a package name and process id pair, with value equality over both fields.
 */
package com.lanrilor.sdk;

public class SharedUIDPackageDetails {
    public String packageName;
    public int pid;

    public SharedUIDPackageDetails(String packageName, int pid) {
        this.packageName = packageName;
        this.pid = pid;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPid() {
        return pid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals
        // one of this class.
        if (obj == null || SharedUIDPackageDetails.class != obj.getClass()) return false;

        SharedUIDPackageDetails that = (SharedUIDPackageDetails) obj;

        if (pid != that.pid) return false;
        // packageName must be non-null here and in hashCode, or a NullPointerException is thrown.
        return packageName.equals(that.packageName);

    }

    @Override
    public int hashCode() {
        int result = packageName.hashCode();
        result = 31 * result + pid;
        return result;
    }
}
