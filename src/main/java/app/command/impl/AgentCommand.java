/*
 * Abstract base for agent commands: it fixes the name and parameters at construction and holds a
 * configuration set afterwards. It also gives subclasses buildResponse to turn a result into the
 * JSON reply that execute returns.
 */
package app.command.impl;

import app.util2.Logger2;
import app.galdanex.client.AwcmConfiguration;
import app.model.ApiResult;

import com.google.gson.Gson;

public abstract class AgentCommand {
    public final String commandName;
    public final Object commandParams;
    public AwcmConfiguration configuration;

    public AgentCommand(String commandName, Object commandParams) {
        this.commandName = commandName;
        this.commandParams = commandParams;
        Logger2.info(String.format("Processing Command: %s", commandName));
    }

    public abstract String execute();
    public abstract void executePush();
    public abstract void parsePayload();


    /**
     * Wraps the success flag, result and error text in an ApiResult and serializes it with Gson;
     * for example, buildResponse(true, "STOPPED", "") produces the ShutdownCommand reply.
     */
    public String buildResponse(boolean isSuccess, Object result, String errorMessage) {
        ApiResult resultObject = new ApiResult(isSuccess, result, errorMessage);
        Gson parser = new Gson();
        return parser.toJson(resultObject);
    }

    public Object getCommandParams() {
        return commandParams;
    }

    public String getCommandName() {
        return commandName;
    }

    public AwcmConfiguration getConfiguration() {
        return this.configuration;
    }

    public void setConfiguration(AwcmConfiguration configuration) {
        this.configuration = configuration;
    }
}
