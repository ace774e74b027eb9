/*
 * Checks that ConfigurationManager fetches the company configuration and then the module list from
 * a local MockWebServer, stores both through a database-backed DaoProvider, and serves them again
 * to a second manager built over the same DAO. MockWebServer serves the two enqueued answers in
 * order, so update must ask for the configuration before the modules. Every value is read through
 * the reopened manager, which shows it came from storage and not from the first instance's memory.
 */
package com.elberex.core.services.configuration;

import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.module.ModuleSettingsParser;
import com.elberex.core.services.configuration.api.ConfigInteractor;
import com.elberex.objectstore.DaoProvider;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The company's configuration and module list, loaded from the server, kept in the database and
 * read back.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationManagerTest {

    /**
     * Target type for a module's default_settings; its email field is filled by name from the shop
     * module's JSON.
     */
    public static class ShopSettings {
        String email;
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * Event bus that drops every call, since this test checks stored values and not events.
     */
    private final AppEventBus bus = new AppEventBus() {
        @Override public void fireEvent(AppEvent event) { }
        @Override public void fireEventOnUiThread(AppEvent event) { }
        @Override public void addListener(AppEventListener listener) { }
        @Override public void removeListener(AppEventListener listener) { }
        @Override public void removeAllListener() { }
    };

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void configurationIsParsedIntoModulesAndKept() throws Exception {
        // First answer, for the configuration request; settings values arrive as strings, such as
        // max_visible_items "5", and must still be read as numbers.
        server.enqueue(new MockResponse().setBody("{\"success\":{\"company\":{\"name\":\"Acme\"},"
                + "\"groups\":{\"region\":\"Area\"},\"support\":{\"mail\":\"help@acme.test\",\"time_delay\":4},"
                + "\"settings\":{\"max_visible_items\":\"5\",\"allow_pdf_sharing\":\"true\"},"
                + "\"notifications_type\":0,\"is_registration_available\":1,\"updated_at\":1700000000}}"));
        // Second answer, the module list: shop has order 1 and trainings order 2, the reverse of
        // their JSON order, and shop is unavailable.
        server.enqueue(new MockResponse().setBody("{\"success\":{"
                + "\"trainings\":{\"title\":\"Learn\",\"available\":true,\"order\":2,\"default_settings\":{}},"
                + "\"shop\":{\"title\":\"Shop\",\"available\":false,\"order\":1,\"default_settings\":{\"email\":\"shop@acme.test\"}}}}"));
        DaoProvider dao = new ConfigurationDaoProvider(RuntimeEnvironment.getApplication());
        ModulesProvider modulesProvider = new ModulesProvider(dao);
        // The base URL is the server root, so the request path checked below is exactly what the
        // interactor builds.
        ConfigInteractor interactor = new ConfigInteractor(server.url("/").toString(), new OkHttpClient(), bus);
        ModuleSettingsParser parser = new ModuleSettingsParser(new Gson());

        // 7 is sent as company_id=7 in the configuration request.
        ConfigurationManager manager = new ConfigurationManager(dao, interactor, 7, null, parser, modulesProvider);
        assertFalse(manager.hasConfig());
        // blockingGet waits for the whole update, requests and writes, so the next manager finds
        // the stored result.
        manager.update().blockingGet();
        assertEquals("/configuration?company_id=7", server.takeRequest().getPath());

        // Built over the same DAO, this manager has only storage to read from.
        ConfigurationManager reopened = new ConfigurationManager(dao, interactor, 7, null, parser, modulesProvider);
        assertTrue(reopened.hasConfig());
        assertEquals("Acme", reopened.getCompany().getName());
        assertEquals("Area", reopened.getGroups().region);
        assertEquals(4, reopened.getSupport().timeDelay);
        // The string "5" from settings comes back as the int 5.
        assertEquals(5, reopened.getMaxVisibleItems());
        List<String> modules = new ArrayList<>();
        for (ConfigurationModule module : reopened.getModules()) {
            modules.add(module.getKey() + ":" + module.isAvailable());
        }
        // Modules are listed by their order field (shop 1, trainings 2), and the unavailable shop
        // module is still listed.
        assertEquals("[shop:false, trainings:true]", modules.toString());
        assertEquals("shop@acme.test", reopened.getModuleSettings("shop", ShopSettings.class).email);
        assertEquals(1700000000L, reopened.getConfigurationBean().getUpdatedAt());

        // Deleting also clears what the manager had loaded: support turns null and the module list
        // empty.
        reopened.deleteConfig();
        assertFalse(reopened.hasConfig());
        assertNull(reopened.getSupport());
        assertTrue(reopened.getModules().isEmpty());
    }
}
