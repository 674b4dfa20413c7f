/*
 * Holds a set of lifecycle events as a bit mask that is built through create and always includes
 * the initialization-error and force-close-all bits, then queried one event at a time with
 * contains.
 */
package com.lanrilor.sdk.context.awsdkcontext.lifecycle

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
class DestroyPolicy private constructor(private val policy: Int) {

    fun contains(event: Event): Boolean {
        // The AND keeps only the event's bit; for example, policy 0x05 with SESSION_LOCK 0x02
        // gives 0, so the result is false.
        return (policy and event.value) == event.value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DestroyPolicy

        return policy == other.policy
    }

    override fun hashCode(): Int {
        return policy
    }

    companion object {
        /**
         * Create a policy with a set of events that will trigger destroy.
         * Default events: [Event.INITIALIZATION_ERROR] & [Event.FORCE_CLOSE_ALL]
         */
        @JvmStatic
        fun create(vararg events: Event): DestroyPolicy {
            var flags = Event.INITIALIZATION_ERROR.value or Event.FORCE_CLOSE_ALL.value
            events.forEach { event ->
                flags = flags or event.value
            }

            return DestroyPolicy(flags)
        }
    }

    enum class Event(val value: Int) {
        /**
         * Each value is a distinct power of two, so OR-ing events never lets bits overlap.
         */
        INITIALIZATION_ERROR(0x01),
        SESSION_LOCK(0x02),
        FORCE_CLOSE_ALL(0x04)
    }
}
