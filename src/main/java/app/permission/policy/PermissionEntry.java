/*
 * Gson-mapped name/value pair for one permission; equality looks only at the name, ignoring case,
 * so entries that differ only in value are equal.
 */
package app.permission.policy;

import com.google.gson.annotations.SerializedName;

public class PermissionEntry {
  @SerializedName("name")
  public String name;
  /**
   * The value is text; WorkPermissionPolicy parses it as an integer.
   */
  @SerializedName("value")
  public String value;

  public PermissionEntry(final String name, final String value) {
    this.name = name;
    this.value = value;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PermissionEntry)) {
      return false;
    } else if (obj == this) {
      return true;
    } else {
      PermissionEntry other = (PermissionEntry)obj;
      return this.name.equalsIgnoreCase(other.name);
    }
  }

  @Override
  public int hashCode() {
    return this.name.hashCode() * 31;
  }
}
