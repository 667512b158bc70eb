/*
 * Runs the profile edit screen with a signed-in account whose city and birth date were saved on
 * the backend first. Each test opens the editor the way the profile does, passing a
 * RegistrationData extra. pickDate drives the real date-picker dialog fragment, and the test then
 * checks the activity result together with what the backend stored. Further tests cover an
 * under-age date, a recreated activity and the city dialog's list being reloaded with no rows.
 */
package com.brivorix.modules.edit_profile;

import static com.brivorix.testing.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.RegistrationData;
import app.place.CityListLoader;
import app.place.PickDateDialog;
import app.place.SelectPlaceDialog;
import app.profile.edit.EditProfileFragment;

import com.brivorix.R;
import com.brivorix.server.BackendServer;
import com.brivorix.testing.SignedInUser;
import com.brivorix.testing.TestBackend;
import com.brivorix.widget.SignFlowEditText;
import com.google.gson.JsonObject;

import java.util.Calendar;

import kotlinx.coroutines.GlobalScope;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J25: editing the profile, with the date-of-birth picker (J32). */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendServer server = TestBackend.server();
    private SignedInUser user;

    /** A new account, registered on the backend as the app registers one, and signed in on a fresh install. */
    @Before
    public void signedInNewUser() throws Exception {
        TestBackend.freshInstall();
        user = SignedInUser.fresh();
        // This seeds the same city and birth date that openEditor passes in, so the screen and the
        // backend start out agreeing.
        user.call("PUT", "user", "{\"city\":\"Berlin\",\"dob\":\"1990-5-7\"}");
    }

    /** The backend as the test reads it, with the signed-in user's token. */
    private JsonObject call(String method, String path, String body) throws Exception {
        return user.call(method, path, body);
    }

    /** The edit screen as the profile opens it, with what the profile holds. */
    private EditProfileActivity openEditor() {
        RegistrationData profile = new RegistrationData();
        profile.firstName = "Ada";
        profile.lastName = "Lovelace";
        profile.country = "Germany";
        profile.city = "Berlin";
        profile.dob = "1990-5-7";
        Intent intent = new Intent(app, EditProfileActivity.class).putExtra("key_user_profile_to_edit", profile);
        return Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
    }

    /** Opens the date field's picker, sets the date and presses OK, as the user does. */
    private void pickDate(EditProfileActivity activity, int year, int month, int day) {
        // Clicking the field opens a PickDateDialog as a child fragment of the edit fragment. The
        // looper is idled so that fragment commits and its dialog exists before it is looked up.
        SignFlowEditText dob = activity.findViewById(R.id.dob_input_field);
        dob.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditProfileFragment fragment = (EditProfileFragment) activity.getSupportFragmentManager().findFragmentByTag("EditProfileFragment");
        PickDateDialog picker = (PickDateDialog) fragment.getChildFragmentManager().findFragmentByTag(PickDateDialog.Companion.getTag());
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // The month is zero-based, as in Calendar, so callers pass Calendar.MONTH unchanged.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again delivers the picker's result to the form before the caller checks the
        // field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEditWithANewDateOfBirthIsSaved() throws Exception {
        EditProfileActivity activity = openEditor();
        ((SignFlowEditText) activity.findViewById(R.id.first_name_input_field)).getEditText().setText("Dana");
        // 18 years old today
        Calendar birth = Calendar.getInstance();
        // Subtracting exactly eighteen years puts the birthday on today, the youngest date the
        // screen accepts.
        birth.add(Calendar.YEAR, -18);
        pickDate(activity, birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
        // Builds the expected stored form: the month index gains 1 and nothing is zero-padded, so
        // month index 4 with day 7 becomes "-5-7", like the seeded value.
        String dob = birth.get(Calendar.YEAR) + "-" + (birth.get(Calendar.MONTH) + 1) + "-" + birth.get(Calendar.DAY_OF_MONTH);

        activity.findViewById(R.id.btn_update).performClick();

        // The save is asynchronous; the screen finishes only after it completes, with RESULT_OK
        // and the edited profile in its result intent.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        RegistrationData edited = shadowOf(activity).getResultIntent().getParcelableExtra("key_user_profile_edited");
        assertEquals(dob, edited.getDob());
        // The backend is read as well, so both the changed first name and the new birth date are
        // confirmed server-side.
        JsonObject user = call("GET", "user", null);
        assertEquals("Dana", user.get("first_name").getAsString());
        assertEquals(dob, user.get("dob").getAsString());
    }

    @Test
    public void aDateOfBirthUnder18IsRefused() throws Exception {
        EditProfileActivity activity = openEditor();
        // 18 years old tomorrow
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -18);
        // Adding one day means the user turns 18 tomorrow, one day short of the limit.
        birth.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(activity, birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));

        SignFlowEditText dob = activity.findViewById(R.id.dob_input_field);
        // The date is refused in the field itself: the error label shows and the text keeps the
        // seeded date.
        assertEquals(View.VISIBLE, dob.errorLabel.getVisibility());
        assertEquals("1990-5-7", dob.getEditText().getText().toString());
        activity.findViewById(R.id.btn_update).performClick();

        // setResult was never called, so the code is still the default RESULT_CANCELED, and the
        // backend keeps the old date.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("1990-5-7", call("GET", "user", null).get("dob").getAsString());
    }

    @Test
    public void aRecreatedScreenStillShowsItsForm() {
        // An empty RegistrationData is enough here; the test only checks that the layout survives
        // recreation.
        ActivityController<EditProfileActivity> controller = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(app, EditProfileActivity.class).putExtra("key_user_profile_to_edit", new RegistrationData())).setup();
        // recreate() destroys and rebuilds the activity as a configuration change does, and idling
        // lets the restored fragments attach their views.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().findViewById(R.id.city_input_field).isShown());
    }

    @Test
    public void aCityListLoadedAgainWithoutCitiesShowsNoRows() throws Exception {
        EditProfileActivity activity = openEditor();
        // The city field opens a SelectPlaceDialog; the wait covers both the fragment's commit and
        // its first city load.
        activity.findViewById(R.id.city_input_field).performClick();
        EditProfileFragment fragment = (EditProfileFragment) activity.getSupportFragmentManager().findFragmentByTag("EditProfileFragment");
        SelectPlaceDialog[] dialog = new SelectPlaceDialog[1];
        waitFor(() -> (dialog[0] = (SelectPlaceDialog) fragment.getChildFragmentManager().findFragmentByTag(SelectPlaceDialog.TAG)) != null
                && dialog[0].adapter.getItemCount() > 0);
        RecyclerView list = dialog[0].recyclerView;
        // An exact 1000x1000 measure and layout makes the RecyclerView create child views. Without
        // it the child count would already be zero, and the final check would prove nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);

        // the list is loaded again, for a country that has no cities
        new CityListLoader(GlobalScope.INSTANCE, dialog[0], 0).invoke();

        // The loader runs in a coroutine, so the test polls until the list has laid out no rows.
        waitFor(() -> list.getChildCount() == 0);
    }
}
