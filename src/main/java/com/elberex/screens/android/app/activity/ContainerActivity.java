package com.elberex.screens.android.app.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;

import com.elberex.modules.Module;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.R;
import com.elberex.screens.android.app.activity.container.Header;
import com.elberex.screens.android.app.activity.container.MenuAdapter;
import com.elberex.screens.android.module.AndroidContainerModule;
import com.elberex.screens.android.module.AndroidModuleDescription;
import com.elberex.screens.android.module.ModuleDescriptionFactory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity of a container module: its drawer menu lists the container's modules, and the modules
 * started in it are shown one at a time, each with its own screens. A module forwarded to stacks
 * on the one before, which back returns to once the new module is at its first screen; a module
 * replaced to takes the current one's place. Modules reach the activity through the module
 * router's ActivityNavigationOperator, which finds it in the application's
 * ContainerActivityProvider; the app provides the ModuleDescriptionFactory for the menu.
 */
public abstract class ContainerActivity extends ModuleActivity {

    private final LinkedList<ScreenModule> startedModules = new LinkedList<>();
    private DrawerLayout drawer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    /**
     * The container module comes with the intent, or else is the default one.
     */
    @Override
    protected int getModuleId() {
        return getIntent().getIntExtra(EXTRA_MODULE_ID, getDefaultModuleId());
    }

    protected abstract int getDefaultModuleId();

    @Override
    protected void bindView() {
        super.bindView();
        drawer = findViewById(R.id.drawer);
    }

    /**
     * Fills the menu with the container's modules, then has the container start its first module
     * here.
     */
    @Override
    protected void initActivityWithModule(Module module) {
        if (!(module instanceof AndroidContainerModule)) {
            finish();
            return;
        }
        getBaseApplication().getContainerActivityProvider().set(this);
        AndroidContainerModule containerModule = (AndroidContainerModule) module;
        RecyclerView menu = findViewById(R.id.menu);
        menu.setLayoutManager(new LinearLayoutManager(this));
        menu.setAdapter(getAdapter(getModuleDescriptions(containerModule), getHeaders()));
        // Modules shown in an earlier activity build their screens here from now on, such as the
        // item a link names, which the module sets before it is started here; none is current yet.
        for (int id : containerModule.getModules()) {
            Module shown = getModuleManager().getModules().get(id);
            if (shown instanceof ScreenModule && ((ScreenModule) shown).getRouter().getCurrentScreen() != null) {
                setCurrentModule((ScreenModule) shown);
            }
        }
        currentModuleRouter = null;
        containerModule.startFirstModule(getModuleManager());
    }

    /**
     * Modules without a description are left out of the menu.
     */
    private List<AndroidModuleDescription> getModuleDescriptions(AndroidContainerModule containerModule) {
        ModuleDescriptionFactory factory = getAssembly().getInstance(ModuleDescriptionFactory.class);
        List<AndroidModuleDescription> descriptions = new ArrayList<>();
        for (int id : containerModule.getModules()) {
            Module module = getModuleManager().getModules().get(id);
            AndroidModuleDescription description = module != null ? factory.createDescription(module) : null;
            if (description != null) {
                descriptions.add(description);
            }
        }
        return descriptions;
    }

    /**
     * Menu rows shown before the modules; none by default.
     */
    protected List<Header> getHeaders() {
        return new ArrayList<>();
    }

    protected abstract MenuAdapter getAdapter(List<AndroidModuleDescription> modules, List<Header> headers);

    /**
     * Shows the module over the current one, which is hided and kept to come back to.
     */
    public void startModule(ScreenModule module) {
        if (currentModuleRouter != null) {
            currentModuleRouter.callHidedOnCurrentScreen();
        }
        startedModules.add(module);
        setCurrentModule(module);
        showCurrentScreen();
    }

    /**
     * Shows the module in place of the current one. The module left keeps its screens, and shows
     * them again when it is started later.
     */
    public void replaceModule(ScreenModule module) {
        if (!startedModules.isEmpty()) {
            startedModules.removeLast();
        }
        startModule(module);
    }

    /**
     * The item a link names, in the module's arguments, is set as the module's screen before the
     * module is shown here: a screen not built yet is built here. One built in an earlier activity
     * (a module whose link names no item, shown there) is left to it, and the module starts again
     * from its main screen, as ModuleActivity does: its views, a pager's pages too, stay there.
     */
    @Override
    protected void showCurrentScreen() {
        Screen screen = currentModuleRouter.getCurrentScreen();
        if (screen != null && screen.getModule().getArguments() != null && screen.getView().getActivity() == null) {
            screen.getView().initAndroidView(screenContainer, progress, this);
            screen.getPresenter().viewCreated();
        }
        super.showCurrentScreen();
    }

    public int getStartedModulesCount() {
        return startedModules.size();
    }

    /**
     * At the first screen of a module stacked on another, back returns to that other module.
     */
    @Override
    public void onBackPressed() {
        if (currentModuleRouter != null && currentModuleRouter.getLength() <= 1 && startedModules.size() > 1) {
            currentModuleRouter.callHidedOnCurrentScreen();
            startedModules.removeLast();
            getModuleManager().back();
            setCurrentModule(startedModules.getLast());
            showCurrentScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Home opens the menu where it shows as the menu icon: at the first screen of the only module.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && startedModules.size() == 1
                && currentModuleRouter != null && currentModuleRouter.getLength() == 1) {
            drawer.openDrawer(Gravity.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void lockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void closeDrawer() {
        drawer.closeDrawer(Gravity.START);
    }

    @Override
    protected void onDestroy() {
        if (getBaseApplication().getContainerActivityProvider().get() == this) {
            getBaseApplication().getContainerActivityProvider().set(null);
        }
        super.onDestroy();
    }

    /**
     * Told the adapter position of a clicked menu row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
