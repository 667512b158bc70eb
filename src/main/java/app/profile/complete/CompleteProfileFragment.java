/*
 * Drives the profile-completion step of sign-up. The fields show values held by a
 * CompleteProfilePresenter, which onCreate builds once a context exists, and onViewCreated
 * attaches the presenter's text watchers to the fields. The register type in the arguments decides
 * whether a social profile is pre-filled and whether the password is shown or masked. The country
 * field toggles a child SelectPlaceDialog, whose choice comes back through onCountrySelected. The
 * Next button validates every field, saves them through ProfileSaver, and then either requests a
 * verification e-mail or hands the e-mail to the hosting ProfileCallbacks.
 */
package app.profile.complete;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivorix.R;
import app.model.NamedItem;
import app.model.Country;
import app.model.RegistrationData;
import app.network.api.WebApiClient;
import app.place.SelectPlaceDialog;
import app.place.SelectPlaceDialog.PlaceSelectionListener;
import app.profile.complete.request.RegisterRequestCallback;
import app.util.FormUtils;

import com.brivorix.core.BaseApplication;
import com.brivorix.widget.SignFlowEditText;

import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Acts as the view the presenter writes to, and as the listener that receives the place dialog's
 * choice.
 */
public final class CompleteProfileFragment extends Fragment implements CompleteProfileView, PlaceSelectionListener {

    /**
     * Stays null when onCreate finds no context, so every use below checks for null first.
     */
    public CompleteProfilePresenter mPresenter;
    /**
     * Maps a layout id, boxed as the key, to its looked-up view. It is created on the first lookup
     * and emptied in onDestroyView.
     */
    public HashMap mCache;
    /**
     * Set in onAttach only when the host context implements ProfileCallbacks, and reset to null in
     * onDetach.
     */
    public ProfileCallbacks mListener;

