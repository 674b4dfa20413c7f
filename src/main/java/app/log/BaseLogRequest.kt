/*
 * A status and creation timestamp, compared and hashed by value using both fields.
 */
package app.log

open class BaseLogRequest {
    var status = 1

    var timestamp = System.currentTimeMillis()

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as BaseLogRequest

        if (status != other.status) return false

        return !(timestamp != other.timestamp)
    }

    override fun hashCode(): Int {
        // Uses the usual 31 multiplier, so equal requests give equal hashes.
        var result = status
        result = 31 * result + timestamp.hashCode()
        return result
    }
}
