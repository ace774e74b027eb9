package com.elberex.info.screens.materials;

import android.content.Context;
import android.net.ConnectivityManager;

import com.elberex.core.app.BaseApp;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.info.InfoModule;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.info.data.providers.InfoMaterialProvider;
import com.elberex.info.data.providers.InfoMaterialStatisticProvider;
import com.elberex.info.services.sync.InfoSynchronizationService;
import com.elberex.screens.assembly.Assembly;
import com.elberex.start.AppDriver;
import com.elberex.start.StartedApp;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The knowledge base's sync, as the signed-in app runs it, against the server stand-in. */
public class InfoSyncTest extends StartedApp {

    private Assembly assembly;

    @Before
    public void signIn() throws Exception {
        signIn("ivanov", "Secret123");
        assembly = BaseApp.getApplication().getAssembly();
        // Sign-in's own sync ends first: a waiter that joins a running sync may miss its end.
        InfoSynchronizationService service = assembly.getInstance(InfoSynchronizationService.class);
        waitFor(() -> !service.inProgress());
        // This extra sync must end without error before any test body runs.
        assertNull(sync());
    }

    @Test
    public void syncStoresTheSeededCategoriesAndMaterials() {
        List<String> titles = new ArrayList<>();
        for (InfoCategoryBean category : assembly.getInstance(InfoCategoryProvider.class).getList()) {
            titles.add(category.getTitle());
        }
        // containsAll rather than equality, because more categories are stored than these three
        // (the offline test counts four).
        assertTrue(titles.containsAll(List.of("Products", "Sales scripts", "Company rules")));
        assertEquals(6, assembly.getInstance(InfoMaterialProvider.class).getList().size());
        InfoMaterialBean card = assembly.getInstance(InfoMaterialProvider.class).getObject(1101);
        assertEquals(11, card.getSubcategory().getCategory().getId());
        // A freshly synced material counts as new until it is viewed.
        assertTrue(assembly.getInstance(InfoMaterialStatisticProvider.class).isNew(1101));
    }

    @Test
    public void aViewedMaterialReachesTheServer() throws Exception {
        InfoMaterialStatisticProvider statistics = assembly.getInstance(InfoMaterialStatisticProvider.class);
        InfoSynchronizationService service = assembly.getInstance(InfoSynchronizationService.class);
        // Opening a material marks it viewed and starts a sync that sends the view.
        assembly.getInstance(MaterialsInteractor.class).updateIsNew(1101);
        // Waits for both conditions: no changed statistic left unsent and no sync still running,
        // so the view has reached the server before the local data is dropped.
        waitFor(() -> statistics.getChanged().isEmpty() && !service.inProgress());
        // Another device: the local data is dropped and everything comes again from the server.
        ((InfoModule) BaseApp.getApplication().getModuleManager().getModules().get(InfoModule.MODULE_ID)).dropData();
        assertNull(sync());
        // After the drop this statistic can only come from the server, so its viewed state and
        // date show the upload worked; 1102 was never opened and stays new.
        InfoMaterialStatisticBean viewed = statistics.getObject(1101);
        assertFalse(viewed.isNew());
        assertTrue(viewed.getDate() > 0);
        assertTrue(statistics.isNew(1102));
    }

    @Test
    public void anUpdateDropsWhatTheServerNoLongerHasAndFetchesWhatIsOutdated() throws Exception {
        InfoCategoryProvider categories = assembly.getInstance(InfoCategoryProvider.class);
        InfoMaterialProvider materials = assembly.getInstance(InfoMaterialProvider.class);
        // Category 99 is stored locally but is absent from the server's data.
        categories.addObject(new InfoCategoryBean(99, "Gone", null, null, 0, 1L, null, false, false, 0));
        InfoMaterialBean stale = materials.getObject(2101);
        stale.setTitle("Old title");
        // An updatedAt of 1 makes the stored copy older than the server's, so the sync fetches it
        // again and restores its title and subcategory.
        stale.setUpdatedAt(1L);
        materials.addObject(stale);

        assertNull(sync());
        assertNull(categories.getObject(99));
        assertEquals("First call", materials.getObject(2101).getTitle());
        assertEquals(121, materials.getObject(2101).getSubcategory().getId());
    }

    @Test
    public void aSyncWaitedForOfflineReportsTheErrorAndKeepsTheStoredData() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow clears the active network, so the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Exception[] error = new Exception[1];
        assembly.getInstance(InfoSynchronizationService.class).syncAndWaitOnMainThread(new UpdateListener() {
            @Override
            public void onEndUpdate() {
            }

            @Override
            public void onError(Exception e) {
                error[0] = e;
            }
        });
        // Checked straight after the call with no idling, so the error is expected to have been
        // delivered by the time the call returns.
        assertNotNull(error[0]);
        // The four categories stored by the earlier syncs are kept despite the failure.
        assertEquals(4, assembly.getInstance(InfoCategoryProvider.class).getList().size());
    }

    /** Runs the module's sync and waits for its end; returns the error it reported, or null. */
    private Exception sync() throws Exception {
        Exception[] result = new Exception[1];
        // One-element arrays let the anonymous listener write values that the enclosing method
        // reads.
        boolean[] ended = new boolean[1];
        assembly.getInstance(InfoSynchronizationService.class).syncAndWaitOnMainThread(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                ended[0] = true;
            }

            @Override
            public void onError(Exception e) {
                result[0] = e;
                // An error also ends the wait, so a failing sync returns its error instead of
                // timing out in waitFor.
                ended[0] = true;
            }
        });
        waitFor(() -> ended[0]);
        return result[0];
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // At most 300 idle rounds; the assertion after the loop fails the test rather than letting
        // a stuck sync hang it.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            AppDriver.idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
