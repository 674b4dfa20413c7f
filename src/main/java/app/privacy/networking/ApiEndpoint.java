package app.privacy.networking;

import app.privacy.PrivacySettings;

import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Enumeration of the classes that implement the different privacy consent web API's.
 *
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b7\u0018\u00002\u00020\u0001:\u0001\u0007B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016\u0082\u0001\u0001\b\u00a8\u0006\t", d2 = {"Lcom/lanrilor/privacy/networking/APIName;",
        "", "()V", "handler", "Lcom/lanrilor/privacy/networking/APIRequest;", "settings",
        "Lcom/lanrilor/privacy/PrivacySettings;", "PrivacyWebClip",
        "Lcom/lanrilor/privacy/networking/APIName$PrivacyWebClip;", "AWPrivacy_release"}, k = 1, mv = {1, 1, 15})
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
