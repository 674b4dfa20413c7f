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
