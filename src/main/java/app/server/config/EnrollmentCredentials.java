/*
 * Holds the server, group id, user name and password used for enrollment. Each value is rejected
 * at construction if it is null, and the fields are final, so the getters never return null.
 */
package app.server.config;

import kotlin.jvm.internal.Intrinsics;

public final class EnrollmentCredentials {

    public final String server;
    public final String groupId;
    public final String userName;
    public final String password;

    public EnrollmentCredentials(String server, String groupId, String userName, String password) {
        // Every check runs before any field is assigned, so a null argument throws before the
        // object holds any value.
        Intrinsics.checkParameterIsNotNull(server, "server");
        Intrinsics.checkParameterIsNotNull(groupId, "groupId");
        Intrinsics.checkParameterIsNotNull(userName, "userName");
        Intrinsics.checkParameterIsNotNull(password, "password");
        this.server = server;
        this.groupId = groupId;
        this.userName = userName;
        this.password = password;
    }

    public final String getGroupId() {
        return this.groupId;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getServer() {
        return this.server;
    }

    public final String getUserName() {
        return this.userName;
    }
}
