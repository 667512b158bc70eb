/*
 * Dispatches clicks for the edit-profile form by an index fixed at construction, so one class
 * serves every button and field. Indexes 0 to 5 toggle the country, city and date dialogs in
 * pairs, and 7 cancels the activity. Index 6 runs the update: it compares the presenter's loaded
 * values with the current inputs and closes without a request when nothing changed. Otherwise it
 * marks every empty field, and only when all five are filled does it send updateProfile with the
 * logged-in user's email and access token. The request's result goes to a ProfileEditCallback
 * built from the presenter kept in the lazily created PresenterHolder.
 */
package app.profile.edit;

import android.app.Activity;
import android.view.View;

import app.network.api.WebApiClient;
import app.profile.edit2.ProfileEditCallback;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;

import com.brivorix.R;
import com.brivorix.widget.SignFlowEditText;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class ProfileClickListener implements View.OnClickListener  {
    /**
     * 0 and 1 are the country field, 2 and 3 the city, 4 and 5 the date of birth, 6 update and 7
     * close. Any other value throws when clicked.
     */
    public final int index;
    /**
     * Typed as Object but cast to EditProfileFragment in every case, so any other type fails at
     * the cast.
     */
    public final Object fragment;

    @Override
    public final void onClick(View view) {
        switch(this.index) {
            // Each pair shares a target because the fragment registers one listener on the inner
            // EditText and one on its wrapper.
            case 0:
                EditProfileFragment.showCountryPicker((EditProfileFragment) this.fragment);
                return;
            case 1:
                EditProfileFragment.showCountryPicker((EditProfileFragment)this.fragment);
                return;
            case 2:
                EditProfileFragment.showCityPicker((EditProfileFragment) this.fragment);
                return;
            case 3:
                EditProfileFragment.showCityPicker((EditProfileFragment)this.fragment);
                return;
            case 4:
                EditProfileFragment.showDatePicker((EditProfileFragment) this.fragment);
                return;
            case 5:
                EditProfileFragment.showDatePicker((EditProfileFragment)this.fragment);
                return;
            case 6:
                {
                    // Without a presenter the click does nothing.
                    EditProfilePresenterImpl presenter = ((EditProfileFragment)this.fragment).presenter;
                    if (presenter != null) {
                        // Intrinsics.areEqual treats two nulls as equal. Example: a loaded
                        // firstName "Ann" and a typed "Anna" make changed true. If every pair
                        // matches, null with null included, changed is false.
                        boolean changed = !Intrinsics.areEqual(presenter.firstName, presenter.firstNameInput)
                                || !Intrinsics.areEqual(presenter.lastName, presenter.lastNameInput)
                                || !Intrinsics.areEqual(presenter.country, presenter.countryInput)
                                || !Intrinsics.areEqual(presenter.city, presenter.cityInput)
                                || !Intrinsics.areEqual(presenter.dateOfBirth, presenter.dobInput);
                        // With nothing to save, the screen closes with RESULT_CANCELED, as the
                        // close button does.
                        if (!changed) {
                            EditProfileView profileView = presenter.viewRef.get();
                            if (profileView != null) {
                                ((EditProfileFragment)profileView).finishWithCancel();
                            }
                        } else {
                            // Every field is checked with no early exit, so all empty fields show
                            // their error at once, and valid ends true only if none is empty.
                            // Example: an empty last name and an empty date both get errors, and
                            // no request is sent.
                            boolean valid;
                            CharSequence input = presenter.firstNameInput;
                            // Null and "" both count as empty; a value of only spaces passes,
                            // since only length() is checked.
                            if (input == null || input.length() == 0) {
                                EditProfileView profileView = presenter.viewRef.get();
                                if (profileView != null) {
                                    SignFlowEditText field = (SignFlowEditText)((EditProfileFragment)profileView).findCachedView(R.id.first_name_input_field);
                                    if (field != null) {
                                        field.setErrorVisible(true);
                                    }
                                }
                                valid = false;
                            } else {
                                valid = true;
                            }

                            input = presenter.lastNameInput;
                            if (input == null || input.length() == 0) {
                                EditProfileView profileView = presenter.viewRef.get();
                                if (profileView != null) {
                                    SignFlowEditText field = (SignFlowEditText)((EditProfileFragment)profileView).findCachedView(R.id.last_name_input_field);
                                    if (field != null) {
                                        field.setErrorVisible(true);
                                    }
                                }
                                valid = false;
                            }

                            // countryInput is set by the loaded data or by a picked Country. A
                            // non-Country pick clears it to null, which fails here.
                            input = presenter.countryInput;
                            if (input == null || input.length() == 0) {
                                EditProfileView profileView = presenter.viewRef.get();
                                if (profileView != null) {
                                    SignFlowEditText field = (SignFlowEditText)((EditProfileFragment)profileView).findCachedView(R.id.country_input_field);
                                    if (field != null) {
                                        field.setErrorVisible(true);
                                    }
                                }
                                valid = false;
                            }

                            // cityInput likewise becomes null when a non-City item is picked.
                            input = presenter.cityInput;
                            if (input == null || input.length() == 0) {
                                EditProfileView profileView = presenter.viewRef.get();
                                if (profileView != null) {
                                    SignFlowEditText field = (SignFlowEditText)((EditProfileFragment)profileView).findCachedView(R.id.city_input_field);
                                    if (field != null) {
                                        field.setErrorVisible(true);
                                    }
                                }
                                valid = false;
                            }

                            input = presenter.dobInput;
                            if (input == null || input.length() == 0) {
                                EditProfileView profileView = presenter.viewRef.get();
                                if (profileView != null) {
                                    SignFlowEditText field = (SignFlowEditText)((EditProfileFragment)profileView).findCachedView(R.id.dob_input_field);
                                    if (field != null) {
                                        field.setErrorVisible(true);
                                    }
                                }
                                valid = false;
                            }

                            // Failed validation stops here, with only the field errors shown.
                            if (valid) {
                                // The request needs a logged-in email, that user's session and its
                                // access token. If any of them is missing, the click ends
                                // silently, before any progress is shown.
                                String email = AppPreferences.companion.getLoggedUser();
                                if (email != null) {
                                    UserSessionPreferences session = UserSessionPreferences.companion.forUser(email);
                                    if (session != null) {
                                        String accessToken = session.getAccessToken();
                                        if (accessToken != null && presenter.firstNameInput != null && presenter.lastNameInput != null
                                                && presenter.countryInput != null && presenter.cityInput != null
                                                && presenter.dobInput != null) {
                                            // Progress is shown only once every precondition has
                                            // passed.
                                            EditProfileView profileView = presenter.viewRef.get();
                                            if (profileView != null) {
                                                ((EditProfileFragment)profileView).showProgress(true);
                                            }

                                            // The first access builds the PresenterHolder, and
                                            // later updates reuse it.
                                            Lazy model = presenter.model;
                                            KProperty modelProperty = EditProfilePresenterImpl.delegates[0];
                                            PresenterHolder holder = (PresenterHolder)model.getValue();
                                            String firstName = presenter.firstNameInput;
                                            if (firstName == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }

                                            String lastName = presenter.lastNameInput;
                                            if (lastName == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }

                                            String country = presenter.countryInput;
                                            if (country == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }

                                            String city = presenter.cityInput;
                                            if (city == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }

                                            String dateOfBirth = presenter.dobInput;
                                            if (dateOfBirth == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }

                                            // The holder keeps the presenter weakly; if it has
                                            // been collected, no request is sent.
                                            EditProfilePresenter holderPresenter = holder.presenterRef.get();
                                            if (holderPresenter != null) {
                                                Intrinsics.checkNotNullExpressionValue(holderPresenter, "presenterRef.get() ?: return");
                                                // The callback gets the presenter from the holder
                                                // rather than from the fragment's field.
                                                ProfileEditCallback callback = new ProfileEditCallback(holderPresenter);
                                                // Sends the Input values, not the loaded ones,
                                                // together with the email and token read above.
                                                WebApiClient.getInstance()
                                                        .updateProfile(email, accessToken, firstName, lastName, country, city, dateOfBirth, callback);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    return;
                }
            case 7:
                {
                    // Same as finishWithCancel: RESULT_CANCELED, then the activity finishes.
                    Activity activity = ((EditProfileFragment)this.fragment).getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_CANCELED);
                        activity.finish();
                    }

                    return;
                }
            // throw null raises a NullPointerException for any index outside 0 to 7.
            default:
                throw null;
        }
    }

    /**
     * There are no checks here: a wrong index fails only on click, and a wrong fragment type only
     * at its cast.
     */
    public ProfileClickListener(final int index, final Object fragment) {
        this.index = index;
        this.fragment = fragment;
    }
}