    // Validates every field, marks the invalid ones and submits the profile when all are valid.
    public final View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // Without a presenter the button does nothing. onCreate creates none when no context is
            // available.
            CompleteProfilePresenter presenter = CompleteProfileFragment.this.mPresenter;
            if (presenter != null) {
                // Only the first-name check can set this to true. Every later check can only set
                // it to false, so all failing fields get their error mark in one tap instead of
                // stopping at the first failure.
                boolean isValid;
                CharSequence firstName = presenter.firstName;
                if (firstName == null || firstName.length() == 0) {
                    // The presenter's view reference is cast back to this fragment. When it yields
                    // null the error mark is skipped, but the form still counts as invalid.
                    CompleteProfileView completeProfileView = presenter.viewRef.get();
                    if (completeProfileView != null) {
                        CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                        SignFlowEditText editText = (SignFlowEditText) completeProfileFragment.findCachedViewById(R.id.name_input_field);
                        if (editText != null) {
                            editText.setErrorVisible(true);
                        }
                    }

                    isValid = false;
                } else {
                    isValid = true;
                }

                CharSequence lastName = presenter.lastName;
                if (lastName == null || lastName.length() == 0) {
                    CompleteProfileView completeProfileView = presenter.viewRef.get();
                    if (completeProfileView != null) {
                        CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                        SignFlowEditText editText = (SignFlowEditText) completeProfileFragment.findCachedViewById(R.id.last_name_input_field);
                        if (editText != null) {
                            editText.setErrorVisible(true);
                        }
                    }

                    isValid = false;
                }

                String email = presenter.email;
                // An e-mail fails when it is empty or when FormUtils.isValidEmail rejects it.
                if (email == null || email.length() == 0 || !FormUtils.isValidEmail(email)) {
                    CompleteProfileView completeProfileView = presenter.viewRef.get();
                    if (completeProfileView != null) {
                        CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                        SignFlowEditText editText = (SignFlowEditText) completeProfileFragment.findCachedViewById(R.id.email_input_field);
                        if (editText != null) {
                            editText.setErrorVisible(true);
                        }
                    }

                    isValid = false;
                }

                Country selectedCountry = presenter.selectedCountry;
                // The country is the selected Country's name. No selection counts as empty.
                CharSequence countryName = selectedCountry != null ? selectedCountry.name : null;
                if (countryName == null || countryName.length() == 0) {
                    CompleteProfileView completeProfileView = presenter.viewRef.get();
                    if (completeProfileView != null) {
                        CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                        SignFlowEditText editText = (SignFlowEditText) completeProfileFragment.findCachedViewById(R.id.country_input_field);
                        if (editText != null) {
                            editText.setErrorVisible(true);
                        }
                    }

                    isValid = false;
                }

                // The password is only checked for the e-mail registration.
                if (StringsKt.equals(presenter.registerType, RegisterType.REGISTER_TYPE_EMAIL.name(), true)) {
                    String password = presenter.password;
                    // The else-if chain reports only the first broken rule. An empty or
                    // wrong-length password shows the count message, and a missing letter or digit
                    // shows the general message. For example, a password of acceptable length made
                    // only of letters passes the letter check and fails on the digit check.
                    if (password == null || password.length() == 0) {
                        CompleteProfileView completeProfileView = presenter.viewRef.get();
                        if (completeProfileView != null) {
                            CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                            completeProfileFragment.showPasswordCountError();
                        }
                        isValid = false;
                    } else if (!FormUtils.isValidPasswordLength(password)) {
                        CompleteProfileView completeProfileView = presenter.viewRef.get();
                        if (completeProfileView != null) {
                            CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                            completeProfileFragment.showPasswordCountError();
                        }
                        isValid = false;
                    } else if (!FormUtils.containsLetter(password)) {
                        CompleteProfileView completeProfileView = presenter.viewRef.get();
                        if (completeProfileView != null) {
                            CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                            completeProfileFragment.showPasswordError();
                        }
                        isValid = false;
                    } else if (!FormUtils.containsDigit(password)) {
                        CompleteProfileView completeProfileView = presenter.viewRef.get();
                        if (completeProfileView != null) {
                            CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                            completeProfileFragment.showPasswordError();
                        }
                        isValid = false;
                    }
                }

                // The e-mail check above already required a non-empty e-mail, so on a valid form
                // this null test always passes.
                if (isValid) {
                    String savedEmail = presenter.email;
                    if (savedEmail != null) {
                        Country savedCountry = presenter.selectedCountry;
                        // With no selected Country, or one without a name, an empty country would
                        // be saved.
                        String country = "";
                        if (savedCountry != null) {
                            country = savedCountry.name;
                            if (country == null) {
                                country = "";
                            }
                        }

                        // The name checks above already ensured that first and last name are
                        // non-empty, so the null branches below are not reached on a valid form.
                        ProfileSaver profileSaver = presenter.getProfileSaver();
                        String savedFirstName = presenter.firstName;
                        if (savedFirstName == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        String savedLastName = presenter.lastName;
                        if (savedLastName == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // provider, socialProviderId and googleAccessToken are the ones set in the
                        // view-created callback.
                        profileSaver.saveProfile(
                                savedEmail,
                                savedFirstName,
                                savedLastName,
                                country,
                                presenter.password,
                                presenter.provider,
                                presenter.socialProviderId,
                                presenter.googleAccessToken);

                        // For an e-mail registration the progress dialog is shown first. The
                        // verification request is only sent if the saver's weak reference still
                        // holds the presenter contract.
                        if (StringsKt.equals(presenter.registerType, RegisterType.REGISTER_TYPE_EMAIL.name(), true)) {
                            CompleteProfileView completeProfileView = presenter.viewRef.get();
                            if (completeProfileView != null) {
                                CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                                completeProfileFragment.setProgressVisible(true);
                            }

                            ProfileSaver saver = presenter.getProfileSaver();
                            String registerEmail = presenter.email;
                            if (registerEmail == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            CompleteProfileContract presenterContract = saver.presenterRef.get();
                            if (presenterContract != null) {
                                // The callback wraps the presenter contract, so the outcome of the
                                // request goes back through the presenter.
                                RegisterRequestCallback callback = new RegisterRequestCallback(presenterContract);
                                WebApiClient.getInstance().sendVerificationEmail(registerEmail, callback);
                            }
                        } else {
                            // For any other register type, including a null one, no verification
                            // e-mail is sent. The host receives the e-mail through
                            // onEmailSubmitted, unless no listener is attached.
                            CompleteProfileView completeProfileView = presenter.viewRef.get();
                            if (completeProfileView != null) {
                                CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                                ProfileCallbacks listener = completeProfileFragment.mListener;
                                if (listener != null) {
                                    listener.onEmailSubmitted(savedEmail);
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * A static factory holder. Its constructor ignores the marker argument.
     */
    public static final Factory Companion = new Factory((DefaultConstructorMarker) null);

    /**
     * Used for both an empty password and a wrong-length password. The password field has one
     * error text, so each call replaces the previous message before showing it.
     */
    public void showPasswordCountError() {
        String errorMessage = this.getString(com.brivorix.R.string.password_count_error);
        Intrinsics.checkNotNullExpressionValue(errorMessage, "getString(R.string.password_count_error)");
        SignFlowEditText passwordField = (SignFlowEditText) this.findCachedViewById(R.id.password_input_field);
        if (passwordField != null) {
            passwordField.setErrorText(errorMessage);
            passwordField.setErrorVisible(true);
        }
    }

    /**
     * Used when the password has no letter or no digit. It shares the password field's single
     * error text with showPasswordCountError.
     */
    public void showPasswordError() {
        String errorMessage = this.getString(com.brivorix.R.string.password_error);
        Intrinsics.checkNotNullExpressionValue(errorMessage, "getString(R.string.password_error)");
        SignFlowEditText passwordInputField = (SignFlowEditText) this.findCachedViewById(R.id.password_input_field);
        if (passwordInputField != null) {
            passwordInputField.setErrorText(errorMessage);
            passwordInputField.setErrorVisible(true);
        }
    }

    // Attach: the hosting context becomes the listener if it implements the callbacks.
    @Override
    public void onAttach(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else {
            super.onAttach(context);
            // A listener that is already present is kept. Otherwise the host becomes the listener
            // only if it implements ProfileCallbacks, and the field stays null if it does not.
            if (this.mListener == null) {
                this.mListener = (ProfileCallbacks) (context instanceof ProfileCallbacks ? context : null);
            }

        }
    }

    // Create: builds the presenter once a context is available.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = this.getContext();
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "context ?: return");
            // The presenter receives this fragment as its view. Its view reference is what the
            // other methods read back and cast.
            this.mPresenter = new CompleteProfilePresenter(context, this);
        }
    }

    // Looks up a view of the fragment's layout, caching the result.
    public View findCachedViewById(int id) {
        if (this.mCache == null) {
            mCache = new HashMap();
        }

        // For example, the first lookup of the Next button misses, searches the root view and
        // stores the result, and later lookups return the stored view. A null search result is
        // stored too, but get then returns null, so the next call searches again.
        View view = (View) mCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            // Before the layout is created, or after it is destroyed, getView is null. In that
            // case null is returned and nothing is cached.
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            mCache.put(id, view);
        }

        return view;
    }

    /**
     * Writes into the field's inner edit text. Nothing happens if the field or its edit text is
     * not in the layout.
     */
    public void setEmail(String userEmail) {
        if (userEmail == null) {
            Intrinsics.checkNotNullParameter(userEmail, "userEmail");
            throw null;
        } else {
            SignFlowEditText editText = (SignFlowEditText) this.findCachedViewById(R.id.email_input_field);
            if (editText != null) {
                EditText edit = editText.getEditText();
                if (edit != null) {
                    edit.setText(userEmail);
                }
            }

        }
    }

    public void showError(String errorMessage) {
        if (errorMessage == null) {
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            throw null;
        } else {
            // The toast is only shown while the fragment is added and not being removed, and only
            // when a context is available.
            if (this.isAdded() && !this.isRemoving()) {
                Context context = this.getContext();
                if (context == null) {
                    return;
                }

                Intrinsics.checkNotNullExpressionValue(context, "context ?: return");
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(context, errorMessage, duration);
                toast.show();
            }

        }
    }

    public void setLastName(String userLastName) {
        if (userLastName == null) {
            Intrinsics.checkNotNullParameter(userLastName, "userLastName");
            throw null;
        } else {
            SignFlowEditText editText = (SignFlowEditText) this.findCachedViewById(R.id.last_name_input_field);
            if (editText != null) {
                EditText edit = editText.getEditText();
                if (edit != null) {
                    edit.setText(userLastName);
                }
            }

        }
    }

    public void setName(String userName) {
        if (userName == null) {
            Intrinsics.checkNotNullParameter(userName, "userName");
            throw null;
        } else {
            SignFlowEditText editText = (SignFlowEditText) this.findCachedViewById(R.id.name_input_field);
            if (editText != null) {
                EditText edit = editText.getEditText();
                if (edit != null) {
                    edit.setText(userName);
                }
            }

        }
    }

    /**
     * Social registration shows the password and every other type masks it, as decided in
     * onViewCreated.
     */
    public void setPasswordMasked(boolean mask) {
        if (mask) {
            SignFlowEditText editText = (SignFlowEditText) this.findCachedViewById(R.id.password_input_field);
            if (editText != null) {
                FormUtils.maskPassword(editText);
            }
        } else {
            SignFlowEditText editText = (SignFlowEditText) this.findCachedViewById(R.id.password_input_field);
            if (editText != null) {
                FormUtils.showPassword(editText);
            }
        }
    }

    public void setProgressVisible(boolean isVisible) {
        // Like showError, this does nothing once the fragment is detached or being removed. The
        // dialog is shown or hidden through the activity.
        if (!this.isAdded() || this.isRemoving()) {
            return;
        }
        if (isVisible) {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                FormUtils.showDialog(activity);
            }
        } else {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                FormUtils.hideDialog(activity);
            }
        }
    }

    // Destroy view: drops the cached views.
    @Override
    public void onDestroyView() {
        // After the view is destroyed, the cached views belong to the old layout. Clearing the
        // cache makes the next lookup find the views of the new layout instead of returning stale
        // ones.
        super.onDestroyView();
        HashMap hashMap = this.mCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Detach: forgets the listener.
    @Override
    public void onDetach() {
        super.onDetach();
        // Leaving it null lets onAttach assign the next host on the following attach.
        mListener = null;
    }

    // Start: restores the entered values into the fields.
    @Override
    public void onStart() {
        // Writes back only the values that are non-null in the presenter. The country is written
        // with jump false so focus stays where it is. The password is written straight into the
        // inner edit text because there is no setter for it.
        super.onStart();
        CompleteProfilePresenter presenter = this.mPresenter;
        if (presenter != null) {
            String name = presenter.firstName;
            if (name != null) {
                CompleteProfileView completeProfileView = presenter.viewRef.get();
                if (completeProfileView != null) {
                    CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                    completeProfileFragment.setName(name);
                }
            }

            String lastName = presenter.lastName;
            if (lastName != null) {
                CompleteProfileView completeProfileView = presenter.viewRef.get();
                if (completeProfileView != null) {
                    CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                    completeProfileFragment.setLastName(lastName);
                }
            }

            String email = presenter.email;
            if (email != null) {
                CompleteProfileView completeProfileView = presenter.viewRef.get();
                if (completeProfileView != null) {
                    CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                    completeProfileFragment.setEmail(email);
                }
            }

            Country country = presenter.selectedCountry;
            if (country != null) {
                String countryName = country.name;
                if (countryName != null) {
                    CompleteProfileView completeProfileView = presenter.viewRef.get();
                    if (completeProfileView != null) {
                        CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                        completeProfileFragment.setCountry(countryName, false);
                    }
                }
            }

            String password = presenter.password;
            if (password != null) {
                CompleteProfileView completeProfileView = presenter.viewRef.get();
                if (completeProfileView != null) {
                    CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                    SignFlowEditText editText = (SignFlowEditText) completeProfileFragment.findCachedViewById(R.id.password_input_field);
                    if (editText != null) {
                        EditText edit = editText.getEditText();
                        if (edit != null) {
                            edit.setText(password);
                        }
                    }
                }
            }

        }
    }

    /**
     * Does nothing when the Next button is not found.
     */
    public void setNextEnabled(boolean isEnabled) {
        Button button = (Button) this.findCachedViewById(R.id.btn_next);
        if (button != null) {
            button.setEnabled(isEnabled);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        } else {
            // With attachToRoot false, the inflated view is returned rather than attached here, so
            // the fragment manager can add it to the container.
            return inflater.inflate(com.brivorix.R.layout.fragment_complete_profile, container, false);
        }
    }

    /**
     * When jump is true, focus moves on to the password field after the country text is written.
     */
    public void setCountry(String userCountry, boolean jump) {
        if (userCountry == null) {
            Intrinsics.checkNotNullParameter(userCountry, "userCountry");
            throw null;
        } else {
            SignFlowEditText editText = (SignFlowEditText) this.findCachedViewById(R.id.country_input_field);
            if (editText != null) {
                EditText edit = editText.getEditText();
                if (edit != null) {
                    edit.setText(userCountry);
                }
            }

            if (jump) {
                SignFlowEditText passwordField = (SignFlowEditText) this.findCachedViewById(R.id.password_input_field);
                if (passwordField != null) {
                    passwordField.requestFocus();
                }
            }

        }
    }

    // View created: sizes the layout to the screen, wires the fields and fills in a social profile.
    @Override
    @SuppressLint(value = {"ClickableViewAccessibility"})
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        } else {
            // The logo is a square 31% of the screen width wide. For example, a width of 1080
            // gives 334.8, which the cast truncates to 334.
            int logoSize = (int) (BaseApplication.Companion.getScreenWidth() * 0.31);
            ImageView logoImage = (ImageView) this.findCachedViewById(R.id.logo_image);
            if (logoImage != null) {
                FormUtils.setViewSize(logoImage, logoSize, logoSize);
            }

            // For example, a screen 1920 high gives 113.28, truncated to 113.
            int bottomSpaceHeight = (int) (BaseApplication.Companion.getScreenHeight() * 0.059);
            Space bottomSpace = (Space) this.findCachedViewById(R.id.bottom_space);
            if (bottomSpace != null) {
                FormUtils.setSpaceHeight(bottomSpace, bottomSpaceHeight);
            }

            // For example, a screen 1920 high gives 360.96, truncated to 360.
            int logoTopSpaceHeight = (int) (BaseApplication.Companion.getScreenHeight() * 0.188);
            Space space = (Space) this.findCachedViewById(R.id.logo_top_space);
            if (space != null) {
                FormUtils.setSpaceHeight(space, logoTopSpaceHeight);
            }

            // For example, a screen 1920 high gives 124.8, truncated to 124.
            int detailsLabelSpaceHeight = (int) (BaseApplication.Companion.getScreenHeight() * 0.065);
            Space detailsLabelSpace = (Space) this.findCachedViewById(R.id.details_label_space);
            if (detailsLabelSpace != null) {
                FormUtils.setSpaceHeight(detailsLabelSpace, detailsLabelSpaceHeight);
            }

            Button nextButton = (Button) this.findCachedViewById(R.id.btn_next);
            if (nextButton != null) {
                // Every view creation wires the same listener instance held in the field above.
                nextButton.setOnClickListener(nextClickListener);
            }

            CompleteProfilePresenter presenter = this.mPresenter;
            if (presenter != null) {
                // Each watcher is attached only when the presenter and that watcher both exist and
                // the field is in the layout.
                SignFlowEditText.TextDelegate watcher = presenter.nameWatcher;
                if (watcher != null) {
                    SignFlowEditText textField = (SignFlowEditText) this.findCachedViewById(R.id.name_input_field);
                    if (textField != null) {
                        textField.setDelegate(watcher);
                    }
                }
            }

            presenter = this.mPresenter;
            if (presenter != null) {
                SignFlowEditText.TextDelegate watcher = presenter.surnameWatcher;
                if (watcher != null) {
                    SignFlowEditText lastNameField = (SignFlowEditText) this.findCachedViewById(R.id.last_name_input_field);
                    if (lastNameField != null) {
                        lastNameField.setDelegate(watcher);
                    }
                }
            }

            presenter = this.mPresenter;
            if (presenter != null) {
                SignFlowEditText.TextDelegate emailWatcher = presenter.emailWatcher;
                if (emailWatcher != null) {
                    SignFlowEditText emailField = (SignFlowEditText) this.findCachedViewById(R.id.email_input_field);
                    if (emailField != null) {
                        emailField.setDelegate(emailWatcher);
                    }
                }
            }

            SignFlowEditText countryField = (SignFlowEditText) this.findCachedViewById(R.id.country_input_field);
            if (countryField != null) {
                EditText edit = countryField.getEditText();
                if (edit != null) {
                    // Gaining focus opens the place dialog. The click listeners below also cover
                    // taps on a field that already has focus, since its focus does not change
                    // then. showCountryPicker toggles, so a second trigger while the dialog is shown
                    // removes it.
                    edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public final void onFocusChange(View view, boolean hasFocus) {
                            if (hasFocus) {
                                showCountryPicker(CompleteProfileFragment.this);
                            }
                        }
                    });
                }

                edit = countryField.getEditText();
                if (edit != null) {
                    // Both index values lead to showCountryPicker, so a tap on the edit text and a
                    // tap on its container behave the same.
                    edit.setOnClickListener(new ClickRedirector(0, this));
                }

                countryField.setOnClickListener(new ClickRedirector(1, this));
            }

            presenter = this.mPresenter;
            if (presenter != null) {
                SignFlowEditText.TextDelegate passwordWatcher = presenter.passwordWatcher;
                if (passwordWatcher != null) {
                    SignFlowEditText passwordField = (SignFlowEditText) this.findCachedViewById(R.id.password_input_field);
                    if (passwordField != null) {
                        passwordField.setDelegate(passwordWatcher);
                    }
                }
            }

            presenter = this.mPresenter;
            if (presenter != null) {
                Bundle args = this.getArguments();
                // Without arguments the type is null. A null type matches neither name, so no
                // profile is pre-filled and the password is masked. At submit, a null type skips
                // the password checks and the verification e-mail, as the social type does.
                presenter.registerType = args != null ? args.getString("key_user_register_type") : null;
                // The comparison ignores case, so the argument only has to match the enum name
                // letter for letter.
                boolean isSocialReg = StringsKt.equals(presenter.registerType, RegisterType.REGISTER_TYPE_SOCIAL.name(), true);
                if (isSocialReg) {
                    // The profile is only present when the two-argument factory was used. Without
                    // it nothing is pre-filled, but the password is still shown.
                    RegistrationData registrationData = args != null ? (RegistrationData)
                            args.getParcelable("key_register_user_profile") : null;
                    if (registrationData != null) {
                        CompleteProfileView completeProfileView = presenter.viewRef.get();

                        if (completeProfileView != null) {
                            CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                            // Null profile fields become empty strings because the setters throw
                            // on null.
                            String name = registrationData.firstName;
                            if (name == null) {
                                name = "";
                            }
                            completeProfileFragment.setName(name);
                        }

                        completeProfileView = presenter.viewRef.get();
                        if (completeProfileView != null) {
                            CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                            String lastName = registrationData.lastName;
                            if (lastName == null) {
                                lastName = "";
                            }

                            completeProfileFragment.setLastName(lastName);
                        }

                        completeProfileView = presenter.viewRef.get();
                        if (completeProfileView != null) {
                            CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                            String email = registrationData.email;
                            if (email == null) {
                                email = "";
                            }

                            completeProfileFragment.setEmail(email);
                        }

                        completeProfileView = presenter.viewRef.get();
                        if (completeProfileView != null) {
                            CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                            String country = registrationData.country;
                            if (country == null) {
                                country = "";
                            }
                            completeProfileFragment.setCountry(country, false);
                        }

                        // The provider, provider id and google access token are kept in the
                        // presenter until saveProfile receives them.
                        presenter.provider = registrationData.provider;
                        presenter.socialProviderId = registrationData.socialProviderId;
                        presenter.googleAccessToken = registrationData.googleAccessToken;
                    }

                    // Social registration shows the password unmasked.
                    CompleteProfileView completeProfileView = presenter.viewRef.get();
                    if (completeProfileView != null) {
                        ((CompleteProfileFragment) completeProfileView).setPasswordMasked(false);
                    }

                } else {
                    // Every type other than social, including a null type, masks the password.
                    CompleteProfileView completeProfileView = presenter.viewRef.get();
                    if (completeProfileView != null) {
                        ((CompleteProfileFragment) completeProfileView).setPasswordMasked(true);
                    }
                }
            }

        }
    }

