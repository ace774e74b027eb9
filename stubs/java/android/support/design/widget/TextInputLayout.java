// Stand-in for the Android support library's TextInputLayout, written for this project.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps an EditText child. The hint (its own or the EditText's) shows inside the empty field and
 * as a small label above it once there is text. An optional eye button shows or masks a password.
 */
public class TextInputLayout extends LinearLayout {
    private final TextView label;
    private final FrameLayout inputFrame;
    private final ImageButton passwordToggle;
    private EditText editText;
    private CharSequence hint;
    private boolean passwordToggleEnabled;
    private boolean passwordShown;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
        hint = a.getText(0);
        a.recycle();
        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        inputFrame = new FrameLayout(context);
        passwordToggle = new ImageButton(context);
        passwordToggle.setImageResource(android.R.drawable.ic_menu_view);
        passwordToggle.setBackground(null);
        passwordToggle.setVisibility(GONE);
        passwordToggle.setOnClickListener(v -> togglePasswordVisible());
        inputFrame.addView(passwordToggle, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        super.addView(label, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(inputFrame, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateHint();
    }

    /** An EditText child goes into the input frame; other children are added as usual. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A second EditText is added here as an ordinary child, unlike the support library, which
        // throws IllegalArgumentException.
        if (!(child instanceof EditText) || editText != null) {
            super.addView(child, index, params);
            return;
        }
        editText = (EditText) child;
        FrameLayout.LayoutParams lp = params instanceof MarginLayoutParams
                ? new FrameLayout.LayoutParams((MarginLayoutParams) params) : new FrameLayout.LayoutParams(params);
        lp.gravity = Gravity.CENTER_VERTICAL;
        inputFrame.addView(child, 0, lp);
        if (hint == null) {
            hint = editText.getHint();
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateHint();
            }
        });
        updateHint();
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        updateHint();
    }

    public CharSequence getHint() {
        return hint;
    }

    public boolean isPasswordVisibilityToggleEnabled() {
        return passwordToggleEnabled;
    }

    /** Turning the toggle off masks a password that the toggle had shown. */
    public void setPasswordVisibilityToggleEnabled(boolean enabled) {
        passwordToggleEnabled = enabled;
        passwordToggle.setVisibility(enabled ? VISIBLE : GONE);
        if (!enabled && passwordShown && editText != null) {
            setPasswordShown(false);
        }
    }

    private void togglePasswordVisible() {
        if (editText != null) {
            setPasswordShown(editText.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }

    private void setPasswordShown(boolean shown) {
        int selection = editText.getSelectionEnd();
        passwordShown = shown;
        editText.setTransformationMethod(shown ? null : PasswordTransformationMethod.getInstance());
        if (selection >= 0) {
            editText.setSelection(selection);
        }
    }

    private void updateHint() {
        boolean hasText = editText != null && editText.length() > 0;
        label.setText(hint);
        // The label simply appears or hides, without the animated hint collapse the support
        // library shows by default.
        label.setVisibility(TextUtils.isEmpty(hint) ? GONE : hasText ? VISIBLE : INVISIBLE);
        if (editText != null) {
            editText.setHint(hasText ? null : hint);
        }
    }
}
