/*
 * Dagger factory that builds a ViewModelFactory from a provider of the class-to-provider map.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.Map;

public final class ViewModelFactoryFactory implements Factory<ViewModelFactory> {

	public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap;

	public ViewModelFactoryFactory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> javaxInjectionProvider) {
		this.providerMap = javaxInjectionProvider;
	}

	public static ViewModelFactoryFactory create(
			Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> javaxInjectionProvider) {
		return new ViewModelFactoryFactory(javaxInjectionProvider);
	}

	@Override
	public ViewModelFactory get() {
		// The map is fetched from its provider on each get(), and every call builds a new
		// ViewModelFactory around it.
		return new ViewModelFactory(this.providerMap.get());
	}
}