    @Override
    public void onCountrySelected(NamedItem item) {
        CompleteProfilePresenter presenter = this.mPresenter;
        if (presenter != null) {
            // A selected item that is not a Country clears the selection, and the field text is
            // then left as it was.
            Country selectedOption = (Country) (item instanceof Country ? item : null);
            presenter.selectedCountry = selectedOption;
            Country country = presenter.selectedCountry;
            if (country != null) {
                String countryName = country.name;
                if (countryName != null) {
                    // For a social registration focus stays on the country field. For any other
                    // type, setCountry with jump true moves focus to the password field.
                    if (StringsKt.equals(presenter.registerType, RegisterType.REGISTER_TYPE_SOCIAL.name(), true)) {
                        CompleteProfileView completeProfileView = presenter.viewRef.get();
                        if (completeProfileView != null) {
                            CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                            completeProfileFragment.setCountry(countryName, false);
                        }
                    } else {
                        CompleteProfileView completeProfileView = presenter.viewRef.get();
                        if (completeProfileView != null) {
                            CompleteProfileFragment completeProfileFragment = (CompleteProfileFragment) completeProfileView;
                            completeProfileFragment.setCountry(countryName, true);
                        }
                    }
                }
            }

            // Runs even when the selection was just cleared, so the submit state also reflects a
            // removed country.
            presenter.updateSubmitState();
        }
    }

