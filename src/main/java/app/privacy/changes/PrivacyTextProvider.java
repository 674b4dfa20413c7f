/*
 * Declares three string getters for a heading, a body and a footer.
 */
package app.privacy.changes;

public interface PrivacyTextProvider {

    String getHeading();

    String getBody();

    String getFooter();
}
