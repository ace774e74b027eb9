/*
 * Base for screen views on Android: initAndroidView inflates the layout from getLayoutId without
 * attaching it, runs onRootInitialized and then bindView on the new root, marks the view
 * constructed and reads the animation length used by every fade helper. addToContainer attaches
 * the root afterwards. The screen, presenter and action bar are injected through setters. Title,
 * menu, show, hide, destroy and configuration methods are empty or default hooks for subclasses.
 * Helpers cover progress fades, drawer locking, dp conversion and hiding the keyboard.
 */
package com.elberex.screens.android.screen.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.elberex.screens.Screen;
import com.elberex.screens.android.R;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.types.base.presenter.Presenter;

public abstract class AndroidView<PRESENTER extends Presenter> {

    private Screen screen;

    private ViewGroup container;
    private View progress;
    private View root;
    private ActionBar actionBar;

    private PRESENTER presenter;
    private Activity activity;
    private boolean isConstructed;
    private long animationLength;

    /**
     * Must run before the fade helpers or addToContainer: until then root is null and
     * animationLength is zero. onRootInitialized runs before bindView, so a subclass can prepare
     * views that bindView relies on. isConstructed becomes true only after both hooks return.
     */
    public void initAndroidView(ViewGroup container, View progress, Activity activity) {
        this.container = container;
        this.progress = progress;
        this.activity = activity;
        // Passing false for attachToRoot uses container only for layout parameters; the root is
        // added later by addToContainer.
        root = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        onRootInitialized(root);
        bindView(root);
        isConstructed = true;
        // The platform's medium animation time becomes the duration of every fadeIn and fadeOut.
        animationLength = getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    /**
     * The group given here may differ from the container stored at init; root is null unless
     * initAndroidView ran first.
     */
    public void addToContainer(ViewGroup container) {
        container.addView(root);
    }

    /**
     * Вьюшка, отображаемая в контейнере
     */
    public View getRoot() {
        return root;
    }

    protected ViewGroup getContainer() {
        return container;
    }

    protected View getProgress() {
        return progress;
    }

    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    protected Screen getScreen() {
        return screen;
    }

    /**
     * Null by default; subclasses override it to supply a title.
     */
    public String getTitle() {
        return null;
    }

    public boolean isTransparent() {
        return false;
    }

    public boolean needSaveTranparent() {
        return false;
    }

    /**
     * The default is the library's empty menu resource; subclasses override it with their own
     * menu.
     */
    public int getMenuResourceId() {
        return R.menu.empty;
    }

    public void prepareMenu(Menu menu) {

    }

    public void invalidateOptionsMenu() {
        getActivity().invalidateOptionsMenu();
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    public void showed() {

    }

    public void hided() {

    }

    public void destroy() {
    }

    public void onConfigurationChanged(Configuration config) {

    }

    /**
     * Posting to the progress view runs the fades from the UI message queue. The overlay and
     * circle appear at once, while the background starts after a 1000 ms delay.
     */
    public void fadeInProgress() {
        if (progress != null) {
            progress.post(() -> {
                fadeIn(progress);
                fadeIn(progress.findViewById(R.id.progress_background), 1000);
                fadeIn(progress.findViewById(R.id.progress_circle));
            });
        }
    }

    /**
     * Fades the overlay and its background but not the circle; each faded view ends GONE with
     * alpha reset to 1 by the fadeOut listener.
     */
    public void fadeOutProgress() {
        if (progress != null) {
            progress.post(() -> {
                fadeOut(progress);
                fadeOut(progress.findViewById(R.id.progress_background));
            });
        }
    }

    /**
     * Works only when the hosting activity is a ContainerActivity; otherwise it logs a warning
     * tagged with the subclass's simple name.
     */
    protected void lockDrawer() {
        if (getActivity() != null && getActivity() instanceof ContainerActivity) {
            ((ContainerActivity) getActivity()).lockDrawer();
        } else {
            Log.w(this.getClass().getSimpleName(), "Can't lock drawer");
        }
    }

    protected void unlockDrawer() {
        if (getActivity() != null && getActivity() instanceof ContainerActivity) {
            ((ContainerActivity) getActivity()).unlockDrawer();
        } else {
            Log.w(this.getClass().getSimpleName(), "Can't unlock drawer");
        }
    }

    protected void fadeIn(final View view) {
        fadeIn(view, 0);
    }

    protected void fadeOut(final View view) {
        fadeOut(view, 0);
    }

    /**
     * Setting alpha to 0 and VISIBLE first makes the animation always start from transparent. The
     * null listener clears an end listener left by an earlier fadeOut, which would otherwise set
     * the view GONE when this fade ends.
     */
    protected void fadeIn(final View view, long startDelay) {
        if (view != null) {
            view.setAlpha(0);
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .alpha(1)
                    .setStartDelay(startDelay)
                    .setDuration(animationLength)
                    .setListener(null);
        }
    }

    /**
     * Views that are not VISIBLE are skipped, so fading out an already hidden view does nothing.
     * When the fade ends the view becomes GONE and alpha returns to 1, so showing it later makes
     * it opaque again.
     */
    protected void fadeOut(final View view, long startDelay) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .alpha(0)
                    .setStartDelay(startDelay)
                    .setDuration(animationLength)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(View.GONE);
                            view.setAlpha(1);
                        }
                    });
        }
    }

    /**
     * Scales by the display metrics and truncates toward zero; for example, 16 dp at density 2.0
     * gives 32 px.
     */
    protected int dpToPx(float dpi) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * Inverse of dpToPx without rounding: 30 px at density 1.5 gives 20.0 dp.
     */
    protected float pxToDp(int px) {
        return px / getContext().getResources().getDisplayMetrics().density;
    }

    public void hideKeyboard() {
        hideKeyboard(null);
    }

    /**
     * A window token is taken from the given view, else the activity's focused view, else root. If
     * the input method service is unavailable, nothing is hidden.
     */
    protected void hideKeyboard(View view) {
        if (view == null) {
            view = getActivity().getCurrentFocus();
        }

        if (view == null) {
            view = getRoot();
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isConstructed() {
        return isConstructed;
    }

    /**
     * Called once from initAndroidView, after onRootInitialized, to look up child views in the
     * inflated root.
     */
    protected abstract void bindView(View root);

    protected abstract int getLayoutId();

    /**
     * Receives the freshly inflated root before bindView; empty by default.
     */
    public void onRootInitialized(View root) {

    }

    public void setActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    public void setPresenter(PRESENTER presenter) {
        this.presenter = presenter;
    }

    public PRESENTER getPresenter() {
        return presenter;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    /**
     * Needs setActionBar first; without an action bar the title is dropped and only a warning is
     * logged.
     */
    public void setTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            Log.w(this.getClass().getSimpleName(), "Can't set title, action bar = null");
        }
    }

}
