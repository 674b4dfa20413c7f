/*
 * Holds a network interface's display name, name and index, plus the NetworkInterface itself when
 * one is supplied. Every constructor stores the new object in the static current field, so
 * getCurrent returns whichever instance was built last.
 */
package app.init;

import java.net.NetworkInterface;

public class NetworkInterfaceInfo {

    /**
     * Most recently constructed instance, overwritten by each constructor and null until one runs.
     */
    public static NetworkInterfaceInfo current;
    public String displayName;
    public String name;
    public int index;
    /**
     * Stays null when the string-based constructor is used.
     */
    public NetworkInterface networkInterface;

    /**
     * Builds the info from a network interface, using its display name and name.
     */
    public NetworkInterfaceInfo(final NetworkInterface nif, final int index) {
        // Both names are read from nif, so a null nif throws NullPointerException before any field
        // is set.
        this(nif.getDisplayName(), nif.getName(), index);
        setNetworkInterface(nif);
        current = this;
    }

    public NetworkInterfaceInfo(final String displayName, final String name, final int index) {
        current = this;
        setDisplayName(displayName);
        setName(name);
        setIndex(index);
    }

    public static NetworkInterfaceInfo getCurrent() {
        return current;
    }

    public String getName() {
        return name;
    }

    public final void setIndex(final int index) {
        this.index = index;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public void setNetworkInterface(final NetworkInterface nif) {
        this.networkInterface = nif;
    }

    public String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public int getIndex() {
        return index;
    }

    public NetworkInterface getNetworkInterface() {
        return networkInterface;
    }

}
