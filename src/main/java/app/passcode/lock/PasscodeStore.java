/*
 * Storage contract for passcode state: numeric mode, salt, failed attempts since the last success,
 * penalty timing and recorded activity.
 */
package app.passcode.lock;

public interface PasscodeStore {
    String NO_SALT = null;

    long getPenaltyRemaining();
    void setNumeric(boolean numeric);
    boolean isNumeric();
    void setSalt(byte[] value);
    byte[] getSalt();
    void startPenalty();
    boolean hasPasscodeSet();
    void setAttemptsSinceSuccess(int count);
    void recordActivity();
    int getAttemptsSinceSuccess();
}
