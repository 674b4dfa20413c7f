/*
 * Runnable that sends each command's response through the processor and deletes the command from
 * local storage only after a successful send.
 */
package app.agent.command

import app.command.sync.CommandRecord
import app.util.CommandUtils
import app.util2.Reporter
import com.lanrilor.afw.lib.AfwApp

class ForwardCommandsTask(private val commands: List<CommandRecord>, private val commandCommunicationProcessor: CommandCommunicationProcessor) : Runnable {
    override fun run() {
        // Commands are handled one at a time in list order; a failed send is logged, the command
        // stays stored, and the loop goes on to the next.
        for (command in commands) {
            Reporter.info(
                "CommandCommunicationController",
                "Forwarding the command to Other DPC for COPE mode. Command type is: ${command.type} and target:${(command as PolicyCommand).target}"
            )
            if (commandCommunicationProcessor.sendCommand(command.response)) {
                Reporter.info("CommandCommunicationController", "Command successfully sent! removing cmd ${command.type} ${command.target}")
                CommandUtils.removeCommand(AfwApp.getAppContext(), command)
            } else {
                Reporter.info("CommandCommunicationController", "Send command failed. ${command.type} ${command.target}")
            }
        }
    }
}
