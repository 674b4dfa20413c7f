/*
 * Holds the values that start onboarding: an email or server, group id, credentials, a retry limit
 * and an entry point. Its constructors, value equality, hash and string form follow the shape of a
 * Kotlin data class with default arguments.
 */
package app.onboarding;

import com.lanrilor.agent.onboardingv2.EntryPoint;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class OnboardingData {

    public String emailOrServer;
    public String groupId;
    public String username;
    public String password;
    public int maxRetryCount;
    public EntryPoint entryPoint;

    /**
     * Rejects null for every reference argument; maxRetryCount is a primitive and takes any value.
     */
    public OnboardingData(String emailOrServer, String groupId, String username, String password, int maxRetryCount, EntryPoint entry) {
        Intrinsics.checkParameterIsNotNull(emailOrServer, "emailOrServer");
        Intrinsics.checkParameterIsNotNull(groupId, "groupId");
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(entry, "entry");
        this.emailOrServer = emailOrServer;
        this.groupId = groupId;
        this.username = username;
        this.password = password;
        this.maxRetryCount = maxRetryCount;
        this.entryPoint = entry;
    }

    /**
     * Each set bit of mask swaps one argument for its default: 1 emailOrServer, 2 groupId, 4
     * username and 8 password become empty strings, 16 sets maxRetryCount to 0, and 32 sets entry
     * to EntryPoint.Undefined. For example, mask 5 sets bits 1 and 4, so only emailOrServer and
     * username become empty.
     */
    public OnboardingData(String emailOrServer, String groupId, String username, String password, int maxRetryCount, EntryPoint entry, int mask, DefaultConstructorMarker $constructor_marker) {
        this((mask & 1) != 0 ? "" : emailOrServer, (mask & 2) != 0 ? "" : groupId, (mask & 4) != 0 ? "" : username, (mask & 8) != 0 ? "" : password, (mask & 16) != 0 ? 0 : maxRetryCount, (mask & 32) != 0 ? EntryPoint.Undefined : entry);
    }

    public OnboardingData() {
        // Mask 63 sets all six bits, so every null passed here is replaced before the null checks
        // run.
        this(null, null, null, null, 0, null, 63, null);
    }

    public String toString() {
        return "OnboardingData(emailOrServer=" + this.emailOrServer + ", groupId=" + this.groupId + ", username=" + this.username + "password=" + this.password + ", maxRetryCount= " + this.maxRetryCount + " entry=" + this.entryPoint + ")";
    }

    /**
     * Two objects are equal when all six fields match, with strings and entry point compared by
     * null-tolerant equality.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OnboardingData) {
                OnboardingData other = (OnboardingData)o;
                if (Objects.equals(this.emailOrServer, other.emailOrServer) && Objects.equals(this.groupId, other.groupId) && Objects.equals(this.username, other.username) && Objects.equals(this.password, other.password) && this.maxRetryCount == other.maxRetryCount && Objects.equals(this.entryPoint, other.entryPoint)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Combines the six fields in order with the multiplier 31, counting a null field as 0, so
     * equal objects give equal hashes.
     */
    public int hashCode() {
        String text = this.emailOrServer;
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = this.groupId;
        int next = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.username;
        result = (next + (text != null ? text.hashCode() : 0)) * 31;
        text = this.password;
        result = ((result + (text != null ? text.hashCode() : 0)) * 31 + Integer.hashCode(this.maxRetryCount)) * 31;
        EntryPoint entry = this.entryPoint;
        return result + (entry != null ? entry.hashCode() : 0);
    }
}
