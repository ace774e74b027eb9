/*
 * A SearchView that restyles itself each time it expands: hint text, full width, title text
 * appearance, a tinted close button, a custom cursor and a hidden hint icon. Only after that
 * styling does it let SearchView expand.
 */
package com.elberex.core.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.core.R;

import java.lang.reflect.Field;

public class CustomSearchView extends SearchView {

    public CustomSearchView(Context context) {
        super(context);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onActionViewExpanded() {
        this.setQueryHint(getContext().getString(R.string.common_search_placeholder_text));
        // Returning true tells SearchView the close was handled, so its default clearing and
        // collapsing on close is skipped.
        this.setOnCloseListener(() -> true);
        this.setMaxWidth(Integer.MAX_VALUE);

        AutoCompleteTextView searchTextView = (AutoCompleteTextView) this.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        TextViewCompat.setTextAppearance(searchTextView, R.style.TitleLargeActionBar);

        ImageView searchClose = (ImageView) this.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        searchClose.setColorFilter(getContext().getResources().getColor(R.color.navBarElement));

        // Private framework fields are set by reflection. If a field is missing or access fails,
        // the trace is printed and the view expands with only the other styling.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.search_cursor);


            Field field = SearchView.class.getDeclaredField("mSearchHintIcon");
            field.setAccessible(true);

            Drawable fieldDrawable = (Drawable) field.get(this);
            // Zero bounds make the hint icon draw nothing.
            fieldDrawable.setBounds(0, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActionViewExpanded();
    }
}
