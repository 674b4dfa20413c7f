/*
 * Creates ViewModels from a map of providers keyed by class. An exact key wins; otherwise the
 * first entry whose key is a subclass of the requested class, in map iteration order. No match
 * throws IllegalArgumentException, and provider exceptions are rethrown wrapped in
 * RuntimeException.
 */
package app.di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import java.util.Map;

public class ViewModelFactory implements ViewModelProvider.Factory {
    public final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelCreators;


    public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelCreatorsMap) {
        viewModelCreators = viewModelCreatorsMap;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Provider<ViewModel> creator = viewModelCreators.get(modelClass);

        if (creator == null) {
            for (Map.Entry<Class<? extends ViewModel>, Provider<ViewModel>> entry : viewModelCreators.entrySet()) {
                // For example, asking for a base class that has no key of its own returns a keyed
                // subclass's provider.
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }

        if (creator == null) {
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }

        try {
            // The cast is unchecked after erasure, so a provider that yields the wrong type fails
            // at the caller's assignment, not here.
            return (T) creator.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
