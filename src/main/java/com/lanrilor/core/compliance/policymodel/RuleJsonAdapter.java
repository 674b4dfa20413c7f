package com.lanrilor.core.compliance.policymodel;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import kotlin.Metadata;
import kotlin.collections.SetsKt;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

@Metadata(bv = {1, 0, 3}, d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\0\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u000f\u001a\u00020\u00022\u0006\u0010\u0010\u001a\u00020\u0011H\u0016J\u001a\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u00152\b\u0010\u0016\u001a\u0004\u0018\u00010\u0002H\u0016J\b\u0010\u0017\u001a\u00020\u000eH\u0016R\u001c\u0010\u0006\u001a\u0010\u0012\f\u0012\n\u0012\u0004\u0012\u00020\b\u0018\u00010\u00070\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\t\u001a\b\u0012\u0004\u0012\u00020\n0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000e0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018", d2 = {"Lcom/lanrilor/core/compliance/policymodel/RuleJsonAdapter;", "Lcom/squareup/moshi/JsonAdapter;", "Lcom/lanrilor/core/compliance/policymodel/Rule;", "moshi", "Lcom/squareup/moshi/Moshi;", "(Lcom/squareup/moshi/Moshi;)V", "nullableListOfRuleValueAdapter", "", "Lcom/lanrilor/core/compliance/policymodel/RuleValue;", "operatorsAdapter", "Lcom/lanrilor/core/compliance/policymodel/Operators;", "options", "Lcom/squareup/moshi/JsonReader$Options;", "stringAdapter", "", "fromJson", "reader", "Lcom/squareup/moshi/JsonReader;", "toJson", "", "writer", "Lcom/squareup/moshi/JsonWriter;", "value", "toString", "AWComplianceLibrary_release"}, k = 1, mv = {1, 1, 16})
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
