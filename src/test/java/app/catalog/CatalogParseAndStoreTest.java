package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.lanrilor.greenclient.features.catalog.ParseException;

import app.greenbox.storage.CatalogItemStorage;
import app.greenbox.storage.PlainDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The portal's catalog as the app reads it and keeps it for search (J13). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CatalogParseAndStoreTest {

    private static final String ENTITLEMENTS = "{\"_embedded\":{\"entitlements\":["
            + "{\"appId\":\"web-1\",\"name\":\"Expense Report\",\"type\":\"WEB\",\"favorite\":true,"
            + "\"_links\":{\"appDetails\":{\"href\":\"https://p/details/1\"},\"icon\":{\"href\":\"https://p/icon/1\"},"
            + "\"install\":{\"href\":\"https://p/install/1\"}}},"
            + "{\"appId\":\"nat-2\",\"name\":\"Mail\",\"type\":\"NATIVE\"}]}}";

    @Test
    public void entitlementsAndMyAppsGiveTheCatalog() {
        EntitlementParser parser = new EntitlementParser();
        EntitlementList list = parser.parseEntitlements(ENTITLEMENTS);
        assertEquals(2, list.size());
        CatalogEntry web = list.findByAppId("web-1");
        assertEquals("https://p/icon/1", web.getIconUrl());
        assertTrue(web.isFavorite());

        parser.mergeMyApps("{\"entitlementResourceList\":{\"_embedded\":{\"myapps\":["
                + "{\"appId\":\"web-1\",\"name\":\"Expense Report\",\"type\":\"WEB\",\"_links\":{"
                + "\"appVisibility\":{\"href\":\"https://p/vis/1\"},\"favorites\":{\"href\":\"https://p/fav/1\"},"
                + "\"launch\":{\"href\":\"https://p/launch/1\"},\"appDetails\":{\"href\":\"https://p/details/1\"},"
                + "\"icon\":{\"href\":\"https://p/icon/1\"}}},"
                + "{\"appId\":\"unknown\",\"name\":\"Gone\"}]}}}", list);
        assertEquals("https://p/launch/1", list.findByAppId("web-1").getLaunchUrl());
        assertNull(list.findByAppId("unknown"));
    }

    @Test
    public void responseWithoutEntitlementsIsAnEmptyCatalogAndBadEntryRejectsAll() {
        EntitlementParser parser = new EntitlementParser();
        assertEquals(0, parser.parseEntitlements("{\"_embedded\":{}}").size());
        try {
            parser.parseEntitlements("{\"_embedded\":{\"entitlements\":[{\"name\":\"no id\"}]}}");
            throw new AssertionError("an entry without appId must reject the list");
        } catch (ParseException expected) {
            // the whole response is refused
        }
    }

    @Test
    public void savedCatalogIsReplacedAndSearchedByWebName() {
        PlainDatabase db = new PlainDatabase(RuntimeEnvironment.getApplication(), "catalog", 220);
        CatalogItemStorage storage = new CatalogItemStorage(db);
        storage.saveItems(new EntitlementParser().parseEntitlements(ENTITLEMENTS));

        EntitlementList web = storage.getWebItems();
        assertEquals(1, web.size());
        assertEquals("web-1", web.findByName("expense-report").getAppId());

        storage.saveItems(new EntitlementList());
        assertEquals(0, storage.getWebItems().size());
    }
}
