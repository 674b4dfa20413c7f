/*
 * Creates ViewModels by looking up a provider for the exact requested class in an injected map and
 * returning what that provider yields.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public class ViewModelFactory implements ViewModelProvider.Factory {

	public final Map<Class<? extends ViewModel>, Provider<ViewModel>> providers;

	public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviderMap) {
		Intrinsics.checkParameterIsNotNull(viewModelProviderMap, "viewModelProviderMap");
		this.providers = viewModelProviderMap;
	}

	@Override
	public <T extends ViewModel> T create(Class<T> modelClass) {
		Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
		// The lookup is by exact class key, so a subclass or supertype of a mapped class finds no
		// provider.
		Provider<ViewModel> injectionProvider = this.providers.get(modelClass);
		ViewModel model = injectionProvider != null ? injectionProvider.get() : null;
		if (model != null) {
			return (T) model;
		}
		// Reached when no provider is mapped or the provider returns null; both raise
		// IllegalArgumentException naming the class.
		StringBuilder sb = new StringBuilder();
		sb.append("model class is not provided ");
		sb.append(modelClass);
		throw new IllegalArgumentException(sb.toString());
	}
}
