package app.device.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The portal's device management details, which decide whether the catalog registers the device again
 * (DeviceRegistrar.shouldRegister / isContainerEnrolled / isSameOrganizationGroup).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceManagementDetailsTest {

    /**
     * Returns the deviceMgmtDetails member without the outer braces, so each test can join it with
     * other members. The enrolled, blocked and user values stay fixed.
     */
    private static String management(String type, String status) {
        return "\"deviceMgmtDetails\":{\"deviceMgmtType\":\"" + type + "\",\"deviceMdmEnrolled\":true,"
                + "\"deviceBlocked\":false,\"deviceEnrollStatusType\":\"" + status + "\",\"userName\":\"ann\"}";
    }

    @Test
    public void enrolledContainerCarriesItsRegistrationGroup() {
        // The type is written Container here and container elsewhere, and both count as a
        // container.
        DeviceManagementDetails details = new DeviceManagementDetails().parse("{" + management("Container", "Enrolled")
                + ",\"deviceRegistrationDetails\":{\"deviceHmac\":\"h\",\"mdmGroupId\":\"og1\","
                + "\"mdmAuthenticationGroup\":\"a\",\"mdmDeviceServicesUrl\":\"https://ds.example\"}}");
        assertNotNull(details);
        assertTrue(details.isContainerEnrolled());
        assertTrue(details.isMdmEnrolled());
        assertTrue(details.getRegistrationDetails().isValid());
        // The organization group id is the mdmGroupId of the registration block.
        assertEquals("og1", details.getOrganizationGroupId());
    }

    @Test
    public void onlyAContainerThatIsEnrolledCounts() {
        // A different type fails, and so does a different status with the right type.
        assertFalse(new DeviceManagementDetails().parse("{" + management("mdm", "Enrolled") + "}").isContainerEnrolled());
        assertFalse(new DeviceManagementDetails().parse("{" + management("container", "Pending") + "}").isContainerEnrolled());
    }

    @Test
    public void aMissingManagementKeyFailsTheParseButABadRegistrationBlockDoesNot() {
        // If the other management keys are missing, parse returns null instead of a partial
        // object.
        assertNull(new DeviceManagementDetails().parse("{\"deviceMgmtDetails\":{\"deviceMgmtType\":\"container\"}}"));
        DeviceManagementDetails details = new DeviceManagementDetails().parse("{" + management("container", "Enrolled")
                + ",\"deviceRegistrationDetails\":{\"deviceHmac\":\"h\"}}");
        assertNotNull(details);
        assertFalse(details.getRegistrationDetails().isValid());
        assertNull(details.getOrganizationGroupId());
    }
}
