/*
 * Empty abstract base that WorkPermissionPolicy extends.
 */
package app.permission.policy;

public abstract class PermissionPolicyBase {

}
