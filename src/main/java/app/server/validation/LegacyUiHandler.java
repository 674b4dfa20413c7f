/*
 * A deprecated UI step with a null launcher, whose process calls begin and then complete
 * immediately.
 */
package app.server.validation;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

@Deprecated
public class LegacyUiHandler extends UiHandlerBase {

    @Override
    public void process(SDKDataModel model) {
        begin(model);
        complete(model);
    }

    protected LegacyUiHandler() {
        super(null);
    }
}
