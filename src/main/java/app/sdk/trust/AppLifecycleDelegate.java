package app.sdk.trust;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The signing certificates (Base64, no wrap) that PackageSignatureCheckUtility trusts: the
 * product's own apps (certificate to package names), apps trusted without a console entry, and
 * third-party SDK apps. This build ships no certificates of its own, so each set starts empty and
 * no package passes these checks until the registry holds its certificate.
 */
public final class AppLifecycleDelegate {

    /**
     * Empty, immutable collections, so every lookup misses and nothing can be added to this
     * instance.
     */
    public static final AppLifecycleDelegate REGISTRY = new AppLifecycleDelegate(
            Collections.<String, List<String>>emptyMap(), Collections.<String>emptySet(), Collections.<String>emptySet());

    private final Map<String, List<String>> lanriLorSignatures;
    private final Set<String> implicitTrustedSignatures;
    private final Set<String> thirdPartySignatures;

    /**
     * The collections are kept as given, not copied, so later changes by the caller show through
     * the getters.
     */
    public AppLifecycleDelegate(Map<String, List<String>> lanriLorSignatures, Set<String> implicitTrustedSignatures,
                                Set<String> thirdPartySignatures) {
        this.lanriLorSignatures = lanriLorSignatures;
        this.implicitTrustedSignatures = implicitTrustedSignatures;
        this.thirdPartySignatures = thirdPartySignatures;
    }

    /**
     * Keys are Base64 certificates; values are the package names signed with each.
     */
    public Map<String, List<String>> getLanriLorSignatures() {
        return lanriLorSignatures;
    }

    public Set<String> getImplicitTrustedSignatures() {
        return implicitTrustedSignatures;
    }

    public Set<String> getThirdPartySignatures() {
        return thirdPartySignatures;
    }
}
