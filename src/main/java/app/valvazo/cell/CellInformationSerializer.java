/*
 * Writes one CellInformationSampler's fields as a binary record whose numbers are little-endian,
 * even though DataOutputStream writes big-endian, because each int and short is byte-reversed
 * first. The record holds a roaming byte, an optional data-roaming byte, four int codes, seven
 * length shorts and then the seven strings as UTF-16LE bytes. Each length helper writes a length
 * and also returns it. writeSamples uses those returned values to decide which string bodies
 * follow, so lengths and bodies must stay in the same order.
 */
package app.valvazo.cell;

import app.sampler.core.SampleSerializer;
import app.util.SamplerUtility;

import java.io.DataOutputStream;
import java.io.IOException;

public class CellInformationSerializer extends SampleSerializer<CellInformationSampler> {
	/**
	 * The same string is listed as NAME_CELL_INFORMATION among CellSampleStore's serializer names.
	 */
	public static final String NAME = "com.lanrilor.agent.valvazo.cell.CellInformationSamplerSerializer";

	public CellInformationSerializer(CellInformationSampler sampler) {
		super(sampler);
	}

	@Override
	public void writeSamples(DataOutputStream dataOutputStream) throws IOException {

		if (sampler.roaming) {
			dataOutputStream.writeByte(1);
		} else {
			dataOutputStream.writeByte(0);
		}

		// The data-roaming byte exists only when the reported service version is at least 8.0. On
		// older versions the record is one byte shorter, so a reader must know which layout
		// applies.
		if (SamplerUtility.getDeviceServiceVersion() >= 8.0f){
			if (sampler.dataRoaming) {
				dataOutputStream.writeByte(1);
			} else {
				dataOutputStream.writeByte(0);
			}
		}

		// Integer.reverseBytes turns the big-endian write into little-endian: simMcc 310 (0x136)
		// is written as the bytes 36 01 00 00.
		dataOutputStream.writeInt(Integer.reverseBytes(sampler.simMcc));
		dataOutputStream.writeInt(Integer.reverseBytes(sampler.simMnc));
		dataOutputStream.writeInt(Integer.reverseBytes(sampler.networkMcc));
		dataOutputStream.writeInt(Integer.reverseBytes(sampler.networkMnc));

		// Lengths for all seven strings are written before any string body, in the order
		// deviceIdentifier, networkOperatorName, subscriberId, simSerialNumber, operatorName,
		// simOperatorName, deviceSoftwareVersion.
		short deviceIdentifierLength = writeDeviceIdentifierLength(dataOutputStream);
		short networkOperatorNameLength = writeNetworkOperatorNameLength(dataOutputStream);
		short subscriberIdLength = writeSubscriberIdLength(dataOutputStream);
		short simSerialNumberLength = writeSimSerialNumberLength(dataOutputStream);
		short operatorNameLength = writeOperatorNameLength(dataOutputStream);
		short simOperatorNameLength = writeSimOperatorNameLength(dataOutputStream);
		short deviceSoftwareVersionLength = writeDeviceSoftwareVersionLength(dataOutputStream);

		// A body is written only when its returned length is positive, so null and empty strings
		// contribute only their zero length.
		if (deviceIdentifierLength > 0) {
			dataOutputStream.write(sampler.deviceIdentifier.getBytes("UTF-16LE"));
		}

		if (networkOperatorNameLength > 0) {
			dataOutputStream.write(sampler.networkOperatorName.getBytes("UTF-16LE"));
		}

		if (subscriberIdLength > 0) {
			dataOutputStream.write(sampler.subscriberId.getBytes("UTF-16LE"));
		}

		if (simSerialNumberLength > 0) {
			dataOutputStream.write(sampler.simSerialNumber.getBytes("UTF-16LE"));
		}

		if (operatorNameLength > 0) {
			dataOutputStream.write(sampler.operatorName.getBytes("UTF-16LE"));
		}

		if (simOperatorNameLength > 0) {
			dataOutputStream.write(sampler.simOperatorName.getBytes("UTF-16LE"));
		}

		if (deviceSoftwareVersionLength > 0) {
			dataOutputStream.write(sampler.deviceSoftwareVersion.getBytes("UTF-16LE"));
		}
	}

