/*
 * Immutable value pair of the retry attempts still remaining and the time left before the next
 * attempt. Equality and hashing cover both fields.
 */
package app.certificate;

public final class PendingRetryDataModel {
    public final int retryAttemptsRemaining;
    public final long timeRemainingForNextRetryAttempt;

    public PendingRetryDataModel(int retryAttemptsRemaining, long timeRemaining) {
        this.retryAttemptsRemaining = retryAttemptsRemaining;
        this.timeRemainingForNextRetryAttempt = timeRemaining;
    }

    public final long getTimeRemaining() {
        return timeRemainingForNextRetryAttempt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PendingRetryDataModel)) {
            return false;
        }
        PendingRetryDataModel other = (PendingRetryDataModel) o;
        return retryAttemptsRemaining == other.retryAttemptsRemaining
                && timeRemainingForNextRetryAttempt == other.timeRemainingForNextRetryAttempt;
    }

    @Override
    public int hashCode() {
        // Long.hashCode XORs the high and low 32 bits of the time. Example: (2, 5000) gives 2*31 +
        // 5000 = 5062.
        return Integer.hashCode(retryAttemptsRemaining) * 31 + Long.hashCode(timeRemainingForNextRetryAttempt);
    }

    @Override
    public String toString() {
        return "PendingRetryDataModel(retryAttemptsRemaining=" + retryAttemptsRemaining
                + ", timeRemainingForNextRetryAttempt=" + timeRemainingForNextRetryAttempt + ")";
    }
}
