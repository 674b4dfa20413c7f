package app.sampling

import android.content.Context
import app.config.ConfigurationManager
import app.valvazo.SampleAggregator
import mdm.app.interrogator.Module
import app.util2.Logger2
import java.io.File

/**
 * Runnable that hands itself, as a [SampleAction], to [function] when run.
 */
class SamplingRunnable<T>(private val function: (SampleAction) -> T) : Runnable, SampleAction {

    /**
     * Runs each module's sample() in list order and returns the module files in that same order,
     * one per module; an empty list returns an empty list.
     */
    override fun sample(moduleList: List<Module>): List<File> {
        Logger2.verbose(TAG, "Started sampling")

        val files: MutableList<File> = ArrayList(moduleList.size)
        for (module in moduleList) {
            module.sample()
            files.add(module.file)
        }

        return files
    }

    override fun aggregate(
        context: Context,
        configurationManager: ConfigurationManager,
        files: List<File>
    ) {
        Logger2.verbose(TAG, "Started Aggregating")

        // The aggregator receives a copy of the file list as an array.
        SampleAggregator(context, configurationManager, files.toTypedArray()).aggregate()
    }


    override fun run() {
        // Passes this instance as the action, so the function can call sample() and aggregate() on
        // it.
        function.invoke(this)
    }

    companion object {
        private const val TAG: String = "SamplingRunnable"
    }
}
