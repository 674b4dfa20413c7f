/*
 * Declares how an enrollment message is sent, filled from an EnrollmentRequest, and read back as a
 * response with a status code.
 */
package app.enrollment.model;

import app.enrollment.message.EnrollmentRequest;
import app.enrollment.message.EnrollmentResponseMessage;

import java.net.MalformedURLException;

public interface EnrollmentMessage2 {

    public void send() throws MalformedURLException;

    public void processHeaders();

    public void initData(EnrollmentRequest dataModel);

    public EnrollmentResponseMessage getResponse();

    public int getResponseStatusCode();

    public final class DefaultImpls {
        /**
         * Empty body, so delegating here processes no headers.
         */
        public static void processHeaders(final EnrollmentMessage2 this$) {
        }
    }
}
