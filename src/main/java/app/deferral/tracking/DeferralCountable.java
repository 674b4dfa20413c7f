/*
 * Declares one int-returning deferral count accessor for implementing classes.
 */
package app.deferral.tracking;

public interface DeferralCountable {

    int getDeferralCount();
}
