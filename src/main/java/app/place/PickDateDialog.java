/*
 * Shows a date picker preset to today and handles the date of birth picked for a profile edit
 * screen. onAttach takes the parent fragment as the listener and onDetach drops it, so a picked
 * date reaches the screen only while the dialog is attached. onDateSet checks the picked date
 * against an 18-year minimum age. A passing date is written as year-month-day text into the birth
 * date field and into the presenter; a failing date shows an age error on that field instead.
 */
package app.place;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.profile.edit.EditProfileFragment;
import app.profile.edit.EditProfilePresenterImpl;

import com.brivorix.R;
import com.brivorix.widget.SignFlowEditText;

import java.util.Calendar;
import java.util.HashMap;

public final class PickDateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

  /**
   * A marker type with no methods. onDateSet casts any implementer to EditProfileFragment, so that
   * fragment is the only listener that works.
   */
  public interface OnDateChosenListener {
  }

  @Override public void onAttach(Context context) {
    if (context == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
      throw null;
    }

    super.onAttach(context);
    // The listener is taken only when the parent fragment implements OnDateChosenListener;
    // otherwise picked dates are ignored.
    Fragment parent = getParentFragment();
    if (!(parent instanceof PickDateDialog.OnDateChosenListener)) {
      parent = null;
    }

    listener = (PickDateDialog.OnDateChosenListener)parent;
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Calendar cal = Calendar.getInstance();
    final int day = cal.get(Calendar.DAY_OF_MONTH);
    final int year = cal.get(Calendar.YEAR);
    // Calendar months start at zero, and DatePickerDialog takes the same zero-based month, so the
    // values pass through unchanged.
    final int month = cal.get(Calendar.MONTH);

    final Context context = getContext();
    if (context == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
      throw null;
    }

    // This dialog is its own OnDateSetListener, so a confirmed pick calls onDateSet below.
    return new DatePickerDialog(context, R.style.DateDialogTheme, this, year, month, day);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    HashMap hm = viewCache;

    if (hm != null) {
      hm.clear();
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override public void onDateSet(DatePicker view, int year, int month, int day) {
    if (view == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
      throw null;
    }

    // The whole date is compared: the user passes from the 18th birthday on.
    Calendar adult = Calendar.getInstance();
    // Calendar is lenient by default, so a 29 February birth date set into a non-leap target year
    // becomes 1 March, and the check passes from that day. The time of day in this Calendar is
    // taken just before the "now" it is compared with, so on the birthday itself it is not after
    // now.
    adult.set(year + 18, month, day);
    if (!adult.after(Calendar.getInstance())) {
      PickDateDialog.OnDateChosenListener listener = this.listener;
      if (listener != null) {
        // A listener that is not an EditProfileFragment makes this cast throw.
        EditProfileFragment fragment = (EditProfileFragment)listener;
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        // DatePicker months are zero-based, so one is added, and nothing is zero-padded: year
        // 2001, month index 2 and day 9 give "2001-3-9".
        sb.append(month + 1);
        sb.append("-");
        sb.append(day);
        String dateString = sb.toString();

        // If the field lookup returns null, the text step is skipped, but the presenter still gets
        // the value.
        SignFlowEditText field = (SignFlowEditText) fragment.findCachedView(R.id.dob_input_field);
        EditText editText;
        if (field != null)
          editText = field.getEditText();
        else
          editText = null;

        if (editText != null) {
          editText.setText(dateString);
        }

        EditProfilePresenterImpl presenter = fragment.presenter;
        if (presenter != null) {
          presenter.dobInput = dateString;
        }
      }
    } else {
      PickDateDialog.OnDateChosenListener listener = this.listener;
      if (listener != null) {
        EditProfileFragment fragment = (EditProfileFragment)listener;
        // In this branch the date is neither shown nor stored; the age error is only raised on the
        // field, and only if the field is found.
        String errorText = fragment.getString(R.string.dob_not_allowed_age_error);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(errorText, "getString(R.string.dob_not_allowed_age_error)");
        SignFlowEditText field = (SignFlowEditText) fragment.findCachedView(R.id.dob_input_field);
        if (field != null) {
          field.setErrorText(errorText);
          field.setErrorVisible(true);
        }
      }
    }
  }

  /**
   * Set in onAttach and cleared in onDetach; it stays null when the parent fragment does not
   * implement the interface.
   */
  public OnDateChosenListener listener;
  /**
   * Cleared in onDestroyView and may be null.
   */
  public HashMap viewCache;

  static {
    // TAG is the simple class name, read through Companion.getTag().
    String simpleName = PickDateDialog.class.getSimpleName();
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(simpleName, "PickDateDialog::class.java.simpleName");
    TAG = simpleName;
  }

  public static final Companion Companion = new Companion(null);

  public static final class Companion {

    public final String getTag() {
      return PickDateDialog.TAG;
    }

    /**
     * The marker argument is not used.
     */
    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }
  }

  public static final String TAG;
}
