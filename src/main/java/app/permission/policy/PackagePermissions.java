/*
 * Gson-mapped record that pairs a package name with its permission entries. fromJson parses a JSON
 * array of these records in bulk, and toString prints a record back as JSON.
 */
package app.permission.policy;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PackagePermissions {
  @SerializedName("packageName")
  public String packageName;
  @SerializedName("permissions")
  public List<PermissionEntry> permissions;

  public PackagePermissions(final String packageName, final List<PermissionEntry> permissions) {
    this.packageName = packageName;
    this.permissions = permissions;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PackagePermissions)) {
      return false;
    } else if (obj == this) {
      return true;
    } else {
      PackagePermissions other = (PackagePermissions)obj;
      // Only the package name is compared, ignoring case, so two records for the same package with
      // different permissions are equal.
      return this.packageName.equalsIgnoreCase(other.packageName);
    }
  }

  @Override
  public int hashCode() {
    return this.packageName.hashCode() * 31;
  }

  @Override
  public String toString() {
    return (new Gson()).toJson(this);
  }

  public static List<PackagePermissions> fromJson(final String json) {
    // Null or empty input returns null, not an empty list, so callers must check for null.
    if (TextUtils.isEmpty(json)) {
      return null;
    } else {
      Gson gson = new Gson();
      // The anonymous TypeToken keeps the generic element type, so Gson builds PackagePermissions
      // objects.
      Type type = (new TypeToken<List<PackagePermissions>>() {
      }).getType();
      return (List)gson.fromJson(json, type);
    }
  }
}
