package com.lanrilor.agent.enrollmentv2.model;

import app.config.ConfigurationManager;
import app.enrollment.model.EnrollmentMessage2;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;

/**
 * The version 2 enrollment request: posts the current step's data as JSON to the step's command
 * under the console's enrollment endpoint.
 */
public class EnrollmentMessage extends BaseEnrollmentMessage {

    /**
     * Built by the enrollment flow; the configuration and user agent go to the base message
     * unchanged.
     */
    public EnrollmentMessage(ConfigurationManager configurationManager, String userAgent) {
        super(configurationManager, userAgent);
    }

    @Override
    public byte[] getPostData() {
        try {
            return getDataModel().toJsonString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            // When the data model cannot be written as JSON, no body (null) is returned rather
            // than an exception.
            return null;
        }
    }

    @Override
    public void processHeaders() {
        // Kotlin interface bodies are not inherited by Java classes, so the header handling of
        // EnrollmentMessage2 is called through its DefaultImpls.
        EnrollmentMessage2.DefaultImpls.processHeaders(this);
    }
}
