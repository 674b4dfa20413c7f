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

@Metadata(bv = {1, 0, 3}, d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\0\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\r\u001a\u00020\u00022\u0006\u0010\u000e\u001a\u00020\u000fH\u0016J\u001a\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u0002H\u0016J\b\u0010\u0015\u001a\u00020\u0016H\u0016R\u0014\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00070\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\n0\t0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017", d2 = {"Lcom/lanrilor/core/compliance/policymodel/RuleSetJsonAdapter;", "Lcom/squareup/moshi/JsonAdapter;", "Lcom/lanrilor/core/compliance/policymodel/RuleSet;", "moshi", "Lcom/squareup/moshi/Moshi;", "(Lcom/squareup/moshi/Moshi;)V", "combinationAdapter", "Lcom/lanrilor/core/compliance/policymodel/Combination;", "listOfRuleAdapter", "", "Lcom/lanrilor/core/compliance/policymodel/Rule;", "options", "Lcom/squareup/moshi/JsonReader$Options;", "fromJson", "reader", "Lcom/squareup/moshi/JsonReader;", "toJson", "", "writer", "Lcom/squareup/moshi/JsonWriter;", "value", "toString", "", "AWComplianceLibrary_release"}, k = 1, mv = {1, 1, 16})
public final class RuleSetJsonAdapter extends JsonAdapter<RuleSet> {
    public final JsonReader.Options options;
    public final JsonAdapter<List<Rule>> listOfRuleAdapter;
    public final JsonAdapter<Combination> combinationAdapter;

    @Override
    public RuleSet fromJson(final JsonReader reader) throws IOException {
        reader.beginObject();
        List<Rule> rules = null;
        Combination rule_set_type = null;
        while (reader.hasNext()) {
            final int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName != 1) {
                        continue;
                    }
                    rule_set_type = this.combinationAdapter.fromJson(reader);
                    if (rule_set_type != null) {
                        continue;
                    }
                    throw new JsonDataException("Non-null value 'rule_set_type' was null at " + reader.getPath());
                }
                else {
                    rules = this.listOfRuleAdapter.fromJson(reader);
                    if (rules != null) {
                        continue;
                    }
                    throw new JsonDataException("Non-null value 'rules' was null at " + reader.getPath());
                }
            }
            else {
                // Unknown name: skip it and its value.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        if (rules == null) {
            throw new JsonDataException("Required property 'rules' missing at " + reader.getPath());
        }
        if (rule_set_type == null) {
            throw new JsonDataException("Required property 'rule_set_type' missing at " + reader.getPath());
        }
        return new RuleSet(rules, rule_set_type);
    }

    @Override
    public void toJson(final JsonWriter writer, final RuleSet value) throws IOException {
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("rules");
        this.listOfRuleAdapter.toJson(writer, value.getRules());
        writer.name("rule_set_type");
        this.combinationAdapter.toJson(writer, value.getRule_set_type());
        writer.endObject();
    }

    public RuleSetJsonAdapter(final Moshi moshi) {
        super();
        final JsonReader.Options of = JsonReader.Options.of(new String[] { "rules", "rule_set_type" });
        this.options = of;
        final JsonAdapter<List<Rule>> adapter = moshi.adapter(Types.newParameterizedType(List.class, new Type[] { Rule.class }), SetsKt.emptySet(), "rules");
        this.listOfRuleAdapter = adapter;
        final JsonAdapter<Combination> adapter2 = moshi.adapter(Combination.class, SetsKt.emptySet(), "rule_set_type");
        this.combinationAdapter = adapter2;
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(RuleSet)";
    }
}
