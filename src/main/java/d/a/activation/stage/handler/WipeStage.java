package d.a.activation.stage.handler;

import d.a.activation.stage.DelegatingStage;

public class WipeStage extends DelegatingStage {
    public WipeStage() {
        // Wipes the work profile, then clears local data.
        super(new WipeContainerHandler(new ClearDataHandler(null)));
    }
}
