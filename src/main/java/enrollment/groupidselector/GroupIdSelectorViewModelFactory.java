/*
 * A Dagger factory that builds a GroupIdSelectorViewModel from three injected providers. Each
 * get() call asks every provider for a value and constructs a new view model from them. create is
 * a static equivalent of the constructor.
 */
package enrollment.groupidselector;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GroupIdSelectorViewModelFactory implements Factory<GroupIdSelectorViewModel> {

    /**
     * Supplies the interactor whose callback the new view model registers and whose data fills its
     * group list.
     */
    public final Provider<GroupIdSelectorInteractor> interactorProvider;
    public final Provider<DispatcherProvider> dispatcherProvider;
    public final Provider<AfwApp> afwAppProvider;

    public GroupIdSelectorViewModelFactory(Provider<GroupIdSelectorInteractor> interactorProvider,
                                            Provider<DispatcherProvider> dispatcherProvider,
                                            Provider<AfwApp> afwAppProvider) {
        this.interactorProvider = interactorProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.afwAppProvider = afwAppProvider;
    }

    public static GroupIdSelectorViewModelFactory create(Provider<GroupIdSelectorInteractor> interactorProvider,
                                                        Provider<DispatcherProvider> dispatcherProvider,
                                                        Provider<AfwApp> afwAppProvider) {
        return new GroupIdSelectorViewModelFactory(interactorProvider, dispatcherProvider, afwAppProvider);
    }

    @Override
    public GroupIdSelectorViewModel get() {
        // Returns a new instance on each call and never caches it. The three providers are called
        // in constructor-argument order.
        return new GroupIdSelectorViewModel(this.interactorProvider.get(), this.dispatcherProvider.get(), this.afwAppProvider.get());
    }
}
