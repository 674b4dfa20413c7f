/*
 * Turns each adapter recorded by NetworkAdapterSampler into one binary record and concatenates the
 * records into the sample. serializeAdapter writes a header of little-endian shorts and ints, each
 * byte-reversed before DataOutputStream's big-endian write. After the header come fixed-width
 * zero-padded address fields, the display name and name as ASCII, and one entry per IP address.
 * Last, it stores the record's own length in bytes 2-3. Most header values come from the public
 * fields below, which start at fixed defaults. serialize() returns an empty array when
 * SamplerHashUtility reports the bytes unchanged.
 */
package app.sampler.network;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.agent.privacy.PrivacyManager;
import com.lanrilor.core.LanriLorDate;

import app.config.ConfigurationManager;
import app.sampler.core.SamplerHashUtility;
import app.init.NetworkInterfaceInfo;
import app.sampling2.Serializer;
import app.util2.ByteConverter;
import app.util2.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * An implementation of Serializer which serializes the network
 * adapter sample by converting contents of NetworkAdapterSampler to a byte
 * array.
 */
public class NetworkAdapterSerializer implements Serializer {

    /**
     * Shared between serializeAdapter, which sets it from the address list before writing the
     * header, and writeAddresses, which sets it back to 0 after each address it writes.
     */
    public short ipAddressCount = 0;
    public short reserved = 0;
    public LanriLorDate timestamp = new LanriLorDate();
    public short statusFlags = 0;
    public short linkFlags = 0;
    /**
     * Written as-is as the media type field; nothing in this class changes it from 6.
     */
    public short mediaType = 6;
    /**
     * These byte arrays are zero-filled fixed-width fields: 8 bytes here, 15 for each text address
     * slot.
     */
    public byte addressBytes[] = new byte[8];
    public byte secondaryAddress[] = new byte[15];
    public int optionFlags = 0;
    public short extraFlags = 0;
    public byte gatewayAddress[] = new byte[15];
    public byte dnsAddress[] = new byte[15];
    public int metric = 0;
    public LanriLorDate firstSeen = new LanriLorDate();
    public LanriLorDate lastSeen = new LanriLorDate();
    public int addressFlags = 0;

    public NetworkAdapterSampler sampler;

    public NetworkAdapterSerializer(NetworkAdapterSampler sampler) {
        this.sampler = sampler;
    }

    /**
     * Both name sizes are computed before writing because the size shorts come before the name
     * bytes; a null name gives size 0 and writes no name bytes.
     */
    public final byte[] serializeAdapter(NetworkInterfaceInfo adapter) {
        byte[] data = null;
        short displayNameSize = 0;
        short adapterNameSize = 0;
        String adapterDisplayName = adapter.getDisplayName();
        if (adapterDisplayName != null) {
            try {
                displayNameSize = (short) adapterDisplayName.getBytes("ASCII").length;
            } catch (UnsupportedEncodingException e) {
                Logger2.error(NetworkAdapterSerializer.class.getSimpleName(), "Error in retrieving adapter name size", e);
            }
        }
        String adapterName = adapter.getName();
        if (adapterName != null) {
            try {
                adapterNameSize = (short) adapterName.getBytes("ASCII").length;

            } catch (UnsupportedEncodingException e) {
                Logger2.error(NetworkAdapterSerializer.class.getSimpleName(), "Error in retrieving adapter description size.", e);
            }
        }
        List<InetAddress> inetAddresses = null;
        // Addresses are gathered only when the privacy setting allows public IP collection;
        // otherwise inetAddresses stays null, so the primary address slot is all zeros and no
        // address entries are written.
        if (PrivacyManager.Companion.isCollectionAllowed(PrivacyManager.Setting.PUBLIC_IP_ADDRESS, ConfigurationManager.getInstance())) {
             if(adapter.getNetworkInterface()!=null) {
                 final Enumeration<InetAddress> addressEnum = adapter.getNetworkInterface().getInetAddresses();
                 if (addressEnum != null) {
                     inetAddresses = Collections.list(addressEnum);
                 }
                 // A null enumeration counts as zero addresses.
                 ipAddressCount = (short) (inetAddresses != null ? inetAddresses.size() : 0);
             }
        } else {
            ipAddressCount = (short) 0;//Setting it to 0 as PIA setting is OFF
        }
        final ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(arrayStream);
        // The layout depends on this fixed write order; moving any write shifts every later
        // offset.
        try {
            //message type
            stream.writeShort(Short.reverseBytes(sampler.getType().id));
            //reserved
            stream.writeShort(Short.reverseBytes(reserved));
            //timestamp
            stream.write(timestamp.toBytes());
            //index
            stream.writeInt(Integer.reverseBytes(adapter.getIndex()));
            //display name size
            stream.writeShort(Short.reverseBytes(displayNameSize));
            //adapter name size
            stream.writeShort(Short.reverseBytes(adapterNameSize));
            //ip address count
            stream.writeShort(Short.reverseBytes(ipAddressCount));
            //status flags
            stream.writeShort(Short.reverseBytes(statusFlags));
            //link flags
            stream.writeShort(Short.reverseBytes(linkFlags));
            //media type
            stream.writeShort(Short.reverseBytes(mediaType));
            //adapter address bytes
            stream.write(addressBytes);
            //primary address
            stream.write(primaryAddressBytes(inetAddresses));
            //secondary address
            stream.write(secondaryAddress);
            //option flags
            stream.writeInt(Integer.reverseBytes(optionFlags));
            //extra flags
            stream.writeShort(Short.reverseBytes(extraFlags));
            //gateway address
            stream.write(gatewayAddress);
            //dns address
            stream.write(dnsAddress);
            //metric
            stream.writeInt(Integer.reverseBytes(metric));
            //first seen
            stream.write(firstSeen.toBytes());
            //last seen
            stream.write(lastSeen.toBytes());
            //adapter name
            if (adapterDisplayName != null) {
                stream.write(adapterDisplayName.getBytes("ASCII"));
            }
            //adapter description
            if (adapterName != null) {
                stream.write(adapterName.getBytes("ASCII"));
            }
            //adapter address
            writeAddresses(inetAddresses, stream);

            // Example: a 200-byte record gives the short 200, and its two bytes from
            // ByteConverter.shortToBytes replace the reserved short, in whatever byte order that
            // converter produces rather than via reverseBytes.
            data = arrayStream.toByteArray();
            // the total length overwrites bytes 2-3 of the record
            byte[] sizeArr = ByteConverter.shortToBytes((short) data.length);
            data[2] = sizeArr[0];
            data[3] = sizeArr[1];
        } catch (IOException e) {
            // If a write fails, data has not been assigned yet, so this method returns null.
            Logger2.error(NetworkAdapterSerializer.class.getSimpleName(), "Error in serializing adapter.", e);
        } finally {
            IOUtils.closeQuietly(stream);
            IOUtils.closeQuietly(arrayStream);
        }
        return data;
    }

