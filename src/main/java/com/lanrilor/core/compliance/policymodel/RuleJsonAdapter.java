package com.lanrilor.core.compliance.policymodel;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import kotlin.collections.SetsKt;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public final class RuleJsonAdapter extends JsonAdapter<Rule> {
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<Operators> operatorsAdapter;
    public final JsonAdapter<List<RuleValue>> nullableListOfRuleValueAdapter;

    @Override
    public Rule fromJson(final JsonReader reader) throws IOException {
        reader.beginObject();
        String rule_uuid = null;
        String rule_type = null;
        Operators operator_type = null;
        List<RuleValue> rule_values = null;
        while (reader.hasNext()) {
            final int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName != 1) {
                        if (selectName != 2) {
                            if (selectName != 3) {
                                continue;
                            }
                            rule_values = this.nullableListOfRuleValueAdapter.fromJson(reader);
                        } else {
                            operator_type = this.operatorsAdapter.fromJson(reader);
                            if (operator_type != null) {
                                continue;
                            }
                            throw new JsonDataException("Non-null value 'operator_type' was null at " + reader.getPath());
                        }
                    } else {
                        rule_type = this.stringAdapter.fromJson(reader);
                        if (rule_type != null) {
                            continue;
                        }
                        throw new JsonDataException("Non-null value 'rule_type' was null at " + reader.getPath());
                    }
                } else {
                    rule_uuid = this.stringAdapter.fromJson(reader);
                    if (rule_uuid != null) {
                        continue;
                    }
                    throw new JsonDataException("Non-null value 'rule_uuid' was null at " + reader.getPath());
                }
            } else {
                // Unknown name: skip it and its value.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        if (rule_uuid == null) {
            throw new JsonDataException("Required property 'rule_uuid' missing at " + reader.getPath());
        }

        if (rule_type == null) {
            throw new JsonDataException("Required property 'rule_type' missing at " + reader.getPath());
        }

        if (operator_type == null) {
            throw new JsonDataException("Required property 'operator_type' missing at " + reader.getPath());
        }
        return new Rule(
                rule_uuid,
                rule_type,
                operator_type,
                rule_values
        );
    }

    @Override
    public void toJson(final JsonWriter writer, final Rule value) throws IOException {
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("rule_uuid");
        this.stringAdapter.toJson(writer, value.getRule_uuid());
        writer.name("rule_type");
        this.stringAdapter.toJson(writer, value.getRule_type());
        writer.name("operator_type");
        this.operatorsAdapter.toJson(writer, value.getOperator_type());
        writer.name("rule_values");
        this.nullableListOfRuleValueAdapter.toJson(writer, value.getRule_values());
        writer.endObject();
    }

    public RuleJsonAdapter(final Moshi moshi) {
        super();
        final JsonReader.Options of = JsonReader.Options.of(new String[] { "rule_uuid", "rule_type", "operator_type", "rule_values" });
        this.options = of;
        final JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "rule_uuid");
        this.stringAdapter = adapter;
        final JsonAdapter<Operators> adapter2 = moshi.adapter(Operators.class, SetsKt.emptySet(), "operator_type");
        this.operatorsAdapter = adapter2;
        final JsonAdapter<List<RuleValue>> adapter3 = moshi.adapter(Types.newParameterizedType(List.class, new Type[] { RuleValue.class }), SetsKt.emptySet(), "rule_values");
        this.nullableListOfRuleValueAdapter = adapter3;
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(Rule)";
    }
}
