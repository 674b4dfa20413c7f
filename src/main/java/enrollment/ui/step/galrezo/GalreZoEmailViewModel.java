/*
 * View model for the text shown on the email step. Within this code only the constructor sets
 * emailDescription: it formats the string resource with the configured email address, reading that
 * address once.
 */
package enrollment.ui.step.galrezo;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.config.ConfigurationManager;
import app.core.res.R;

import com.lanrilor.afw.lib.AfwApp;

public class GalreZoEmailViewModel extends ViewModel {
    public final MutableLiveData<String> emailDescription = new MutableLiveData<>();

    public GalreZoEmailViewModel(AfwApp afwApp, ConfigurationManager configurationManager) {
        getEmailDescription().setValue(afwApp.getString(R.string.android_work_email_description, configurationManager.getGalreZoEmailAddress()));
    }

    public MutableLiveData<String> getEmailDescription() {
        return this.emailDescription;
    }
}
