/*
 * Gives one shared entry point that hands command forwarding and fetching to the task queue. Both
 * methods post to the "CommandProcessor" queue, so the given processor does its work later, not on
 * the caller's thread.
 */
package app.agent.command

import app.command.sync.CommandRecord
import app.settings2.TaskQueueManager

internal class CommandCommunicationController {
    companion object {
        var instance: CommandCommunicationController? = null
            get() {
                // Locking on the companion stops two threads from each building a controller; the
                // private setter call fills the backing field that is read below.
                synchronized(this) {
                    if (field == null) {
                        instance = CommandCommunicationController()
                    }
                    return field!!
                }
            }
            private set
    }

    fun forwardCommandsToOtherDPC(
        commands: List<CommandRecord>,
        commandCommunicationProcessor: CommandCommunicationProcessor
    ) {
        TaskQueueManager.getInstance().post(
            "CommandProcessor",
            ForwardCommandsTask(commands, commandCommunicationProcessor)
        )
    }

    fun fetchCommandsFromOtherDPC(commandCommunicationProcessor: CommandCommunicationProcessor) {
        TaskQueueManager.getInstance().post(
            "CommandProcessor",
            FetchCommandsTask(commandCommunicationProcessor)
        )
    }
}
