package com.elberex.screens.android.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.modules.Module;
import com.elberex.modules.ModuleManager;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.R;
import com.elberex.screens.android.app.BaseApplication;
import com.elberex.screens.android.app.operators.ActionBarNavigationOperator;
import com.elberex.screens.android.app.operators.AndroidScreenHidedNavigationOperator;
import com.elberex.screens.android.app.operators.AndroidScreenNavigationOperator;
import com.elberex.screens.android.app.operators.ScreenOptionsNavigationOperator;
import com.elberex.screens.android.screen.OnActivityResultListener;
import com.elberex.screens.android.screenoptions.Options;
import com.elberex.screens.android.view.ToolbarController;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.routing.RouterWrapper;

/**
 * Shows the screens of one module, the one whose id comes with the intent (extra "module_id"):
 * each screen's view goes into the screen container, a transparent screen's over it, and back goes
 * to the previous screen or, from the module's first screen, ends the activity.
 * The activity handles configuration changes itself (see the manifest) and passes them to the
 * current view, so the screens outlive rotations.
 */
public class ModuleActivity extends MenuActivity {

    public static final String EXTRA_MODULE_ID = "module_id";

    /**
     * Transparent screens are drawn in this container, over the screen container.
     */
    protected ViewGroup activityContainer;
    protected ViewGroup screenContainer;
    protected View progress;
    protected RouterWrapper currentModuleRouter;
    private ScreenOptionsNavigationOperator screenOptionsOperator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindView();
        initActionBar();
        initActivityWithModule(getModuleManager().getModules().get(getModuleId()));
    }

    protected int getLayoutId() {
        return R.layout.activity_module;
    }

    protected int getModuleId() {
        return getIntent().getIntExtra(EXTRA_MODULE_ID, 0);
    }

    protected void bindView() {
        screenContainer = findViewById(R.id.screen_container);
        activityContainer = findViewById(R.id.transparent_container);
        progress = findViewById(R.id.progress);
    }

    /**
     * The toolbar becomes the action bar, which the shared ToolbarController then controls.
     */
    protected void initActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getAssembly().getInstance(ToolbarController.class).setActionBar(getSupportActionBar());
    }

    /**
     * Shows the module's current screen; an activity without a screen module to show ends.
     */
    protected void initActivityWithModule(Module module) {
        if (!(module instanceof ScreenModule)) {
            finish();
            return;
        }
        setCurrentModule((ScreenModule) module);
        showCurrentScreen();
    }

    /**
     * Makes the module's router put its screens into this activity. The operators go before the
     * router's own ScreenNavigationOperator, so a screen's view is built and the bars are set
     * before the screen is shown. Adding them again replaces those of an earlier activity.
     */
    public void setCurrentModule(ScreenModule currentModule) {
        currentModuleRouter = currentModule.getRouter();
        Assembly assembly = getAssembly();
        screenOptionsOperator = new ScreenOptionsNavigationOperator(this, assembly.getInstance(Options.class));
        currentModuleRouter.addRouterNavigationOperatorToTop(screenOptionsOperator);
        currentModuleRouter.addRouterNavigationOperatorToTop(
                new ActionBarNavigationOperator(this, getSupportActionBar(), assembly.getInstance(ToolbarController.class)));
        currentModuleRouter.addRouterNavigationOperatorToTop(
                new AndroidScreenNavigationOperator(activityContainer, screenContainer, progress, this));
        currentModuleRouter.addRouterNavigationOperatorToTop(new AndroidScreenHidedNavigationOperator());
    }

    /**
     * A current screen built in this activity is put back into the screen container and shown;
     * otherwise, with no screen yet or screens built in an earlier activity, the module starts
     * again from its main screen. A transparent screen left in its container, as a module's
     * result screen is, goes first: it would cover the screen shown or be added again.
     */
    protected void showCurrentScreen() {
        activityContainer.removeAllViews();
        Screen screen = currentModuleRouter.getCurrentScreen();
        if (screen == null || screen.getView().getActivity() != this) {
            currentModuleRouter.startMainScreen();
            return;
        }
        View root = screen.getView().getRoot();
        screenContainer.removeAllViews();
        root.setVisibility(View.VISIBLE);
        screen.getView().addToContainer(screenContainer);
        currentModuleRouter.reapplyOperatorsToCurrentState();
        screen.showed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (currentModuleRouter != null) {
            currentModuleRouter.callShowedOnCurrentScreen();
        }
    }

    @Override
    protected void onStop() {
        if (currentModuleRouter != null) {
            currentModuleRouter.callHidedOnCurrentScreen();
        }
        super.onStop();
    }

    /**
     * A keep-screen-on screen's wake lock goes with the activity; the operator of the activity
     * that shows the screen again takes it anew.
     */
    @Override
    protected void onDestroy() {
        if (screenOptionsOperator != null) {
            screenOptionsOperator.unlockScreenOn();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (currentModuleRouter != null && currentModuleRouter.getLength() > 1) {
            currentModuleRouter.back();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Home, shown as a back arrow, goes back unless the view handles it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Screen screen = currentModuleRouter != null ? currentModuleRouter.getCurrentScreen() : null;
        if (screen != null) {
            screen.getView().onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Screen screen = currentModuleRouter != null ? currentModuleRouter.getCurrentScreen() : null;
        if (screen instanceof OnActivityResultListener) {
            ((OnActivityResultListener) screen).onActivityResult(requestCode, resultCode, data);
        }
    }

    protected BaseApplication getBaseApplication() {
        return (BaseApplication) getApplication();
    }

    protected Assembly getAssembly() {
        return getBaseApplication().getAssembly();
    }

    protected ModuleManager getModuleManager() {
        return getBaseApplication().getModuleManager();
    }
}
