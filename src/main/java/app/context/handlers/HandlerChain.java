/*
 * Base of a singly linked chain of login steps that share one data model. Each handler's process
 * calls begin, does its work and calls complete, which runs the next handler's process.
 * Asynchronous handlers call complete from their callbacks instead.
 */
package app.context.handlers;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;
import app.util2.Logger2;

public abstract class HandlerChain {

    public HandlerChain nextHandler;
    public SdkContextManager sdkCalls = new SdkContextManager();

    public long startTime;

    public abstract void process(SDKDataModel dataModel);

    public HandlerChain setNext(HandlerChain nextHandler){
        this.nextHandler = nextHandler;
        return this;
    }

    public void complete(SDKDataModel dataModel){
        // Elapsed time is logged only when begin recorded a start. For example, a start at 1000 ms
        // and a completion at 3500 ms logs 2.5 seconds.
        if(startTime!=0){
            double takeTime =(System.currentTimeMillis() - startTime)/1000d;
            Logger2.info("SDKBaseHandler", ""+"login time take by "+getClass().getSimpleName()+" is "+takeTime+" seconds");
        }
        if (nextHandler != null) {
            startTime =0;
            nextHandler.process(dataModel);
        }
    }

    public void begin(SDKDataModel dataModel){
        StepListener stepListener = dataModel.getAuthConfig();
        if(stepListener !=null){
            // The step number is counted across the whole chain in the model, and only while a
            // listener is set.
            int step = dataModel.getCurrentStep()+1;
            dataModel.setCurrentStep(step);
            stepListener.onStep(dataModel.getStepCount(), step, getClass().getName());
            startTime = System.currentTimeMillis();
        }
    }

    public static interface StepListener{
        void onStep(int sw, int step, String handlerName);
    }

}
