/*
 * A four-field verification code entry: it inflates its layout, sizes each field to a fraction of
 * the screen width, and registers itself as the TextWatcher of all four fields. Because one
 * watcher serves every field, onTextChanged decides which field was edited by checking focus. It
 * moves focus forward when a field receives a character and backward on deletion, and hides the
 * keyboard at either end. getCode joins the four texts once all are non-empty, and every text
 * change clears the error state both here and on the fragment reached through the delegate.
 */
package com.brivorix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.FormUtils;

import app.signin.presenter.VerificationCodePresenter;
import app.signin.presenter.VerificationFragment;
import app.signin.presenter.VerificationView;
import com.brivorix.R;
import com.brivorix.core.BaseApplication;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VerificationDigitView extends LinearLayout implements TextWatcher {

    //  P R O P E R T I E S  -------------------------------------------------------------------------

    public EditText firstDigit;
    public EditText secondDigit;
    public EditText thirdDigit;
    public EditText fourthDigit;
    public TextView errorLabel;

    /**
     * Applied to all four fields by setErrorState; the default one is also set during setup.
     */
    public Drawable defaultBackground;
    public Drawable errorBackground;
    /**
     * Held weakly; afterTextChanged casts the delegate to VerificationFragment, so a delegate of
     * any other class causes a ClassCastException there.
     */
    public WeakReference<DigitDelegate> delegate;

    //  C O N S T R U C T O R  -----------------------------------------------------------------------
    public VerificationDigitView(@NotNull Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public VerificationDigitView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public VerificationDigitView(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    //  P U B L I C  ---------------------------------------------------------------------------------

    public final String getCode() {
        // Each field's text becomes a String, and the code is returned only when all four are
        // non-empty; otherwise the result is null. For example, 4, 7, empty, 2 gives null, while
        // 4, 7, 1, 2 gives 4712.
        final String first = String.valueOf(firstDigit != null ? firstDigit.getText() : null);
        final String second = String.valueOf(secondDigit != null ? secondDigit.getText() : null);
        final String third = String.valueOf(thirdDigit != null ? thirdDigit.getText() : null);
        final String fourth = String.valueOf(fourthDigit != null ? fourthDigit.getText() : null);

        String code = null;
        if (first.length() != 0 && second.length() != 0 && third.length() != 0 && fourth.length() != 0) {
            code = first + second + third + fourth;
        }

        return code;
    }

    public final void setDelegate(@NotNull DigitDelegate delegate) {
        this.delegate = new WeakReference<>(delegate);
    }

    /**
     * One drawable is chosen and applied to all four fields; the label becomes INVISIBLE rather
     * than GONE, so its space stays reserved.
     */
    public final void setErrorState(boolean state) {
        Drawable image;
        if (state) {
            image = errorBackground;
        }
        else {
            image = defaultBackground;
        }

        if (firstDigit != null)
            firstDigit.setBackground(image);
        if (secondDigit != null)
            secondDigit.setBackground(image);
        if (thirdDigit != null)
            thirdDigit.setBackground(image);
        if (fourthDigit != null)
            fourthDigit.setBackground(image);

        if (state) {
            if (errorLabel != null)
                errorLabel.setVisibility(View.VISIBLE);
        } else {
            if (errorLabel != null)
                errorLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each setText fires this view's watcher, so afterTextChanged clears the error state.
     * onTextChanged acts on whichever field holds focus, not on the field being cleared: with the
     * fourth field focused and the first holding one digit, clearing the first moves focus to the
     * third.
     */
    public final void clearDigits() {
        if (firstDigit != null)
            firstDigit.setText("");
        if (secondDigit != null)
            secondDigit.setText("");
        if (thirdDigit != null)
            thirdDigit.setText("");
        if (fourthDigit != null)
            fourthDigit.setText("");
    }

    /**
     * With null attrs both backgrounds stay null, so the fields are given no background.
     */
    public final void applyAttributes(@NotNull Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationDigitView, 0, 0);

            defaultBackground = a.getDrawable(R.styleable.VerificationDigitView_digitBackground);
            errorBackground = a.getDrawable(R.styleable.VerificationDigitView_errorBackground);

            a.recycle();
        }

        if (isInEditMode()) {
            if (firstDigit != null) {
                firstDigit.setText(R.string.one);
                firstDigit.setBackground(defaultBackground);
            }
            if (secondDigit != null) {
                secondDigit.setText(R.string.one);
                secondDigit.setBackground(defaultBackground);
            }
            if (thirdDigit != null) {
                thirdDigit.setText(R.string.one);
                thirdDigit.setBackground(defaultBackground);
            }
            if (fourthDigit != null) {
                fourthDigit.setText(R.string.one);
                fourthDigit.setBackground(defaultBackground);
            }
        }

        final View view = LayoutInflater.from(context).inflate(R.layout.layout_verification_digit_view, this, true);

        firstDigit = view.findViewById(R.id.first);
        secondDigit = view.findViewById(R.id.second);
        thirdDigit = view.findViewById(R.id.third);
        fourthDigit = view.findViewById(R.id.four);

        errorLabel = view.findViewById(R.id.error_text_label);

        // Each field gets 13.8% of screen width, truncated: a 1080-pixel-wide screen gives 149
        // pixels (149.04).
        final int w = (int) (BaseApplication.Companion.getScreenWidth() * 0.138);

        if (firstDigit != null)
            FormUtils.setSize(firstDigit, w);
        if (secondDigit != null)
            FormUtils.setSize(secondDigit, w);
        if (thirdDigit != null)
            FormUtils.setSize(thirdDigit, w);
        if (fourthDigit != null)
            FormUtils.setSize(fourthDigit, w);

        // The same watcher goes on all four fields, so the callbacks cannot tell which field
        // changed and rely on focus instead.
        if (firstDigit != null) {
            firstDigit.addTextChangedListener(this);
            firstDigit.setBackground(defaultBackground);
        }
        if (secondDigit != null) {
            secondDigit.addTextChangedListener(this);
            secondDigit.setBackground(defaultBackground);
        }
        if (thirdDigit != null) {
            thirdDigit.addTextChangedListener(this);
            thirdDigit.setBackground(defaultBackground);
        }
        if (fourthDigit != null) {
            fourthDigit.addTextChangedListener(this);
            fourthDigit.setBackground(defaultBackground);
        }

        // The first field takes focus and the soft keyboard is toggled; toggleSoftInput hides a
        // keyboard that is already shown rather than opening it again.
        if (firstDigit != null)
            firstDigit.requestFocus();
        final Object service = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final InputMethodManager imm = service instanceof InputMethodManager ? (InputMethodManager) service : null;
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    //  INHERITED ------------------------------------------------------------------------------------

    @Override
    public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
        final String logMessage = s.toString() + " start=" + start + " count=" + count + " after=" + after;
    }

    @Override
    public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
        final String logMessage = s.toString() + " start=" + start + " count=" + count;

        // A field that now holds exactly one character passes focus to the next one; typing into
        // the fourth hides the keyboard instead. For example, entering 5 in the focused third
        // field moves focus to the fourth.
        if (s.length() == 1) {
            if (firstDigit != null && firstDigit.isFocused()) {
                if (secondDigit != null)
                    secondDigit.requestFocus();
            } else if (secondDigit != null && secondDigit.isFocused()) {
                if (thirdDigit != null)
                    thirdDigit.requestFocus();
            } else if (thirdDigit != null && thirdDigit.isFocused()) {
                if (fourthDigit != null)
                    fourthDigit.requestFocus();
            } else if (fourthDigit != null && fourthDigit.isFocused()) {
                final Object service = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                final InputMethodManager inputMethodManager = service instanceof InputMethodManager ? (InputMethodManager) service : null;
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                }
            }
        }

        // Matches one character removed at position 0 with nothing inserted, as when backspace
        // empties a single-digit field. The focused field decides the step: on the first the
        // keyboard hides, on the second or third focus moves back and that field is cleared, and
        // on the fourth focus only moves back.
        if (start == 0 && before == 1 && count == 0) {
            if (firstDigit != null && firstDigit.isFocused()) {
                final Object service = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                final InputMethodManager inputMethodManager = service instanceof InputMethodManager ? (InputMethodManager) service : null;
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                }
                if (firstDigit != null)
                    firstDigit.setText("");
            } else if (secondDigit != null && secondDigit.isFocused()) {
                // Focus moves before setText, so the nested callback from clearing sees the first
                // field focused; with before at 0 it matches neither branch.
                if (firstDigit != null)
                    firstDigit.requestFocus();
                if (secondDigit != null)
                    secondDigit.setText("");

            } else if (thirdDigit != null && thirdDigit.isFocused()) {
                if (secondDigit != null)
                    secondDigit.requestFocus();
                if (thirdDigit != null)
                    thirdDigit.setText("");
            } else if (fourthDigit != null && fourthDigit.isFocused()) {
                if (thirdDigit != null)
                    thirdDigit.requestFocus();
            }
        }
    }

    @Override
    public void afterTextChanged(@NotNull Editable s) {
        // Every change, including those made by clearDigits, removes the error look from the
        // fields and label first.
        setErrorState(false);

        if (delegate != null) {
            final DigitDelegate digitDelegate = delegate.get();
            if (digitDelegate != null) {
                // The delegate is treated as the fragment itself: its presenter's weakly
                // referenced view is also cast to VerificationFragment and has its input error
                // cleared.
                final VerificationCodePresenter presenter = ((VerificationFragment) digitDelegate).presenter;
                if (presenter != null) {
                    final VerificationView view = presenter.viewRef.get();
                    if (view != null)
                        ((VerificationFragment) view).setInputError(false);
                }
            }
        }
    }

    //  INNER CLASSES ---------------------------------------------------------------------------

    public interface DigitDelegate {

    }

}
