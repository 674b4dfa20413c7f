package com.lanrilor.agent.enrollmentv2.model;

import app.enrollment.message.EnrollmentResponseMessage;
import app.enrollment.message.EnrollmentStatus;
import app.enrollment.message.EnrollmentStepResponse;
import app.enrollment.message.Header;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Reads a version 2 enrollment response: its header, its status and the next step, which is kept
 * both as JSON (the next step's own data) and as the settings every step may carry. The HTTP status
 * of the response goes with it.
 */
public class EnrollmentBaseResponseDeserializer implements JsonDeserializer<EnrollmentResponseMessage> {
    /** Classification of a response that names a next step. */
    static final int STEP_CLASSIFICATION_NEXT_STEP = 1;

    private final int responseStatusCode;
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * The HTTP status is fixed per instance, so each response needs its own deserializer.
     */
    public EnrollmentBaseResponseDeserializer(int responseStatusCode) {
        this.responseStatusCode = responseStatusCode;
    }

    @Override
    public EnrollmentResponseMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject response = json.getAsJsonObject();
        // A missing Header gives null and a missing Status an empty status, so callers must allow
        // for a null header.
        Header header = response.has("Header") ? gson.fromJson(response.get("Header"), Header.class) : null;
        EnrollmentStatus status = response.has("Status") ? gson.fromJson(response.get("Status"), EnrollmentStatus.class)
                : new EnrollmentStatus();
        int nextStepType = 0;
        JSONObject nextStepJson = null;
        EnrollmentStepResponse nextStep = null;
        // A NextStep that is absent or not an object leaves the type at 0 and both forms of the
        // step null.
        if (response.has("NextStep") && response.get("NextStep").isJsonObject()) {
            JsonObject step = response.getAsJsonObject("NextStep");
            if (step.has("Type")) {
                nextStepType = step.get("Type").getAsInt();
            }
            try {
                // The step is parsed again into org.json so its step-specific fields stay
                // reachable beyond EnrollmentStepResponse.
                nextStepJson = new JSONObject(step.toString());
            } catch (JSONException e) {
                throw new JsonParseException("NextStep is not a JSON object", e);
            }
            nextStep = gson.fromJson(step, EnrollmentStepResponse.class);
        }
        // The classification is always next step, even without a NextStep.
        return new EnrollmentResponseMessage(header, status, nextStepType, nextStepJson, nextStep,
                STEP_CLASSIFICATION_NEXT_STEP, responseStatusCode);
    }
}
