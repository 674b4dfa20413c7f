/*
 * Resolves an EnrollmentController by taking an EnrollmentCallback from the wrapped provider on
 * every get() and passing it through AppModule2.provideNode, which casts the callback rather than
 * creating anything. The controller is therefore the same object the provider returned, so its
 * lifetime and scoping follow that provider. A callback that lacks the controller interface fails
 * when get() is called, not when the factory is built.
 */
package app.di;

import app.enrollment.callback.EnrollmentCallback;
import app.enrollment.callback.EnrollmentController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider exposing the EnrollmentCallback as an EnrollmentController.
 */
public final class NodeFactory implements Factory<EnrollmentController> {
    public final Provider<EnrollmentCallback> provider;
    public final AppModule2 module;

    public NodeFactory(AppModule2 module, Provider<EnrollmentCallback> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override // Provider
    public EnrollmentController get() {
        return provideNode(this.module, this.provider.get());
    }

    public static NodeFactory create(AppModule2 module, Provider<EnrollmentCallback> provider) {
        return new NodeFactory(module, provider);
    }

    /**
     * Fails with ClassCastException inside the module if the callback is not an EnrollmentController.
     */
    public static EnrollmentController provideNode(AppModule2 module, EnrollmentCallback callback) {
        return Preconditions.checkNotNull(module.provideNode(callback), "Cannot return null from a non-@Nullable @Provides method");
    }
}
