/*
 * Turns sample stores into files and submits them; SamplingManager calls toFiles, then
 * submitFiles, inside a queued task.
 */
package app.sampling;

import android.content.Context;

import java.io.File;
import java.util.List;

import app.config.ConfigurationManager;
import app.sampling2.SampleStore;

public interface SampleDataProvider {
    void submitFiles(Context context, ConfigurationManager configurationManager, List<File> list);

    List<File> toFiles(List<SampleStore> list);
}
