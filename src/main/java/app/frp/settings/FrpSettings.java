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

    public final void setFrpAccounts(List<String> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        frpAccounts = list;
    }

    public final boolean getFrpEnabled() {
        return frpEnabled;
    }

    public final void setFrpEnabled(boolean z) {
        frpEnabled = z;
    }

    public FrpSettings(List<String> list, boolean z) {
        Intrinsics.checkParameterIsNotNull(list, "frpAccounts");
        frpAccounts = list;
        frpEnabled = z;
    }

    /**
     * Mask bit 1 selects an empty account list and bit 2 selects enabled; a mask of 3 ignores both
     * arguments and gives an empty list with FRP enabled.
     */
    public FrpSettings(List list, boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? CollectionsKt.emptyList() : list, (i & 2) != 0 ? true : z);
    }

    public FrpSettings() {
        this(null, false, 3, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FrpSettings) {
                FrpSettings frpSettings = (FrpSettings) obj;
                // Two settings are equal only when the account lists match element for element and
                // the enabled flags match.
                if (Objects.equals(frpAccounts, frpSettings.frpAccounts)) {
                    boolean z = this.frpEnabled;
                    boolean z2 = frpSettings.frpEnabled;
                    return z ? z2 : !z2;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<String> list = frpAccounts;
        // Combined as accounts hash times 31 plus 1 when enabled, e.g. an empty list (hash 1) that
        // is enabled gives 1*31+1 = 32.
        int hashCode = (list != null ? list.hashCode() : 0) * 31;
        boolean z = this.frpEnabled;
        int i2 = z ? 1 : 0;
        if (z) {
            i2 = 1;
        }
        return hashCode + i2;
    }

    @Override
    public String toString() {
        return "FRPSettings(frpAccounts=" + frpAccounts + ", frpEnabled=" + frpEnabled + ")";
    }
}
