/*
 * Sync command that acts through executePush, which broadcasts the sync intent limited to the
 * app's own package; execute returns null and the parameters are never read.
 */
package app.command.impl;

import android.content.Context;
import android.content.Intent;

import app.galdanex.client.AwcmConfiguration;

public class SyncCommand extends AgentCommand {

    public AwcmConfiguration syncConfiguration;

    public SyncCommand(Object commandParams){
        super("SYNC", commandParams);
    }

    /**
     * Overridden together with getConfiguration so the configuration lives in syncConfiguration
     * and the inherited field stays null; executePush depends on this pairing.
     */
    @Override
    public void setConfiguration(AwcmConfiguration configuration) {
        this.syncConfiguration = configuration;
    }

    @Override
    public void executePush(){
        AwcmConfiguration configuration = getConfiguration();
        Context context = configuration.getContext();
        Intent intent = new Intent("com.lanrilor.awcm.sync");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
    @Override
    public AwcmConfiguration getConfiguration() {
        return syncConfiguration;
    }

    @Override
    public String execute(){
        return null;
    }

    @Override
    public void parsePayload(){

    }
}
