/*
 * Extends the support Toolbar with a logo image view, a visibility listener and
 * tap-to-scroll-to-top for up to two registered RecyclerViews. Every constructor subscribes to the
 * toolbar's own touch stream, debounced and moved to the main thread. A burst of touches therefore
 * ends in one menuClicked call, which picks the left or right list by which half of the toolbar
 * was touched. The logo view is looked up in onFinishInflate, and setTitle shows or hides it by
 * title length, so the layout must contain R.id.company_logo for the logo methods to act.
 */
package com.elberex.core.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.elberex.core.R;
import com.elberex.core.data.api.Image;
import com.elberex.core.view.image.ImageHelper;
import com.elberex.core.view.image.ImageOptions;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ElberexToolbar extends Toolbar {

    private ImageView logoView;

    private OnVisibilityChangeListener visibilityChangeListener;

    private RecyclerView leftList;
    private RecyclerView rightList;

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * constructor's context here.
     */
    private final ImageHelper imageHelper = new ImageHelper(getContext());
    private final ImageOptions imageOptions = new ImageOptions(Image.Size.ORIGIN);

    private boolean scrollEnabled = true;

    public ElberexToolbar(Context context) {
        super(context);
        // debounce emits a touch only after 250 ms with no further touches, so one tap's down,
        // move and up events produce a single menuClicked call for the final event.
        RxView.touches(this)
                .debounce(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(motionEvent -> menuClicked(motionEvent));
    }

    public ElberexToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        RxView.touches(this)
                .debounce(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(motionEvent -> menuClicked(motionEvent));
    }

    public ElberexToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RxView.touches(this)
                .debounce(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(motionEvent -> menuClicked(motionEvent));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        logoView = findViewById(R.id.company_logo);
    }

    public void setLogo(Image image) {
        imageHelper.displayImage(logoView, image, imageOptions);
    }

    public void showLogo() {
        if (logoView != null) {
            logoView.setVisibility(VISIBLE);
        }
    }

    public void hideLogo() {
        if (logoView != null) {
            logoView.setVisibility(GONE);
        }
    }

    @Override
    public void setLogo(Drawable drawable) {
        logoView.setImageDrawable(drawable);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if(title != null) {
            // A 27-character title hides the logo and a 26-character one shows it; a null title
            // leaves the logo as it was.
            if (title.length() > 26) {
                hideLogo();
            } else {
                showLogo();
            }
        }
    }

    public void setRecyclerView(RecyclerView list) {
        // The first non-null list fills the left slot; once that is taken, each later non-null
        // list replaces the right slot, and null is ignored.
        if(leftList == null || list == null) {
            if(list != null)
                leftList = list;
        } else if(list != null){
            rightList = list;
        }
    }

    public void removeRecyclerView(RecyclerView list) {
        // The right slot is checked first, so a list registered twice (left and right) is cleared
        // from the right slot only.
        if(rightList != null && rightList.equals(list)) {
            rightList = null;
        } else if(leftList != null && leftList.equals(list)){
            leftList = null;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibilityChangeListener != null) {
            visibilityChangeListener.onVisibilityChanged(visibility);
        }
    }

    public void setVisibilityChangeListener(OnVisibilityChangeListener visibilityChangeListener) {
        this.visibilityChangeListener = visibilityChangeListener;
    }

    public void setScrollEnabled(boolean enable) {
        scrollEnabled = enable;
    }
    private void menuClicked(MotionEvent motionEvent) {
        if(scrollEnabled) {
            float x = motionEvent.getX();
            // getWidth() / 2 is integer division before widening to float: a 1081-pixel toolbar
            // gives a center of 540, and a touch at x = 600 scrolls the right list, or the left
            // list if no right list is registered.
            float center = getWidth() / 2;
            if (x >= center && rightList != null) {
                rightList.smoothScrollToPosition(0);
            } else if (x >= center && rightList == null) {
                if (leftList != null) {
                    leftList.smoothScrollToPosition(0);
                }
            } else if (x < center) {
                if (leftList != null) {
                    leftList.smoothScrollToPosition(0);
                }
            }
        }

    }

    interface OnVisibilityChangeListener {
        void onVisibilityChanged(int visibility);
    }
}
