package com.elberex.core.services.links;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Links into the app read back as module and item; other links are not the app's.
 */
@RunWith(RobolectricTestRunner.class)
public class ElberexUriTest {

    private static final String APP_SCHEME = "elberex://";

    @Test
    public void inAppLinkKeepsModuleAndItemThroughText() {
        // The space and the & in the title are percent-encoded, so the & cannot split the
        // parameter list.
        String link = new ElberexUri("trainings").addParam("id", "5").addParam("title", "Safety & health").toString();

        assertEquals("module://trainings?id=5&title=Safety%20%26%20health", link);
        ElberexUri parsed = ElberexUri.parse(link, APP_SCHEME);
        assertEquals("trainings", parsed.getModule());
        assertEquals(Long.valueOf(5), parsed.getItemId());
        assertEquals("Safety & health", parsed.getParam("title"));

        // For this module the testId parameter serves as the item id: 12.
        ElberexUri test = ElberexUri.parse(new ElberexUri("evaluations").addParam("testId", "12").toString(), APP_SCHEME);
        assertEquals(Long.valueOf(12), test.getItemId());
    }

    @Test
    public void deepLinkGivesModuleFromHostAndItemFromPath() {
        // Host gives the module, the first path segment gives the id 5, and the query stays
        // readable as parameters.
        ElberexUri course = ElberexUri.parse("elberex://courses/5?skipHome=false", APP_SCHEME);
        assertEquals("courses", course.getModule());
        assertEquals(Long.valueOf(5), course.getItemId());
        assertEquals("false", course.getParam("skipHome"));

        // The scheme may be given without "://"; of the two numbers in the path, the item id is 3,
        // not the later 7.
        ElberexUri material = ElberexUri.parse("elberex://information/catalogs/3/materials/7", "elberex");
        assertEquals("information", material.getModule());
        assertEquals(Long.valueOf(3), material.getItemId());

        // With no path the item id is null.
        ElberexUri messages = ElberexUri.parse("elberex://messages", APP_SCHEME);
        assertEquals("messages", messages.getModule());
        assertNull(messages.getItemId());
    }

    @Test
    public void linksOutsideTheAppAreNotParsed() {
        assertNull(ElberexUri.parse("https://example.com/courses/5", APP_SCHEME));
        assertNull(ElberexUri.parse("other://courses/5", APP_SCHEME));
        assertNull(ElberexUri.parse("mailto:support@example.com", APP_SCHEME));
        assertNull(ElberexUri.parse("module://", APP_SCHEME));
        assertNull(ElberexUri.parse(null, APP_SCHEME));
    }
}