    @Override
    public void onCitySelected(NamedItem item) {
    }

    // Closes the place dialog if it is shown, otherwise opens it for the selected country.
    public static final void showCountryPicker(CompleteProfileFragment fragment) {
        // The dialog is found by its tag in the child fragment manager. This is what makes each
        // trigger toggle the dialog rather than stack a new copy.
        Fragment shownDialog = fragment.getChildFragmentManager()
                .findFragmentByTag(SelectPlaceDialog.Companion.getTag());
        if (shownDialog != null) {
            FragmentTransaction transaction = fragment.getChildFragmentManager()
                    .beginTransaction();
            transaction.remove(shownDialog);
            // commitAllowingStateLoss does not throw when the state has already been saved, but
            // the change may then be lost if the state is restored.
            transaction.commitAllowingStateLoss();
        } else {
            CompleteProfilePresenter presenter = fragment.mPresenter;
            if (presenter != null) {
                Country country = presenter.selectedCountry;
                Integer selectedId;
                int countryId;
                // The dialog starts from the selected country's id. When there is no selection or
                // its id is null, it receives -1.
                if (country != null && (selectedId = country.id) != null) {
                    countryId = selectedId;
                } else {
                    countryId = -1;
                }
                SelectPlaceDialog dialog = SelectPlaceDialog.Companion.newInstance(countryId);
                FragmentTransaction transaction = fragment.getChildFragmentManager()
                        .beginTransaction();
                transaction.add(dialog, SelectPlaceDialog.Companion.getTag());
                transaction.commitAllowingStateLoss();
            }
        }

    }

    /**
     * The host implements this to receive the result. In the code here, onEmailSubmitted is called
     * after a non-e-mail registration has been saved.
     */
    public interface ProfileCallbacks {
        void onRegisterNext(String email);
        void onEmailSubmitted(String email);
    }

    public static final class Factory {

        /**
         * The profile parcel is stored next to the type. It may be null, in which case
         * onViewCreated pre-fills nothing.
         */
        public final CompleteProfileFragment newInstance(String registerType, RegistrationData registrationData) {
            if (registerType == null) {
                Intrinsics.checkNotNullParameter(registerType, "registerType");
                throw null;
            }

            CompleteProfileFragment fragment = new CompleteProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_user_register_type", registerType);
            bundle.putParcelable("key_register_user_profile", registrationData);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Stores only the register type, so onViewCreated finds no profile to pre-fill.
         */
        public final CompleteProfileFragment newInstance(String registerType) {
            if (registerType == null) {
                Intrinsics.checkNotNullParameter(registerType, "registerType");
                throw null;
            }

            CompleteProfileFragment fragment = new CompleteProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_user_register_type", registerType);
            fragment.setArguments(bundle);
            return fragment;
        }

        public Factory(DefaultConstructorMarker marker) {
        }
    }

}