	/**
	 * The length is the UTF-16LE byte count: "AB" gives 4, written as the bytes 04 00. A null
	 * string writes 0, which reads the same in either byte order. The cast to short keeps only the
	 * low 16 bits.
	 */
	public final short writeOperatorNameLength(DataOutputStream dataOutputStream) throws IOException {
		short operatorNameLength = 0;
		if (sampler.operatorName != null) {
			operatorNameLength = (short) sampler.operatorName.getBytes("UTF-16LE").length;
			dataOutputStream.writeShort(Short.reverseBytes(operatorNameLength));
		} else {
			dataOutputStream.writeShort(0);
		}

		return operatorNameLength;
	}

	public final short writeSimSerialNumberLength(DataOutputStream dataOutputStream) throws IOException {
		short simSerialNumberLength = 0;
		if (sampler.simSerialNumber != null) {
			simSerialNumberLength = (short) sampler.simSerialNumber.getBytes("UTF-16LE").length;
			dataOutputStream.writeShort(Short.reverseBytes(simSerialNumberLength));
		} else {
			dataOutputStream.writeShort(0);
		}

		return simSerialNumberLength;
	}

	public final short writeDeviceSoftwareVersionLength(DataOutputStream dataOutputStream) throws IOException {
		short deviceSoftwareVersionLength = 0;
		if (sampler.deviceSoftwareVersion != null) {
			deviceSoftwareVersionLength = (short) sampler.deviceSoftwareVersion.getBytes("UTF-16LE").length;
			dataOutputStream.writeShort(Short.reverseBytes(deviceSoftwareVersionLength));
		} else {
			dataOutputStream.writeShort(0);
		}

		return deviceSoftwareVersionLength;
	}

	public final short writeNetworkOperatorNameLength(DataOutputStream dataOutputStream) throws IOException {
		short networkOperatorNameLength = 0;
		if (sampler.networkOperatorName != null) {
			networkOperatorNameLength = (short) sampler.networkOperatorName.getBytes("UTF-16LE").length;
			dataOutputStream.writeShort(Short.reverseBytes(networkOperatorNameLength));
		} else {
			dataOutputStream.writeShort(0);
		}

		return networkOperatorNameLength;
	}

	public final short writeSimOperatorNameLength(DataOutputStream dataOutputStream) throws IOException {
		short simOperatorNameLength = 0;
		if (sampler.simOperatorName != null) {
			simOperatorNameLength = (short) sampler.simOperatorName.getBytes("UTF-16LE").length;
			dataOutputStream.writeShort(Short.reverseBytes(simOperatorNameLength));
		} else {
			dataOutputStream.writeShort(0);
		}

		return simOperatorNameLength;
	}

	public final short writeDeviceIdentifierLength(DataOutputStream dataOutputStream) throws IOException {
		short deviceIdentifierLength = 0;
		if (sampler.deviceIdentifier != null) {
			deviceIdentifierLength = (short) sampler.deviceIdentifier.getBytes("UTF-16LE").length;
			dataOutputStream.writeShort(Short.reverseBytes(deviceIdentifierLength));
		} else {
			dataOutputStream.writeShort(0);
		}

		return deviceIdentifierLength;
	}

	public final short writeSubscriberIdLength(DataOutputStream dataOutputStream) throws IOException {
		short subscriberIdLength = 0;

		if (sampler.subscriberId != null) {
			subscriberIdLength = (short) sampler.subscriberId.getBytes("UTF-16LE").length;
			dataOutputStream.writeShort(Short.reverseBytes(subscriberIdLength));
		} else {
			dataOutputStream.writeShort(0);
		}

		return subscriberIdLength;
	}

	@Override
	public String getSamplerName() {
		return NAME;
	}
}
