/*
 * Checks that a binary file is an unbroken run of little-endian records. Each record starts with
 * an 18-byte header: a 2-byte type, a 2-byte length that counts the whole record, and seven 2-byte
 * date-time fields. Each header is read and logged, then the record body is skipped. The file
 * passes only if the bytes counted equal the file size once no whole header remains. Corrupt files
 * are reported through the lazily fetched event log with the previous and current type and length.
 */
package app.valvazo

import app.error.BizLibClientInfo
import app.error.BizLibEventLog
import app.util2.Logger2
import com.lanrilor.bizlib.AWApp
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.File

private const val TAG = "SampleCorruptionValidator"

class FileCorruptionValidator {

    /**
     * Fetched from the app-wide client info the first time it is used; if it is null, corruption
     * is not reported, because every call site uses ?.
     */
    private val bizLibEventLog: BizLibEventLog? by lazy {
        val bizLibClientInfo: BizLibClientInfo = AWApp.getBizLibClientInfo()
        bizLibClientInfo.getEventLog()
    }

    fun validateFile(file: File, fileType: String): Boolean {

        var fileValidityStatus: Boolean = false

        if (!file.exists()) {
            Logger2.v(TAG, "file doesn't exist ${file.name}")
            return fileValidityStatus
        }

        // The whole file is read into memory, so available() reports exactly the bytes that have
        // not been read yet.
        val sourceBytes = file.readBytes()
        // This is a UInt so it can be compared directly with the unsigned totalBytesRead.
        val sourceArrayLength = sourceBytes.size.toUInt()

        ByteArrayInputStream(sourceBytes).let {
            DataInputStream(it).let {
                var messageType: Short = 0
                // Holds the type of the last record that was skipped successfully; it is reported
                // next to the failing record.
                var previousMessageType: Short = 0
                var messageLength: UInt = 0u
                var totalBytesRead: UInt = 0u
                do {
                    // A header is read only while a whole one (18 bytes) is left; the loop then
                    // ends as valid only when the byte count reaches the file size exactly, so a
                    // file cut short in a header or a message is reported corrupted.
                    if (it.available() >= 18) {

                        // DataInputStream reads big-endian, so the bytes are reversed to get the
                        // little-endian value; for example, the bytes 01 00 are read as 256 and
                        // reversed to 1.
                        messageType = java.lang.Short.reverseBytes(it.readShort())
                        totalBytesRead += 2u

                        Logger2.i(TAG, "file name : ${file.name} Message Type: $messageType")
                        messageLength = java.lang.Short.reverseBytes(it.readShort()).toUInt()
                        totalBytesRead += 2u

                        Logger2.i(TAG, "file name : ${file.name} Message Size: $messageLength")


                        // go over the data time next
                        val year = java.lang.Short.reverseBytes(it.readShort())
                        val month = java.lang.Short.reverseBytes(it.readShort())
                        val day = java.lang.Short.reverseBytes(it.readShort())
                        val hour = java.lang.Short.reverseBytes(it.readShort())
                        val minute = java.lang.Short.reverseBytes(it.readShort())
                        val second = java.lang.Short.reverseBytes(it.readShort())
                        val millisecond = java.lang.Short.reverseBytes(it.readShort())

                        totalBytesRead += 14u


                        // Only year, month, day and hour are checked, and a non-positive value is
                        // only logged; it never makes the file invalid.
                        if (containsNonPositive(year.toInt(), month.toInt(), day.toInt(), hour.toInt())) {
                            Logger2.i(TAG, "file name : ${file.name}  The data time parsed has zero values - year:$year, month:$month, day:$day, minute: $minute, second: $second, millisecond:$millisecond ")
                        } else {
                            Logger2.i(TAG, "The data time parsed properly - year:$year, month:$month, day:$day, minute: $minute, second: $second, millisecond:$millisecond")
                        }
                    } else {
                        // Example: for a 30-byte file holding one record of length 30, the header
                        // uses 18 bytes and the skip counts 12, giving 30, which equals the size,
                        // so the file is valid. A 32-byte file leaves 2 bytes over, the count of
                        // 30 does not match, and the file is corrupted.
                        fileValidityStatus = totalBytesRead == sourceArrayLength
                        if (!fileValidityStatus) {
                            getBizLibInfo()?.logCorruptedSample(file.name, fileType, previousMessageType, messageType, messageLength.toInt())
                        }
                        break
                    }

                    // The message length counts the 18 header bytes already read
                    // (4 for type and size, 14 for the date time); skip the rest of the message.
                    if( messageType > 0 && messageLength > 0u) {
                        var remainingMessageSize = messageLength - 18u
                        // If the file ends inside a body, fewer bytes are skipped but the full
                        // length is still counted, so the count goes past the file size and the
                        // check fails.
                        it.skipBytes(remainingMessageSize.toInt())
                        totalBytesRead += remainingMessageSize
                        previousMessageType = messageType
                    }
                    else{
                        Logger2.v(TAG, "message type is zero or less for fileName = ${file.name} & type = $fileType")
                        // A record with a non-positive type or a zero length ends the scan at once
                        // as corrupted.
                        fileValidityStatus = false
                        getBizLibInfo()?.logCorruptedSample(file.name, fileType, previousMessageType, messageType, messageLength.toInt())
                        break
                    }

                } while (true)
            }
        }
        return fileValidityStatus
    }

    /**
     * Returns true if any argument is zero or negative, and false when no arguments are given.
     */
    private fun containsNonPositive(vararg numbers: Int): Boolean {
        return numbers.any { it <= 0 }
    }
    fun getBizLibInfo(): BizLibEventLog? {
        return bizLibEventLog
    }

}
