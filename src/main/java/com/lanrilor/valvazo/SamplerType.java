package com.lanrilor.valvazo;

/**
 * Enumerates each type of sample that can be gathered from this device.
 */
public enum SamplerType
{
    /**
     * GPS
     */
    GPS((short)10),

    /**
     * Wifi State
     */
    WIFISTATE((short)13),

    /**
     * Wifi Config List
     */
    WIFICONFIGLIST((short)14),

    /**
     * Accounts
     */
    ACCOUNTS((short)15),

    /**
     * Contacts
     */
    CONTACTS((short)16),

    /**
     * Mobile Data Usage
     */
    MOBILEDATAUSAGE((short)17),

    /**
     * Power.
     */
    POWER((short)20),

    /**
     * Memory
     */
    MEMORY((short)21),

    /**
     * System
     */
    SYSTEM((short)25),

    /**
     * Cell Signal Quality
     */
    CELL_SIGNAL_QUALITY((short)32),

    /**
     * Cell Tower Information
     */
    CELL_TOWER_INFORMATION((short)33),

    /**
     * Cell Information
     */
    CELL_INFORMATION((short)34),

    /**
     * Network Adapter
     */
    NETWORK_ADAPTER((short)40),

    /**
     * Network WLAN
     */
    NETWORK_WLAN((short)41),

    /**
     * Call Logs
     */
    CALL_LOGS((short)50),

    /**
     * SMS Logs
     */
    SMS_LOGS((short)55),

    /**
     * Bluetooth Basic
     */
    BLUETOOTHBASIC((short)60),

    /**
     * Bluetooth Peer List
     */
    BLUETOOTHPEERLIST((short)61),

    /**
     * Bluetooth State
     */
    BLUETOOTHSTATE((short)62),

    /**
     * Certificate List
     */
    CERTIFICATE_LIST((short)70),

    /**
     * Application List
     */
    APPLICATION_LIST((short)75),

    /**
     * Managed App List
     */
    MANAGED_APP_LIST((short)76),

    /**
     * Profile List.
     */
    PROFILE_LIST((short)80),

    /**
     * Security
     */
    SECURITY((short)90),

    /**
     * Browser History
     */
    BROWSER_HISTORY((short)91),

    /**
     * Network WLAN V2
     */
    NETWORK_WLANV2((short)101),

    /**
     * Call Logs V2
     */
    CALL_LOGS_V2((short)102),

    /**
     * SMS Logs V2
     */
    SMS_LOGS_V2((short)103),

    /**
     * Application List V2
     */
    APPLICATION_LIST_V2((short)106),

    /**
     * Telecom
     */
    TELECOM((short)110),

    /**
     * System V5
     */
    SYSTEM_V5((short)111),

    /**
     * Analytics
     */
    ANALYTICS((short)112),

    /**
     * Device Capability
     */
    DEVICECAPABILITY((short)114),

    /**
     * Password Policy Pre-API 11
     */
    PASSWORDPOLICY_PRE_API11((short)115),

    /**
     * Password Policy.
     */
    PASSWORDPOLICY((short)116),

    /**
     * Container
     */
    CONTAINER((short)117),

    /**
     * Job List
     */
    JOB_LIST((short)119),

    /**
     * File Action List
     */
    FILE_ACTION_LIST((short)120),

    /**
     * Attribute List
     */
    ATTRIBUTE_LIST((short)122),

    /**
     * Data Collection List
     */
    DATA_COLLECTION_LIST((short)121),

    /**
     * Cell Information V2
     */
    CELL_INFORMATIONV2((short)123),

    /**
     * Application List V4
     */
    APPLICATION_LIST_V4((short)124),

    /**
     * Memory V2
     */
    MEMORY_V2((short)125),

    /**
     * System V6
     */
    SYSTEM_V6((short)127),

    /**
     * Event Action List
     */
    EVENT_ACTION_LIST((short)128),

    /**
     * Hardware
     */
    HARDWARE((short)130),

    /**
     * E-FOTA File Versions.
     */
    EFOTA_SAMPLE((short)131),

    /**
     * Power V2
     */
    POWER_V2((short)133),

    /**
     * System V7
     */
    SYSTEM_V7((short)141),

    /**
     * System V9
     */
    SYSTEM_V9((short) 150),

    /**
     * Memory V3
     */

    MEMORY_V3((short) 151);
    /**
     * The ID of this sample type.
     */
    public final short id;

    /**
     * Creates a new SamplerType
     *
     * @param id
     *            The ID of the sample.
     */
    private SamplerType(short id)
    {
        // The id is fixed per constant and does not depend on ordinal, so reordering the constants
        // leaves it unchanged.
        this.id = id;
    }
}
