package app.sampling

import android.content.Context
import app.config.ConfigurationManager
import app.valvazo.SampleAggregator
import app.sampling2.SampleStore
import app.util2.Logger2
import java.io.File

/**
 * Runnable that hands itself, as a [SampleDataProvider], to [function] when run.
 */
class SamplingRunnable<T>(private val function: (SampleDataProvider) -> T) : Runnable, SampleDataProvider {

    /**
     * Runs each module's writeSamples() in list order and returns the module files in that same order,
     * one per module; an empty list returns an empty list.
     */
    override fun toFiles(moduleList: List<SampleStore>): List<File> {
        Logger2.verbose(TAG, "Started sampling")

        val files: MutableList<File> = ArrayList(moduleList.size)
        for (module in moduleList) {
            module.writeSamples()
            files.add(module.file)
        }

        return files
    }

    override fun submitFiles(
        context: Context,
        configurationManager: ConfigurationManager,
        files: List<File>
    ) {
        Logger2.verbose(TAG, "Started Aggregating")

        // The aggregator receives a copy of the file list as an array.
        SampleAggregator(context, configurationManager, files.toTypedArray()).aggregate()
    }


    override fun run() {
        // Passes this instance as the provider, so the function can call toFiles() and submitFiles()
        // on it.
        function.invoke(this)
    }

    companion object {
        private const val TAG: String = "SamplingRunnable"
    }
}
