/*
 * Wires the info catalogue into the app's module system: it routes start-up arguments, runs
 * synchronization, raises "new content" reminders, supplies the module's injected services and
 * wipes its data on request. After a sync ends through syncData, updateLocalDataState finds new
 * materials and categories in the statistic providers and fires reminder events. If no
 * ReminderManager is attached yet, it queues the ids in three lists that attachReminder later
 * fires and clears. getObjectForType turns a reminder type and object id into a title and an
 * "infos" link. A DataDrop event from the bus calls dropData, which removes each category download
 * and then deletes every info table.
 */
package com.elberex.info;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.elberex.ReminderManager;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.module.ReminderHandler;
import com.elberex.core.services.links.ElberexUri;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.reminder.ReminderParams;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.data.Reminder;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.Downloadable;
import com.elberex.feather.Provides;
import com.elberex.info.annotations.InfoDao;
import com.elberex.info.data.InfoDataCache;
import com.elberex.info.data.beans.downloadable.CategoryDownloadable;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoCategoryStatisticBean;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.info.data.providers.InfoCategoryStatisticProvider;
import com.elberex.info.data.providers.InfoIsNewProvider;
import com.elberex.info.data.providers.InfoMaterialProvider;
import com.elberex.info.data.providers.InfoMaterialStatisticProvider;
import com.elberex.info.data.providers.InfoSubCategoryProvider;
import com.elberex.info.data.providers.InfoSubCategoryStatisticProvider;
import com.elberex.info.services.DownloadsProvider;
import com.elberex.info.services.InfoContextInteractorService;
import com.elberex.info.services.InfoContextInteractorServiceInterface;
import com.elberex.info.services.api.InfoApiInteractorService;
import com.elberex.info.services.api.InfoApiInteractorServiceInterface;
import com.elberex.info.services.sync.InfoSynchronizationService;
import com.elberex.objectstore.DaoProvider;
import com.elberex.screens.Screen;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfoModule extends ElberexModule<InfoRouter, InfoModuleArguments> implements ReminderHandler, ModuleSynchronizable {
    /**
     * Also returned by InfoModuleDescription.getId, so the module and its menu description report
     * the same id.
     */
    public static final int MODULE_ID = 43781;
    /**
     * These string types are the ones isTypeForModule accepts; getObjectForType maps each to a
     * title and link, and registerPeriodsWithType maps all but UPDATE_INFO_CATALOG to a numeric
     * code below.
     */
    public static final String NEW_INFO_CATALOG = "new_info";
    public static final String NEW_INFO_INTERACTIVE_CATALOG = "new_info_html_catalog";
    public static final String NEW_INFO_CATALOG_MATERIAL = "new_info_catalog_material";
    public static final String UPDATE_INFO_CATALOG = "update_info_catalog";
    public static final String LINK_INFORMATION = "information";
    public static final String REMINDER_FIELD_CATEGORY_ID = "categoryId";
    public static final String REMINDER_FIELD_MATERIAL_ID = "materialId";
    public static final String REMINDER_FIELD_INTERACTIVE_ID = "interactiveId";
    protected Drawable icon;
    protected String title;
    /**
     * Numeric reminder codes passed to ReminderManager; each pairs with one string type in
     * registerPeriodsWithType.
     */
    public static final int TYPE_INFO_NEW_CATALOG = 2260;
    public static final int TYPE_INFO_NEW_INTERACTIVE_CATALOG = 2262;
    public static final int TYPE_INFO_NEW_CATALOG_MATERIAL = 2263;
    /**
     * Ids found new while no ReminderManager was attached; attachReminder fires and clears them.
     * updateLocalDataState appends without checking, so the same id can be queued more than once.
     */
    private List<Integer> newMaterialIds = new ArrayList<>();
    private List<Integer> newCatalogIds = new ArrayList<>();
    private List<Integer> newInteractiveCatalogIds = new ArrayList<>();
    /**
     * Null until the first attachReminder; while null, fire returns false and new ids go to the
     * pending lists.
     */
    private ReminderManager reminderManager;

    public InfoModule(final InfoRouter router, final Assembly assembly, final AppEventBus eventBus) {
        super(router, assembly, eventBus);
    }

    @Override
    public void beforeStart() {
        super.beforeStart();
        // With arguments the router navigates straight to the requested screen and no sync starts
        // here. Without arguments, sync is called directly rather than through syncData, so
        // updateLocalDataState does not run on this path.
        if (getArguments() != null) {
            getRouter().handleModuleArguments(getArguments());
        } else {
            assembly.getInstance(InfoSynchronizationService.class).sync(new EmptyUpdateListener());
        }
    }

    @Override
    public void attachReminder(final ReminderManager manager) {
        // Only the first manager is kept; later calls reuse it but still flush whatever has been
        // queued since.
        if (reminderManager == null) {
            reminderManager = manager;
        }
        fireIfNeed(newCatalogIds, TYPE_INFO_NEW_CATALOG);
        fireIfNeed(newMaterialIds, TYPE_INFO_NEW_CATALOG_MATERIAL);
        fireIfNeed(newInteractiveCatalogIds, TYPE_INFO_NEW_INTERACTIVE_CATALOG);
        // Clearing after firing keeps a later attachReminder from firing the same ids again.
        newCatalogIds.clear();
        newMaterialIds.clear();
        newInteractiveCatalogIds.clear();
    }

    @Override
    public boolean isTypeForModule(final String type) {
       // Calls equals on type, so a null type throws NullPointerException.
       return type.equals(NEW_INFO_CATALOG) ||
                type.equals(NEW_INFO_INTERACTIVE_CATALOG) ||
                type.equals(NEW_INFO_CATALOG_MATERIAL) ||
               type.equals(UPDATE_INFO_CATALOG);

    }

    @Override
    public void registerPeriodsWithType(final String type, List<Reminder> reminders) {
        // UPDATE_INFO_CATALOG and unknown types register nothing. reminderManager must already be
        // attached, because it is dereferenced without a check.
        switch (type) {
            case NEW_INFO_CATALOG:
                reminderManager.registerReminders(TYPE_INFO_NEW_CATALOG, reminders);
                break;
            case NEW_INFO_INTERACTIVE_CATALOG:
                reminderManager.registerReminders(TYPE_INFO_NEW_INTERACTIVE_CATALOG, reminders);
                break;
            case NEW_INFO_CATALOG_MATERIAL:
                reminderManager.registerReminders(TYPE_INFO_NEW_CATALOG_MATERIAL, reminders);
                break;
        }
    }

    @Override
    public void updateLocalDataState() {
        // All three lists are loaded up front; the category list is used only to tell interactive
        // catalogues from plain ones.
        List<InfoMaterialStatisticBean> materialStatisticBeans = assembly.getInstance(InfoMaterialStatisticProvider.class).getList();
        List<InfoCategoryStatisticBean> categoryStatisticBeans = assembly.getInstance(InfoCategoryStatisticProvider.class).getList();
        List<InfoCategoryBean> categories = assembly.getInstance(InfoCategoryProvider.class).getList();
        for(InfoMaterialStatisticBean material : materialStatisticBeans) {
            // A new material fires at once when a manager is attached; otherwise its id is queued
            // for attachReminder.
            if(material.isNew()) {
                if (!fire(material.getId(), TYPE_INFO_NEW_CATALOG_MATERIAL)) {
                    newMaterialIds.add(material.getId());
                }
            }
        }
        for(InfoCategoryStatisticBean catalog : categoryStatisticBeans) {
            if(catalog.isNew()) {
                // Example: a new statistic with id 5 whose category 5 has non-null html becomes an
                // interactive-catalogue reminder. If no category 5 is in the list, isHtmlCatalog
                // returns false and it becomes a plain catalogue reminder.
                if(isHtmlCatalog(categories, catalog.getId())) {
                    if(!fire(catalog.getId(), TYPE_INFO_NEW_INTERACTIVE_CATALOG)) {
                        newInteractiveCatalogIds.add(catalog.getId());
                    }
                } else {
                    if(!fire(catalog.getId(), TYPE_INFO_NEW_CATALOG)) {
                        newCatalogIds.add(catalog.getId());
                    }
                }
            }
        }
    }

    @Override
    public ReminderParams getObjectForType(final String type, int objectId) {
        // The "infos" base matches the module name in InfoModuleDescription.getModuleName.
        ElberexUri uri = new ElberexUri("infos");
        String title = null;
        InfoCategoryProvider categoryProvider = assembly.getInstance(InfoCategoryProvider.class);
        switch (type) {
            case NEW_INFO_CATALOG:
            case UPDATE_INFO_CATALOG:
                // Example: NEW_INFO_CATALOG with objectId 12 gives the category's name as title
                // and a link carrying categoryId=12.
                title =  categoryProvider.getCategoryName(objectId);
                uri.addParam(REMINDER_FIELD_CATEGORY_ID, String.valueOf(objectId));
                break;
            case NEW_INFO_INTERACTIVE_CATALOG:
                title = categoryProvider.getCategoryName(objectId);
                uri.addParam(REMINDER_FIELD_INTERACTIVE_ID, String.valueOf(objectId));
                break;
            case NEW_INFO_CATALOG_MATERIAL:
                // A material reminder needs a lookup, because its link carries both the parent
                // category id (reached through the subcategory) and the material id. A missing
                // material leaves title null.
                InfoMaterialBean materialBean = assembly.getInstance(InfoMaterialProvider.class).getObject(objectId);
                if (materialBean != null) {
                    title = materialBean.getTitle();
                    uri.addParam(REMINDER_FIELD_CATEGORY_ID, String.valueOf(materialBean.getSubcategory().getCategory().getId()));
                    uri.addParam(REMINDER_FIELD_MATERIAL_ID, String.valueOf(materialBean.getId()));
                }
                break;
        }
        // A null title comes from an unknown type, a missing material or a null category name; the
        // caller then gets null instead of params.
        if (title != null) {
            return new ReminderParams(title, uri.toString());
        } else {
            return null;
        }
    }

    /**
     * Linear scan where the first matching id decides; an id that is not in the list counts as not
     * interactive.
     */
    private boolean isHtmlCatalog(final List<InfoCategoryBean> categories, final int id) {
        for(InfoCategoryBean categoryBean : categories) {
            if(categoryBean.getId() == id) {
                return categoryBean.getHtml() != null;
            }
        }
        return false;
    }

    /**
     * Called only from attachReminder, right after reminderManager is assigned there.
     */
    private void fireIfNeed(final List<Integer> ids, final int code) {
        if (ids.size() > 0) {
            for (int id: ids) {
                reminderManager.fireEvent(code, id);
            }
        }
    }

    @Override
    public Screen assembleScreen(Class screenClass) {
        return super.assembleScreen(screenClass);
    }

    @Override
    public void build() {

    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public DependencyContainer getDependencies() {
        // Feather-style container: each @Provides method builds one dependency, and those also
        // marked @Singleton are created once and reused.
        return new DependencyContainer() {
            @Provides
            @Singleton
            public InfoContextInteractorServiceInterface providesContextService(
                    @AppContext final Context context,
                    final DownloadServiceBinder downloadServiceBinder,
                    final OkHttpClient okHttpClient,
                    final NetworkStateProvider networkStateProvider) {
                return new InfoContextInteractorService(context, downloadServiceBinder, okHttpClient, networkStateProvider);
            }

            // The @InfoDao qualifier separates this module's database helper from other
            // DaoProvider bindings.
            @InfoDao
            @Provides
            @Singleton
            public DaoProvider provideDatabaseHelper(final @AppContext Context context) {
                return new InfoDaoProvider(context);
            }

            // Not marked @Singleton, unlike the context service, DAO provider and data cache.
            @Provides
            public InfoApiInteractorServiceInterface provideApi(
                    final @BaseUrl String url,
                    final OkHttpClient okHttpClient,
                    final AppEventBus appEventBus) {
                return new InfoApiInteractorService(url,
                        okHttpClient,
                        appEventBus);
            }

            @Provides
            public Logger provideLogger() {
                return LoggerFactory.getLogger("Info module log");
            }

            @Provides
            @Singleton
            public InfoDataCache provideDataCache(
                    final InfoSubCategoryProvider infoSubCategoryProvider,
                    final InfoMaterialProvider infoMaterialProvider) {
                return new InfoDataCache(infoSubCategoryProvider, infoMaterialProvider);
            }
        };
    }

    /**
     * The result tells updateLocalDataState whether the event went out (true) or the id must be
     * queued (false).
     */
    private boolean fire(final Integer objectId, final int type) {
        if (reminderManager != null) {
            reminderManager.fireEvent(type, objectId);
            return true;
        }
        return false;
    }

    @Override
    public void syncData(final UpdateListener listener) {
        // Wraps the caller's listener so reminders are computed from fresh local data before the
        // caller hears the sync ended. Errors are printed and passed on unchanged, and listener
        // must not be null.
        final UpdateListener updateListener = new UpdateListener() {
            @Override
            public void onEndUpdate() {
                updateLocalDataState();
                listener.onEndUpdate();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                listener.onError(e);
            }
        };
        final InfoSynchronizationService synchronizationService = assembly.getInstance(InfoSynchronizationService.class);
        synchronizationService.sync(updateListener);
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        // Nothing is preloaded; Collections.EMPTY_LIST is immutable and raw-typed.
        return Collections.EMPTY_LIST;
    }

    @Override
    protected List<AppEventListener> getModuleEventListener() {
        // Adds to the base class's listeners so that a DataDrop event clears this module's data.
        List<AppEventListener> list = super.getModuleEventListener();
        list.add(new AppEventListener() {
            @Override
            public void onEvent(AppEvent event) {
                if (event instanceof CoreEvents.DataDrop) {
                    dropData();
                }
            }
        });
        return list;
    }

    @Override
    protected int recalculateNewMaterialsCount() {
        // Example: 3 new materials in new categories plus 4 new materials give 7.
        InfoCategoryStatisticProvider categoryStatisticProvider = assembly.getInstance(InfoCategoryStatisticProvider.class);
        InfoMaterialStatisticProvider materialStatisticProvider = assembly.getInstance(InfoMaterialStatisticProvider.class);
        int total = 0;
        total += categoryStatisticProvider.getCountNewAllMaterialsInCategory();
        total += materialStatisticProvider.getCountNewMaterials();
        return total;
    }

    public void dropData() {
        // Downloads are removed first and in their own try block, so any failure there is ignored
        // and table deletion still runs. They also need the category list, which is deleted below.
        try {
            final DownloadServiceBinder downloadServiceBinder = assembly.getInstance(DownloadServiceBinder.class);
            final List<CategoryDownloadable> categoryDownloadables = getDownloadables();
            for (final CategoryDownloadable item : categoryDownloadables) {
                downloadServiceBinder.remove(item);
            }
        } catch (Exception ignore) { }
        try {
            // An SQLException from any delete skips the deletes after it; the exception is only
            // printed.
            assembly.getInstance(InfoIsNewProvider.class).deleteAll();
            assembly.getInstance(InfoCategoryProvider.class).deleteAll();
            assembly.getInstance(InfoCategoryStatisticProvider.class).deleteAll();
            assembly.getInstance(InfoMaterialProvider.class).deleteAll();
            assembly.getInstance(InfoMaterialStatisticProvider.class).deleteAll();
            assembly.getInstance(InfoSubCategoryProvider.class).deleteAll();
            assembly.getInstance(InfoSubCategoryStatisticProvider.class).deleteAll();
        } catch(SQLException e) {
            e.printStackTrace();
        }
    }

    private List<CategoryDownloadable> getDownloadables() {
        // One downloadable per stored category, taken from the provider's cache or created, so
        // dropData can remove each download.
        List<CategoryDownloadable> downloadables = new ArrayList<>();
        List<InfoCategoryBean> categories = assembly.getInstance(InfoCategoryProvider.class).getList();
        final DownloadsProvider downloadsProvider = assembly.getInstance(DownloadsProvider.class);
        for (InfoCategoryBean category : categories) {
            downloadables.add(downloadsProvider.getCategoryDownloadableFromCacheOrCreate(category.getId()));
        }
        return downloadables;
    }
}
