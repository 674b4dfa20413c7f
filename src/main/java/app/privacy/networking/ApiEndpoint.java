package app.privacy.networking;

import app.privacy.PrivacySettings;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Enumeration of the classes that implement the different privacy consent web API's.
 *
 */
public abstract class ApiEndpoint {
    public ApiEndpoint() {}

    /**
     * Finds concrete implement of the provided API specification.
     *
     * @param settings The current privacy settings.
     */
    public ApiRequest toRequest(PrivacySettings settings) {
        if (!(this instanceof WebClipEndpoint)) {
            throw new NoWhenBranchMatchedException();
        }
        return new PrivacyWebClipAPI(((WebClipEndpoint) this).getUrl(), settings);
    }

    public ApiEndpoint(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Endpoint for a privacy web clip.
     *
     * @property url The URL of the resource.
     */
    public static class WebClipEndpoint extends ApiEndpoint {
        public final String url;

        public WebClipEndpoint(String url) {
            super(null);
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
