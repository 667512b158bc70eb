/*
 * A labelled input field built from an inflated layout: it finds the first AppCompatEditText
 * inside the container, configures its hint, input type, caps filter and icons from XML
 * attributes, and watches its text. Each edit hides the error state and is then forwarded to a
 * weakly held TextDelegate. The end image, when given, toggles password masking and swaps between
 * its normal and active drawable, with passwordVisible as the flag that both the click handler and
 * afterTextChanged read. All configuration happens once in applyAttributes, which every
 * constructor calls.
 */
package com.brivorix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.FormUtils;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;

import androidx.appcompat.widget.AppCompatEditText;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
 * The view registers itself as the TextWatcher of its own inner field, so every edit reaches the
 * three callbacks below.
 */
public final class SignFlowEditText extends ConstraintLayout implements TextWatcher {

    //  P R O P E R T I E S  -------------------------------------------------------------------------
    public static final String TAG = SignFlowEditText.class.getSimpleName();

    /**
     * Swapped onto containerView by setErrorVisible; the default one is also applied once during
     * setup.
     */
    public Drawable defaultBackground;

    public Drawable errorBackground;

    public EditText editText;

    public ConstraintLayout containerView;

    public ImageView endImage;

    public ImageView startImage;

    public Drawable startImageDrawable;

    public Drawable endImageDrawable;

    /**
     * Shown in the end image while passwordVisible is true, that is, while the password is
     * unmasked.
     */
    public Drawable endImageActiveDrawable;

    public String hintText;

    public String errorText;
    
    /**
     * Held weakly, so a delegate that has been collected simply stops receiving updates.
     */
    public WeakReference<TextDelegate> delegate;

    public TextView errorLabel;

    public boolean errorShown;

    public boolean emailInput;

    public boolean passwordInput;

    public boolean editable = true;

    /**
     * Fraction of screen height used as the start icon's size; -1 leaves the layout size.
     */
    public float iconScale = -1;

    public boolean allCaps;

