package app.branding;

/**
 * Event handler when a {@link BrandingManager} is ready.
 *
 */
public interface BrandingManagerListener {

    /**
     * Receives the manager once it can be used for branding.
     */
    void onBrandingManagerReady(BrandingManager brandingManager);
}
