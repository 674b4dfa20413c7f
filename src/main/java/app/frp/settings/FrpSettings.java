/*
 * A mutable value holding the factory-reset-protection account list and an enabled flag, with
 * defaults, equality and a text form. The masked constructor uses an empty list and true for
 * whichever arguments its bit mask marks as defaulted. The no-argument constructor defaults both.
 */
package app.frp.settings;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

/**
 * Represents FRP settings
 */
public final class FrpSettings {
    public List<String> frpAccounts;
    public boolean frpEnabled;

    public final List<String> getFrpAccounts() {
        return frpAccounts;
    }

    public final void setFrpAccounts(List<String> frpAccounts) {
        // The setter and the two-argument constructor reject null lists, so frpAccounts can be
        // null only if the public field is assigned directly.
        Intrinsics.checkParameterIsNotNull(frpAccounts, "<set-?>");
        this.frpAccounts = frpAccounts;
    }

    public final boolean getFrpEnabled() {
        return frpEnabled;
    }

    public final void setFrpEnabled(boolean frpEnabled) {
        this.frpEnabled = frpEnabled;
    }

    public FrpSettings(List<String> frpAccounts, boolean frpEnabled) {
        Intrinsics.checkParameterIsNotNull(frpAccounts, "frpAccounts");
        this.frpAccounts = frpAccounts;
        this.frpEnabled = frpEnabled;
    }

    public FrpSettings(List frpAccounts, boolean frpEnabled, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 replaces the list with an empty list and bit 2 forces true. For example, mask 3
        // gives an empty list and enabled, whatever the first two arguments were.
        this((mask & 1) != 0 ? CollectionsKt.emptyList() : frpAccounts, (mask & 2) != 0 ? true : frpEnabled);
    }

    public FrpSettings() {
        this(null, false, 3, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FrpSettings) {
                FrpSettings frpSettings = (FrpSettings) obj;
                if (Objects.equals(frpAccounts, frpSettings.frpAccounts)) {
                    boolean enabled = this.frpEnabled;
                    boolean otherEnabled = frpSettings.frpEnabled;
                    return enabled ? otherEnabled : !otherEnabled;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<String> list = frpAccounts;
        // The list hash is multiplied by 31 and the flag adds 1 or 0. For example, an empty list
        // (hash 1) with frpEnabled true gives 1·31 + 1 = 32.
        int hashCode = (list != null ? list.hashCode() : 0) * 31;
        boolean enabled = this.frpEnabled;
        int enabledHash = enabled ? 1 : 0;
        if (enabled) {
            enabledHash = 1;
        }
        return hashCode + enabledHash;
    }

    @Override
    public String toString() {
        return "FRPSettings(frpAccounts=" + frpAccounts + ", frpEnabled=" + frpEnabled + ")";
    }
}
