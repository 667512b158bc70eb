/*
 * Shows the edit-profile form and seeds it from a RegistrationData passed in its arguments. Field
 * clicks and dialog results are routed into an EditProfilePresenterImpl, which keeps both the
 * loaded values and the edited ones. onCreate builds the presenter. onViewCreated sizes the header
 * from the screen dimensions, attaches the presenter's name watchers and installs
 * ProfileClickListener instances for the pickers and the update and close buttons; it then copies
 * the argument data into the fields and the presenter. Country, city and date pickers are child
 * dialogs toggled by tag, country and city selections come back through onCountrySelected and
 * onCitySelected, and view lookups go through a per-root cache that onDestroyView empties.
 */
package app.profile.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.model.City;
import app.model.NamedItem;
import app.model.Country;
import app.model.RegistrationData;
import app.place.PickDateDialog;
import app.place.SelectPlaceDialog;

import app.util.FormUtils;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;
import com.brivorix.widget.SignFlowEditText;

import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Edit profile screen. The presenter exists only if a context was available in onCreate, so every
 * use of it is null-checked. Without a presenter the fields stay blank and the update button does
 * nothing.
 */
public final class EditProfileFragment extends Fragment implements EditProfileView,
        SelectPlaceDialog.PlaceSelectionListener, PickDateDialog.OnDateChosenListener {

    /**
     * Set in onCreate only when getContext() is non-null and stays null otherwise.
     * ProfileClickListener reads this field directly.
     */
    public EditProfilePresenterImpl presenter;
    /**
     * newInstance stores the profile data under the key that onViewCreated reads back.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Raw map from a boxed view id to the View found for it (or null). findCachedView creates it
     * on first use.
     */
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so whenever a presenter exists, it is already in
        // place by the time the watchers and data are wired.
        Context context = getContext();
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "context ?: return");
            // The fragment passes itself as the view, and the presenter keeps it only weakly.
            this.presenter = new EditProfilePresenterImpl(context, this);
        }
    }

    /**
     * Lookups are cached by id. A null result is stored too, but it counts as a miss, so the next
     * call searches again. When getView() is null this returns null and caches nothing.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);

        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // Entries belong to the current root. onDestroyView clears the cache so views from an
            // earlier root are not reused.
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SignFlowEditText.TextDelegate textDelegate;
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        } else {
            // The logo side is 31% of the screen width, truncated: a width of 1080 gives 334.8, so
            // the logo is 334 by 334.
            int offset = (int)((double)BaseApplication.companion.getScreenWidth() * 0.31D);
            ImageView logoImage = (ImageView)this.findCachedView(R.id.logo_image);
            if (logoImage != null) {
                FormUtils.setSize(logoImage, offset, offset);
            }

            // The top margin is 8% of the screen height: a height of 1920 gives 153.6, truncated
            // to 153.
            offset = (int)((double)BaseApplication.companion.getScreenHeight() * 0.08D);
            logoImage = (ImageView)this.findCachedView(R.id.logo_image);
            if (logoImage != null) {
                FormUtils.setTopMargin(logoImage, offset);
            }

            // The spacer above the details label is 6.5% of the screen height: a height of 1920
            // gives 124.8, so 124.
            offset = (int)((double)BaseApplication.companion.getScreenHeight() * 0.065D);
            Space detailsLabelSpace = (Space)this.findCachedView(R.id.details_label_space);
            if (detailsLabelSpace != null) {
                FormUtils.setSpaceHeight(detailsLabelSpace, offset);
            }

            // The watchers write the typed text into firstNameInput and lastNameInput, which are
            // the values the update click validates and compares.
            EditProfilePresenterImpl profilePresenter = this.presenter;
            if (profilePresenter != null) {
                textDelegate = profilePresenter.firstNameWatcher;
                if (textDelegate != null) {
                    SignFlowEditText firstNameField = (SignFlowEditText)this.findCachedView(R.id.first_name_input_field);
                    if (firstNameField != null) {
                        // setDelegate routes this field's text updates to the presenter's watcher.
                        firstNameField.setDelegate(textDelegate);
                    }
                }
            }

            profilePresenter = this.presenter;
            if (profilePresenter != null) {
                textDelegate = profilePresenter.lastNameWatcher;
                if (textDelegate != null) {
                    SignFlowEditText lastNameField = (SignFlowEditText)this.findCachedView(R.id.last_name_input_field);
                    if (lastNameField != null) {
                        lastNameField.setDelegate(textDelegate);
                    }
                }
            }

            SignFlowEditText inputField = (SignFlowEditText)this.findCachedView(R.id.country_input_field);
            if (inputField != null) {
                EditText countryEditText = inputField.getEditText();
                if (countryEditText != null) {
                    // Gaining focus opens the country picker, or closes it if a place dialog is
                    // already shown. Losing focus does nothing.
                    countryEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public final void onFocusChange(View it, boolean focus) {
                            if (focus) {
                                showCountryPicker(EditProfileFragment.this);
                            }
                        }
                    });
                }

                countryEditText = inputField.getEditText();
                if (countryEditText != null) {
                    // Indexes 0 and 1 both toggle the country picker, so taps on the inner
                    // EditText and on the wrapper behave alike.
                    countryEditText.setOnClickListener(new ProfileClickListener(0, this));
                }

                inputField.setOnClickListener(new ProfileClickListener(1, this));
            }

            // City field: indexes 2 and 3 toggle the city picker. Unlike the country field, it
            // gets no focus listener.
            inputField = (SignFlowEditText)this.findCachedView(R.id.city_input_field);
            if (inputField != null) {
                EditText cityEditText = inputField.getEditText();
                if (cityEditText != null) {
                    cityEditText.setOnClickListener(new ProfileClickListener(2, this));
                }

                inputField.setOnClickListener(new ProfileClickListener(3, this));
            }

            // Date of birth field: indexes 4 and 5 toggle the date dialog.
            inputField = (SignFlowEditText)this.findCachedView(R.id.dob_input_field);
            if (inputField != null) {
                EditText dobEditText = inputField.getEditText();
                if (dobEditText != null) {
                    dobEditText.setOnClickListener(new ProfileClickListener(4, this));
                }

                inputField.setOnClickListener(new ProfileClickListener(5, this));
            }

            // Index 6 validates and sends the update, and index 7 closes the screen with
            // RESULT_CANCELED.
            Button updateButton = (Button)this.findCachedView(R.id.btn_update);
            if (updateButton != null) {
                updateButton.setOnClickListener(new ProfileClickListener(6, this));
            }

            ImageButton closeButton = (ImageButton)this.findCachedView(R.id.btn_close);
            if (closeButton != null) {
                closeButton.setOnClickListener(new ProfileClickListener(7, this));
            }

            EditProfilePresenterImpl dataPresenter = this.presenter;
            if (dataPresenter != null) {
                // Argument data replaces the presenter's default RegistrationData. Missing
                // arguments or a null parcel keep the default instance.
                Bundle arguments = this.getArguments();
                if (arguments != null) {
                    RegistrationData argumentData = arguments.getParcelable("key_edit_user_profile_data");
                    if (argumentData != null) {
                        Intrinsics.checkNotNullExpressionValue(argumentData, "it");
                        dataPresenter.profileData = argumentData;
                    }
                }

                RegistrationData profileData = dataPresenter.profileData;
                // Each non-null value is written to its field and stored as the presenter's
                // baseline, which the update click compares the current inputs against. A null
                // value leaves both the field and the baseline untouched.
                String value = profileData.firstName;
                if (value != null) {
                    // The view comes back through the presenter's weak reference; while this
                    // fragment is alive, it is this fragment.
                    EditProfileView profileView = dataPresenter.viewRef.get();
                    if (profileView != null) {
                        SignFlowEditText field = (SignFlowEditText)((EditProfileFragment)profileView).findCachedView(R.id.first_name_input_field);
                        if (field != null) {
                            EditText editText = field.getEditText();
                            if (editText != null) {
                                editText.setText(value);
                            }
                        }
                    }

                    // Only the baseline is set here; in this code, only the watcher writes
                    // firstNameInput.
                    dataPresenter.firstName = value;
                }

                value = profileData.lastName;
                if (value != null) {
                    EditProfileView profileView = dataPresenter.viewRef.get();
                    if (profileView != null) {
                        SignFlowEditText field = (SignFlowEditText)((EditProfileFragment)profileView).findCachedView(R.id.last_name_input_field);
                        if (field != null) {
                            EditText editText = field.getEditText();
                            if (editText != null) {
                                editText.setText(value);
                            }
                        }
                    }

                    dataPresenter.lastName = value;
                }

                value = profileData.country;
                if (value != null) {
                    EditProfileView profileView = dataPresenter.viewRef.get();
                    if (profileView != null) {
                        SignFlowEditText field = (SignFlowEditText)((EditProfileFragment)profileView).findCachedView(R.id.country_input_field);
                        if (field != null) {
                            EditText editText = field.getEditText();
                            if (editText != null) {
                                editText.setText(value);
                            }
                        }
                    }

                    // Country and city set both the baseline and the input, so an untouched field
                    // compares as unchanged. selectedCountry stays null, so getCountryId returns
                    // -1 until the user picks a country.
                    dataPresenter.countryInput = value;
                    dataPresenter.country = value;
                }

                value = profileData.city;
                if (value != null) {
                    EditProfileView profileView = dataPresenter.viewRef.get();
                    if (profileView != null) {
                        SignFlowEditText field = (SignFlowEditText)((EditProfileFragment)profileView).findCachedView(R.id.city_input_field);
                        if (field != null) {
                            EditText editText = field.getEditText();
                            if (editText != null) {
                                editText.setText(value);
                            }
                        }
                    }

                    dataPresenter.cityInput = value;
                    dataPresenter.city = value;
                }

                value = profileData.dob;
                if (value != null) {
                    EditProfileView profileView = dataPresenter.viewRef.get();
                    if (profileView != null) {
                        SignFlowEditText field = (SignFlowEditText)((EditProfileFragment)profileView).findCachedView(R.id.dob_input_field);
                        if (field != null) {
                            EditText editText = field.getEditText();
                            if (editText != null) {
                                editText.setText(value);
                            }
                        }
                    }

                    // The date of birth likewise seeds dobInput and dateOfBirth with the same
                    // string.
                    dataPresenter.dobInput = value;
                    dataPresenter.dateOfBirth = value;
                }

            }
        }
    }

    // Toggles the country dialog: removes it when shown, otherwise shows it
    public static final void showCountryPicker(EditProfileFragment fragment) {
        // The country and city dialogs share the SelectPlaceDialog tag, so this closes whichever
        // place dialog is open, a city one included, instead of opening the country list.
        Fragment shownDialog = fragment.getChildFragmentManager().findFragmentByTag(SelectPlaceDialog.Companion.getTag());
        if (shownDialog != null) {
            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            transaction.remove(shownDialog);
            // commitAllowingStateLoss lets the toggle run after the activity has saved its state,
            // where commit() would throw; the change may then be lost when the state is restored.
            transaction.commitAllowingStateLoss();
        } else {
            EditProfilePresenterImpl profilePresenter = fragment.presenter;
            if (profilePresenter != null) {
                // Passes getCountryId, which is -1 when no country has been picked.
                int countryId = profilePresenter.getCountryId();
                SelectPlaceDialog countryDialog = SelectPlaceDialog.Companion.newInstance(countryId);
                FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
                transaction.add(countryDialog, SelectPlaceDialog.Companion.getTag());
                transaction.commitAllowingStateLoss();
            }

        }
    }

    // Toggles the city dialog for the selected country
    public static final void showCityPicker(EditProfileFragment fragment) {
        // This shares the place tag with the country picker, so an open country dialog is closed
        // here rather than replaced.
        Fragment shownDialog = fragment.getChildFragmentManager().findFragmentByTag(SelectPlaceDialog.Companion.getTag());
        if (shownDialog != null) {
            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            transaction.remove(shownDialog);
            transaction.commitAllowingStateLoss();
        } else {
            EditProfilePresenterImpl profilePresenter = fragment.presenter;
            if (profilePresenter != null) {
                // The dialog gets the picked country's id (-1 when none) and the current city
                // text, with a null cityInput turned into "". Example: selectedCountry id 7 and
                // cityInput null give newInstance(7, "").
                int countryId = profilePresenter.getCountryId();
                EditProfilePresenterImpl cityPresenter = fragment.presenter;
                if (cityPresenter != null) {
                    String cityInput = cityPresenter.cityInput;
                    String city = cityInput == null ? "" : cityInput;
                    SelectPlaceDialog cityDialog = SelectPlaceDialog.Companion.newInstance(countryId, city);
                    FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
                    transaction.add(cityDialog, SelectPlaceDialog.Companion.getTag());
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    // Toggles the date of birth dialog
    public static final void showDatePicker(EditProfileFragment fragment) {
        // The date dialog has its own tag, so it toggles independently of the place dialogs and
        // needs no presenter.
        Fragment shownDialog = fragment.getChildFragmentManager().findFragmentByTag(PickDateDialog.Companion.getTag());
        if (shownDialog != null) {
            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            transaction.remove(shownDialog);
            transaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            PickDateDialog pickDateDialog = new PickDateDialog();
            transaction.add(pickDateDialog, PickDateDialog.Companion.getTag());
            transaction.commitAllowingStateLoss();
        }
    }


    @Override
    public void onCountrySelected(NamedItem item) {
        // Anything other than a Country, including null, clears the field and countryInput and
        // sets selectedCountry to null, so getCountryId returns -1.
        boolean isOption = item instanceof Country;
        Country option = (Country) (!isOption ? null : item);
        String name = option != null ? option.name : null;
        SignFlowEditText countryField = (SignFlowEditText)this.findCachedView(R.id.country_input_field);
        if (countryField != null) {
            EditText editText = countryField.getEditText();
            if (editText != null) {
                // setText(null) leaves the field showing empty text.
                editText.setText(name);
            }
        }

        EditProfilePresenterImpl profilePresenter = this.presenter;
        if (profilePresenter != null) {
            Country selected = (Country) (!isOption ? null : item);
            profilePresenter.selectedCountry = selected;
            // The baseline country is left alone. Re-picking the loaded country name makes
            // countryInput equal country again, which the update click treats as no change.
            profilePresenter.countryInput = selected != null ? selected.name : null;
        }

    }

    @Override
    public void onCitySelected(NamedItem item) {
        // Only a City is accepted as a city. Anything else clears the field and cityInput.
        // Unlike the country, no selected city object is kept.
        boolean isCity = item instanceof City;
        City city = (City) (!isCity ? null : item);
        String name = city != null ? city.name : null;
        SignFlowEditText cityField = (SignFlowEditText)this.findCachedView(R.id.city_input_field);
        if (cityField != null) {
            EditText editText = cityField.getEditText();
            if (editText != null) {
                editText.setText(name);
            }
        }

        EditProfilePresenterImpl profilePresenter = this.presenter;
        if (profilePresenter != null) {
            City selected = (City) (!isCity ? null : item);
            // cityInput alone drives validation and change detection for the city.
            profilePresenter.cityInput = selected != null ? selected.name : null;
        }

    }

    /**
     * Nothing happens if the fragment has no activity.
     */
    public void finishWithCancel() {
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            // Only the entries are removed; the same map is reused for the next view.
            viewCache.clear();
        }
    }

    public void showProgress(boolean show) {
        // Nothing happens unless isAdded() is true or isRemoving() is false.
        if (this.isAdded() || !this.isRemoving()) {
            if (show) {
                FragmentActivity activity = this.getActivity();
                if (activity != null) {
                    // FormUtils shows or hides the progress on the activity, so a fragment without
                    // an activity skips the call.
                    FormUtils.showProgress(activity);
                }
            } else {
                FragmentActivity activity = this.getActivity();
                if (activity != null) {
                    FormUtils.hideProgress(activity);
                }
            }
        }

    }

    public void showError(String errorMessage) {
        if (errorMessage == null) {
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            throw null;
        } else {
            // The message is dropped unless isAdded() is true and isRemoving() is false, and also
            // when there is no context.
            if (this.isAdded() && !this.isRemoving()) {
                Context context = this.getContext();
                if (context != null) {
                    Intrinsics.checkNotNullExpressionValue(context, "context ?: return");
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Wraps profileData in the arguments under key_edit_user_profile_data, the key that
         * onViewCreated reads back. A null profileData leaves the presenter's default data in
         * place.
         */
        public final EditProfileFragment newInstance(RegistrationData profileData) {
            EditProfileFragment fragment = new EditProfileFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable("key_edit_user_profile_data", profileData);
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
