package com.lanrilor.agent.appmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The console's answer for an app with no EULA names its install URL, which the message keeps. */
@RunWith(RobolectricTestRunner.class)
public class GetAppEulaOrUrlMessageTest {

    @Test
    public void anAnswerWithNoEulaKeepsItsInstallUrl() {
        GetAppEulaOrUrlMessage message = new GetAppEulaOrUrlMessage();
        message.onResponse("{\"InstallUrl\":\"https://console.example.com/install/app\"}".getBytes());

        assertNull(message.eulaContent);
        assertEquals("https://console.example.com/install/app", message.installUrl);
    }
}
