package app.greenbox.server;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import greenbox.auth.cookie.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What the user is told when the portal refuses to register the device (J2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ErrorCodeMapperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ErrorCodeMapper mapper = new ErrorCodeMapper(context);

    @Test
    public void portalErrorBodyGivesCodeAndMessage() {
        String body = "{\"code\":\"device.already.registered\",\"message\":\"taken\"}";
        assertEquals("device.already.registered", mapper.getErrorCode(body));
        assertEquals("taken", mapper.getErrorMessage(body));
        // A body that is not JSON, or a null body, gives an empty string.
        assertEquals("", mapper.getErrorCode("not json"));
        assertEquals("", mapper.getErrorMessage(null));
    }

    @Test
    public void knownCodesShareAMessageAndOthersNameTheCode() {
        // These two codes map to the same text.
        assertEquals(mapper.getLocalizedError("device.registered.to.another.user"),
                mapper.getLocalizedError("device.already.registered"));
        String unknown = mapper.getLocalizedError("some.new.code");
        // An unknown code is placed inside the generic failure text, so the user still sees the
        // raw code.
        assertEquals(context.getString(app.ui.strings.StringIds.wiped_registration_fail, "some.new.code"), unknown);
    }

    @Test
    public void osBlacklistInTheMessageOverridesTheCode() {
        // The message field holds JSON of its own. An errorCode of 24 inside it resolves to
        // os.version.blacklisted, whatever the outer code is.
        Response blacklisted = new Response(400,
                "{\"code\":\"x\",\"message\":\"{\\\"errorCode\\\":24}\"}", null);
        assertEquals("os.version.blacklisted", mapper.resolveErrorCode(blacklisted, "x"));
        // Without that inner code, the code passed in is returned unchanged.
        assertEquals("x", mapper.resolveErrorCode(new Response(400, "{\"message\":\"other\"}", null), "x"));
    }
}
