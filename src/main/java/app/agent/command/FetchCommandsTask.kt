/*
 * Runnable that asks the given processor to fetch commands.
 */
package app.agent.command

class FetchCommandsTask(private val commandCommunicationProcessor: CommandCommunicationProcessor) : Runnable {
    override fun run() {
        commandCommunicationProcessor.fetchCommands()
    }
}
