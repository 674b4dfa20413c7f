package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reads and writes ApplicationStatus field by field; a missing key keeps the constructor's
 * default.
 */
class ApplicationStatusJsonAdapter(moshi: Moshi) : JsonAdapter<ApplicationStatus>() {
    /**
     * The order of these names fixes the indexes 0 to 2 used in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("policies", "error", "compliance_sample_type")

    private val nullableListOfPolicyStatusAdapter: JsonAdapter<List<PolicyStatus>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PolicyStatus::class.java),
                    setOf(), "policies")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, setOf(), "error")

    private val sampleTypeAdapter: JsonAdapter<SampleType> =
            moshi.adapter(SampleType::class.java, setOf(), "compliance_sample_type")

    override fun toString(): String = "GeneratedJsonAdapter(ApplicationStatus)"

    override fun fromJson(reader: JsonReader): ApplicationStatus {
        // Starting from the defaults, absent keys give null policies, a null error and CURRENT.
        var result = ApplicationStatus()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result = result.copy(policies = nullableListOfPolicyStatusAdapter.fromJson(reader))
                1 -> result = result.copy(error = nullableStringAdapter.fromJson(reader))
                // An explicit null fails, while an absent key keeps CURRENT. The property is a
                // var, so it is set in place rather than copied.
                2 -> result.compliance_sample_type = sampleTypeAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'compliance_sample_type' was null at ${reader.path}")
                -1 -> {
                    // Unknown keys are skipped, so extra fields in the JSON do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return result
    }

    override fun toJson(writer: JsonWriter, value: ApplicationStatus?) {
        if (value == null) {
            // A null value is refused; nullSafe() is the way to write one.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in the same order: policies, error, sample type.
        writer.beginObject()
        writer.name("policies")
        nullableListOfPolicyStatusAdapter.toJson(writer, value.policies)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value.error)
        writer.name("compliance_sample_type")
        sampleTypeAdapter.toJson(writer, value.compliance_sample_type)
        writer.endObject()
    }
}
