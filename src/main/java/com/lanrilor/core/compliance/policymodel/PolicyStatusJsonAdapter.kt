/*
 * Converts PolicyStatus objects to and from JSON objects with Moshi. Each field goes through a
 * per-type adapter that is obtained once in the constructor. Reading collects each recognised key
 * into a local and skips unknown keys. It then throws JsonDataException if any of the five
 * required fields was absent or explicitly null, while reason_for_action alone may be null or
 * missing. Writing emits all six keys in a fixed order and rejects a null PolicyStatus, so callers
 * needing null must wrap the adapter with nullSafe().
 */
package com.lanrilor.core.compliance.policymodel

import com.lanrilor.core.compliance.ComplianceStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

class PolicyStatusJsonAdapter(moshi: Moshi) : JsonAdapter<PolicyStatus>() {
    /**
     * selectName returns the index of the matched name in this list, so the when branches in
     * fromJson (0 for compliance_status through 5 for reason_for_action) must stay in step if a
     * key is added or reordered.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("compliance_status",
            "policy_modified_on", "policy_name", "policy_uuid", "action_sets", "reason_for_action")

    private val complianceStatusAdapter: JsonAdapter<ComplianceStatus> =
            moshi.adapter(ComplianceStatus::class.java, setOf(), "compliance_status")

    private val dateAdapter: JsonAdapter<Date> =
            moshi.adapter(Date::class.java, setOf(), "policy_modified_on")

    /**
     * Shared by both policy_name and policy_uuid, which are each rejected when null.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, setOf(), "policy_name")

    private val listOfActionSetTakenAdapter: JsonAdapter<List<ActionSetTaken>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ActionSetTaken::class.java),
                    setOf(), "action_sets")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, setOf(), "reason_for_action")

    override fun toString(): String = "GeneratedJsonAdapter(PolicyStatus)"

    override fun fromJson(reader: JsonReader): PolicyStatus {
        var complianceStatus: ComplianceStatus? = null
        var policyModifiedOn: Date? = null
        var policyName: String? = null
        var policyUuid: String? = null
        var actionSets: List<ActionSetTaken>? = null
        var reasonForAction: String? = null
        // Tells an absent reason_for_action apart from one present as JSON null: both leave
        // reasonForAction null, but only the present case replaces the value PolicyStatus gets
        // when it is built without it.
        var reasonForActionSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    complianceStatus = complianceStatusAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'compliance_status' was null at ${reader.path}")
                1 ->
                    policyModifiedOn = dateAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'policy_modified_on' was null at ${reader.path}")
                2 ->
                    policyName = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'policy_name' was null at ${reader.path}")
                3 ->
                    policyUuid = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'policy_uuid' was null at ${reader.path}")
                4 ->
                    actionSets = listOfActionSetTakenAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'action_sets' was null at ${reader.path}")
                5 -> {
                    reasonForAction = nullableStringAdapter.fromJson(reader)
                    reasonForActionSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Each elvis check rejects a key that never appeared and smart-casts the local to non-null
        // for the constructor below; for example, a payload lacking policy_uuid fails here even
        // though every other key parsed.
        complianceStatus
                ?: throw JsonDataException("Required property 'compliance_status' missing at ${reader.path}")

        policyModifiedOn
                ?: throw JsonDataException("Required property 'policy_modified_on' missing at ${reader.path}")

        policyName
                ?: throw JsonDataException("Required property 'policy_name' missing at ${reader.path}")

        policyUuid
                ?: throw JsonDataException("Required property 'policy_uuid' missing at ${reader.path}")

        actionSets
                ?: throw JsonDataException("Required property 'action_sets' missing at ${reader.path}")

        val result = PolicyStatus(
                compliance_status = complianceStatus,
                policy_modified_on = policyModifiedOn,
                policy_name = policyName,
                policy_uuid = policyUuid,
                action_sets = actionSets
        )
        // copy keeps whatever default PolicyStatus declares for reason_for_action when the key was
        // absent, and takes the parsed value, possibly null, when it was present.
        return result.copy(reason_for_action =
            if (reasonForActionSet)
                reasonForAction
            else
                result.reason_for_action)
    }

    override fun toJson(writer: JsonWriter, value: PolicyStatus?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("compliance_status")
        complianceStatusAdapter.toJson(writer, value.compliance_status)
        writer.name("policy_modified_on")
        dateAdapter.toJson(writer, value.policy_modified_on)
        writer.name("policy_name")
        stringAdapter.toJson(writer, value.policy_name)
        writer.name("policy_uuid")
        stringAdapter.toJson(writer, value.policy_uuid)
        writer.name("action_sets")
        listOfActionSetTakenAdapter.toJson(writer, value.action_sets)
        // Written through the nullable adapter, the only field here whose value may be null.
        writer.name("reason_for_action")
        nullableStringAdapter.toJson(writer, value.reason_for_action)
        writer.endObject()
    }
}