    @Override
    public byte[] serialize() {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Records are appended back to back in the order of sampler.adapters.
        for (NetworkInterfaceInfo networkInfo : sampler.adapters) {
            try {
                byte[] adapterData = serializeAdapter(networkInfo);
                stream.write(adapterData);
            } catch (IOException e) {
                Logger2.error(NetworkAdapterSerializer.class.getSimpleName(), "Error in serializing an adpater.", e);
            }
        }
        byte[] sampleData = stream.toByteArray();
        // The hash key is the same sampler name NetworkCollector lists; an unchanged hash turns
        // the sample into an empty array.
        if (SamplerHashUtility.isHashUnchanged("com.lanrilor.agent.valvazo.network.NetworkAdapterSampler", sampleData)) {
            Logger2.info("Hash is same, skipping the sampling for type: NetworkAdapterSampler");
            sampleData = new byte[0];
        } else {
            try {
                stream.close();
            } catch (IOException e) {
                Logger2.error(NetworkAdapterSerializer.class.getSimpleName(), "Error in closing the byte array output stream.");
            }
        }
        return sampleData;
    }

    @VisibleForTesting
    public byte[] primaryAddressBytes(List<InetAddress> inetAddresses) throws UnsupportedEncodingException {

        byte[] addressBytes = new byte[15];
        if (inetAddresses != null && !inetAddresses.isEmpty()) {
            InetAddress preferedAddress = sampler.pickPreferredAddress(inetAddresses);
            byte[] bytes = preferedAddress.getHostAddress()
                    .getBytes("UTF-8");
            int declaredLen = bytes.length;
            if (declaredLen <= 15) {
                System.arraycopy(bytes, 0, addressBytes, 0, declaredLen);
            }
        }
        return addressBytes;
    }

    public final void writeAddresses(List<InetAddress> addresses, DataOutputStream stream)
            throws IOException {
        //adapter address info bytes
        if (addresses != null) {
            // Each address adds a 34-byte entry: its text form in 15 bytes (same 15-byte rule as
            // the primary slot), 15 zero bytes for the gateway, and addressFlags as a
            // little-endian int.
            for (InetAddress address : addresses) {
                final byte[] addressInfoBytes = new byte[15];
                final byte gatewayBytes[] = new byte[15];
                byte[] bytes = address.getHostAddress().getBytes("UTF-8");
                int declaredLen = bytes.length;
                if (declaredLen <= 15) {
                    System.arraycopy(bytes, 0, addressInfoBytes, 0, declaredLen);
                }
                stream.write(addressInfoBytes);
                stream.write(gatewayBytes);
                stream.writeInt(Integer.reverseBytes(addressFlags));
                ipAddressCount = 0;
            }
        }
    }

}
