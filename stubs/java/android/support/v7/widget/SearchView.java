// Stand-in for the Android support library's SearchView, written for this project.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.appcompat.R;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.CollapsibleActionView;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A query field (id search_src_text) and a close button (id search_close_btn) that clears it.
 * Text changes and IME "search" submits are reported to the OnQueryTextListener.
 */
public class SearchView extends LinearLayout implements CollapsibleActionView {
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnCloseListener {
        boolean onClose();
    }

    private final AutoCompleteTextView queryField;
    private final ImageView closeButton;
    private final Drawable mSearchHintIcon;
    private OnQueryTextListener queryTextListener;
    private OnCloseListener closeListener;
    private CharSequence oldQuery = "";
    private int maxWidth;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The library inflates more views than these two from a layout, uses its own
        // AutoCompleteTextView subclass for the query field, and has an iconified state, none of
        // which this stub has.
        queryField = new AutoCompleteTextView(context);
        queryField.setId(R.id.search_src_text);
        queryField.setSingleLine(true);
        queryField.setInputType(InputType.TYPE_CLASS_TEXT);
        queryField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryField.setBackground(null);
        mSearchHintIcon = context.getDrawable(android.R.drawable.ic_menu_search);
        // The icon stays as a start drawable even while text is typed. The library instead puts it
        // inside the hint text, and only when iconified by default, so it disappears with the
        // hint.
        queryField.setCompoundDrawablesRelativeWithIntrinsicBounds(mSearchHintIcon, null, null, null);
        closeButton = new ImageView(context);
        closeButton.setId(R.id.search_close_btn);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(v -> onCloseClicked());
        addView(queryField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        queryField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onQueryChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryField.setOnEditorActionListener((v, actionId, event) -> {
            submitQuery();
            return true;
        });
        updateCloseButton();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public CharSequence getQuery() {
        return queryField.getText();
    }

    /** Puts the text in the field, cursor at its end; with submit, a non-empty query is submitted. */
    public void setQuery(CharSequence query, boolean submit) {
        queryField.setText(query);
        if (query != null) {
            queryField.setSelection(queryField.length());
        }
        if (submit && !TextUtils.isEmpty(query)) {
            submitQuery();
        }
    }

    public void setQueryHint(CharSequence hint) {
        queryField.setHint(hint);
    }

    public CharSequence getQueryHint() {
        return queryField.getHint();
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        requestLayout();
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    @Override
    public void onActionViewExpanded() {
        queryField.requestFocus();
        setImeVisibility(true);
    }

    @Override
    public void onActionViewCollapsed() {
        setQuery("", false);
        setImeVisibility(false);
        queryField.clearFocus();
    }

    private void onQueryChanged(CharSequence text) {
        updateCloseButton();
        if (queryTextListener != null && !TextUtils.equals(text, oldQuery)) {
            queryTextListener.onQueryTextChange(text.toString());
        }
        oldQuery = text.toString();
    }

    private void submitQuery() {
        CharSequence query = queryField.getText();
        if (query != null && TextUtils.getTrimmedLength(query) > 0
                && (queryTextListener == null || !queryTextListener.onQueryTextSubmit(query.toString()))) {
            setImeVisibility(false);
        }
    }

    /** Clears a non-empty query; on an empty one, asks the close listener, then drops focus. */
    private void onCloseClicked() {
        if (TextUtils.isEmpty(queryField.getText())) {
            if (closeListener == null || !closeListener.onClose()) {
                setImeVisibility(false);
                queryField.clearFocus();
            }
        } else {
            queryField.setText("");
            queryField.requestFocus();
        }
    }

    private void updateCloseButton() {
        // The button shows only while there is text. The library also shows it on an empty query
        // when iconified by default and not expanded as an action view.
        closeButton.setVisibility(TextUtils.isEmpty(queryField.getText()) ? GONE : VISIBLE);
    }

    private void setImeVisibility(boolean visible) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (visible) {
            // The keyboard is requested at once, while the library posts this request instead.
            imm.showSoftInput(queryField, 0);
        } else {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /** A set max width caps the width; the view fills what it is offered up to that cap. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int preferred = (int) (320 * getResources().getDisplayMetrics().density);
        if (mode == MeasureSpec.AT_MOST) {
            width = Math.min(maxWidth > 0 ? maxWidth : preferred, width);
        } else if (mode == MeasureSpec.EXACTLY) {
            width = maxWidth > 0 ? Math.min(maxWidth, width) : width;
        } else {
            width = maxWidth > 0 ? maxWidth : preferred;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