    //  C O N S T R U C T O R S  ---------------------------------------------------------------------
    public SignFlowEditText(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public SignFlowEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public SignFlowEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    //  P U B L I C  ---------------------------------------------------------------------------------

    public final void setDelegate(@NotNull TextDelegate delegate) {
        // Replaces any earlier delegate; only a weak reference is kept, so the caller must hold
        // the delegate itself.
        this.delegate = new WeakReference<>(delegate);
    }

    /**
     * Changes the label text only; visibility is left to setErrorVisible. If the layout had no
     * error label, the call does nothing.
     */
    public final void setErrorText(@NotNull String errorText) {
        if (errorLabel != null)
            errorLabel.setText(errorText);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit, including a deletion, hides the error state as soon as the text changes.
        setErrorVisible(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text length does not change the result here: the start image is reset to its default
        // either way, and the end image follows passwordVisible.
        if (s == null || s.length() == 0) {
            if (startImage != null)
                startImage.setImageDrawable(startImageDrawable);
            if (!passwordVisible) {
                if (endImage != null)
                    endImage.setImageDrawable(endImageDrawable);
            } else {
                if (endImage != null)
                    endImage.setImageDrawable(endImageActiveDrawable);
            }
        } else {
            if (startImage != null)
                startImage.setImageDrawable(startImageDrawable);
            if (!passwordVisible) {
                if (endImage != null)
                    endImage.setImageDrawable(endImageDrawable);
            } else {
                if (endImage != null)
                    endImage.setImageDrawable(endImageActiveDrawable);
            }
        }

        // The delegate is told after the icons are updated, and is skipped once it has been
        // collected.
        if (delegate != null) {
            final TextDelegate textDelegate = delegate.get();
            if (textDelegate != null)
                textDelegate.onTextUpdated(s);
        }

    }

    public interface TextDelegate {
        void onTextUpdated(Editable s);
    }

    /**
     * INVISIBLE rather than GONE keeps the label's space, so showing or hiding the error does not
     * shift the layout.
     */
    public final void setErrorVisible(boolean state) {
        errorShown = state;
        if (errorShown) {
            if (errorLabel != null) {
                errorLabel.setVisibility(View.VISIBLE);
            }

            if (containerView != null) {
                containerView.setBackground(errorBackground);
            }
        } else {
            if (errorLabel != null) {
                errorLabel.setVisibility(View.INVISIBLE);
            }

            if (containerView != null) {
                containerView.setBackground(defaultBackground);
            }
        }
    }

    /**
     * Starts false (masked) and is flipped by the end-image click handler.
     */
    public boolean passwordVisible;

    /**
     * ATTRIBUTE APPLICATION
     */
    public final void applyAttributes(@NotNull Context context, AttributeSet attrs) {
        // With null attrs every read below falls back to its default: null drawables and strings,
        // false flags, editable true and iconScale -1.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SignFlowEditText, 0, 0);

            defaultBackground = a.getDrawable(R.styleable.SignFlowEditText_fieldBackground);
            errorBackground = a.getDrawable(R.styleable.SignFlowEditText_errorBackground);

            startImageDrawable = a.getDrawable(R.styleable.SignFlowEditText_startImage);
            endImageDrawable = a.getDrawable(R.styleable.SignFlowEditText_endImage);
            endImageActiveDrawable = a.getDrawable(R.styleable.SignFlowEditText_endImageActive);

            hintText = a.getString(R.styleable.SignFlowEditText_hintText);
            errorText = a.getString(R.styleable.SignFlowEditText_errorText);

            emailInput = a.getBoolean(R.styleable.SignFlowEditText_inputEmail, false);
            passwordInput = a.getBoolean(R.styleable.SignFlowEditText_inputPassword, false);
            editable = a.getBoolean(R.styleable.SignFlowEditText_isEditable, true);
            iconScale = a.getFloat(R.styleable.SignFlowEditText_startIconScale, -1);

            allCaps = a.getBoolean(R.styleable.SignFlowEditText_inputAllCaps, false);

        a.recycle();

        if (isInEditMode()) {
            if (editText != null) {
                editText.setHint(hintText);
                editText.setBackground(defaultBackground);
            }

            if (startImage != null)
                startImage.setImageResource(R.drawable.ic_envelope_26dp);

        }

        final View view = LayoutInflater.from(context).inflate(R.layout.layout_sign_flow_edit_text, this, true);
        containerView = view.findViewById(R.id.container_view);
        endImage = view.findViewById(R.id.end_image);

        // The selection is read before the transformation method changes and restored afterwards,
        // so the cursor stays where the user left it.
        if (endImage != null)
            endImage.setOnClickListener(v -> {
                Integer iStart = null, iEnd = null;
                if (editText != null) {
                    iStart = editText.getSelectionStart();
                    iEnd = editText.getSelectionEnd();
                }

                // If the password is currently shown, masking is reapplied and the normal end
                // drawable returns; otherwise masking is removed and the active drawable appears.
                if (passwordVisible) {
                    if (editText != null)
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    if (editText != null && (editText.getText() == null || editText.getText().length() == 0)) {
                        if (endImage != null)
                            endImage.setImageDrawable(endImageDrawable);
                    } else {
                        if (endImage != null)
                            endImage.setImageDrawable(endImageDrawable);
                    }
                } else {
                    if (editText != null)
                        editText.setTransformationMethod(null);
                    if (endImage != null)
                        endImage.setImageDrawable(endImageActiveDrawable);
                }

                if (iStart != null && iEnd != null) {
                    if (editText != null)
                        editText.setSelection(iStart, iEnd);

                    // The flag flips only when a field exists, since both selection values come
                    // from it.
                    passwordVisible = !passwordVisible;
                }
            });
        startImage = view.findViewById(R.id.start_image);

        errorLabel = view.findViewById(R.id.error_text_label);

        // The field is the first AppCompatEditText found depth-first in the container. It stays null if none is
        // found.
        editText = findEditText(containerView);

        // Gives the inner field an id unique in this process, so several instances inflated from
        // one layout do not share the same field id.
        int fieldId = View.generateViewId();
        if (editText != null)
            editText.setId(fieldId);

        // Without an endImage attribute the end image is hidden, so the password toggle cannot be
        // used.
        if (endImageDrawable == null) {
            if (endImage != null)
                endImage.setVisibility(View.GONE);
        } else {
            if (endImage != null)
                endImage.setVisibility(View.VISIBLE);
        }

        if (containerView != null)
            containerView.setBackground(defaultBackground);

        if (editText != null) {
            editText.setHint(hintText);

            // Email takes precedence when both flags are set; a non-editable field then overrides
            // either choice with TYPE_NULL, a hidden cursor and no key listener.
            if (emailInput) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (passwordInput) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            if (!editable) {
                editText.setInputType(InputType.TYPE_NULL);
                editText.setCursorVisible(false);
                editText.setKeyListener(null);
            }

            if (allCaps) {
                // setFilters replaces the field's existing filters, so any filters set in the
                // layout, such as a length limit, are dropped.
                editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            }

        }

        if (startImageDrawable != null)
            if (startImage != null)
                startImage.setImageDrawable(startImageDrawable);
        if (endImageDrawable != null)
            if (endImage != null)
                endImage.setImageDrawable(endImageDrawable);

        if (errorLabel != null)
            errorLabel.setText(errorText);

        if (editText != null)
            editText.addTextChangedListener(this);

        if (iconScale != -1) {
            // For example, an iconScale of 0.04 on a 1920-pixel-high screen gives 76 pixels (76.8
            // truncated).
            final int w = (int) (BaseApplication.Companion.getScreenHeight() * iconScale);
            if (startImage != null)
                FormUtils.setSize(startImage, w);
        }

    }

    /**
     * Depth-first search that returns the view itself if it is an AppCompatEditText, otherwise the
     * first match among its children in index order. The loop runs up to and including the child
     * count; getChildAt returns null there, and the recursive call then returns null. Any
     * exception is caught and the search returns null.
     */
    public final AppCompatEditText findEditText(View v) {
        if (v != null) {
            try {
                if (v instanceof AppCompatEditText)
                    return (AppCompatEditText) v;
                else if (v instanceof ViewGroup) {
                    for (int i = 0, max = ((ViewGroup) v).getChildCount(); i <= max; i++) {
                        AppCompatEditText found = findEditText(((ViewGroup) v).getChildAt(i));
                        if (found != null)
                            return found;
                    }
                }
            } catch (Exception e) {
                String logMessage = TAG + ": Error when trying to find edit text. " + e;
            }
        }

        return null;
    }

    /**
     * Null when the layout contained no AppCompatEditText.
     */
    public final EditText getEditText() {
        return editText;
    }
}
