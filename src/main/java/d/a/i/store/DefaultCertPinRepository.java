package d.a.i.store;

import app.sdk.context.SdkContextHolder;

/**
 * The pin repository of the application that the SDK context runs in.
 */
public class DefaultCertPinRepository extends CertPinRepository {

    public DefaultCertPinRepository() {
        // The SDK context must be set before this is constructed; it is read once, here.
        super(SdkContextHolder.getContext().getContext());
    }
}
