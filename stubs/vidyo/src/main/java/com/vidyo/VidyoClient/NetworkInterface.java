/*
 * Stand-in for the Vidyo client SDK (not served by any registry): a network interface the
 * connector can send media over.
 */
package com.vidyo.VidyoClient;

/**
 * A network interface of this device: name, address, kind and address family.
 */
public class NetworkInterface {

    /** What the connector uses the interface for. */
    public enum NetworkInterfaceTransportType {
        VIDYO_NETWORKINTERFACETRANSPORTTYPE_Signaling,
        VIDYO_NETWORKINTERFACETRANSPORTTYPE_Media,
        VIDYO_NETWORKINTERFACETRANSPORTTYPE_Both
    }

    /** Whether the interface is usable. */
    public enum NetworkInterfaceState {
        VIDYO_NETWORKINTERFACESTATE_Up,
        VIDYO_NETWORKINTERFACESTATE_Down
    }

    /** Kind of link. */
    public enum NetworkInterfaceType {
        VIDYO_NETWORKINTERFACETYPE_Wired,
        VIDYO_NETWORKINTERFACETYPE_Wifi,
        VIDYO_NETWORKINTERFACETYPE_Cellular,
        VIDYO_NETWORKINTERFACETYPE_Unknown
    }

    /** Address family. */
    public enum NetworkInterfaceFamily {
        VIDYO_NETWORKINTERFACEFAMILY_IPV4,
        VIDYO_NETWORKINTERFACEFAMILY_IPV6,
        VIDYO_NETWORKINTERFACEFAMILY_Unknown
    }

    private final String name;
    private final String address;
    private final NetworkInterfaceType type;
    private final NetworkInterfaceFamily family;

    public NetworkInterface(String name, String address, NetworkInterfaceType type, NetworkInterfaceFamily family) {
        this.name = name;
        this.address = address;
        this.type = type;
        this.family = family;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public NetworkInterfaceType getType() {
        return type;
    }

    public NetworkInterfaceFamily getFamily() {
        return family;
    }
}
