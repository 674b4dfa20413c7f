/*
 * Reports whether a policy is active and whether it is enforced.
 */
package app.client.api;

public interface PolicyState {
    boolean isPolicyActive();
    boolean isPolicyEnforced();
}
