/*
 * Keeps the complete-profile form's values and decides whether the next button is enabled. Text
 * watchers for first name, surname, email and password store each edit and then call
 * updateSubmitState. That check requires first name, email and country name, and also password
 * when registration is by email. The fragment and context are held weakly. RegisterRequestCallback
 * reads these fields when registration succeeds, and getProfileSaver lazily creates the
 * ProfileSaver model.
 */
package app.profile.complete;

import android.content.Context;
import android.text.Editable;

import app.model.Country;

import com.brivorix.widget.SignFlowEditText;

import java.lang.ref.WeakReference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public final class CompleteProfilePresenter implements CompleteProfileContract {
    // Kotlin metadata for the lazily created model
    public static final KProperty[] $$delegatedProperties;
    /**
     * Prefix for the log strings built in RegisterRequestCallback.
     */
    public static final String TAG = CompleteProfilePresenter.class.getSimpleName();

    public final WeakReference<CompleteProfileView> viewRef;
    public final WeakReference<Context> contextRef;

    public String firstName;
    public String lastName;
    public String email;
    public String password;
    public String googleAccessToken;

    /**
     * Only its name is checked for submit state and copied into the registration data.
     */
    public Country selectedCountry;
    /**
     * On successful registration provider and socialProviderId are saved in the temporary
     * profile.
     */
    public String provider;
    public String socialProviderId;
    /**
     * Compared case-insensitively with RegisterType names; any other value, including null, gets
     * the rules without a password.
     */
    public String registerType;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CompleteProfilePresenter.class), "model",
                "getModel()Lcom/brivorix/modules/complete_profile/CompleteProfileModel;");
        Reflection.property1(property);
        properties[0] = property;
        $$delegatedProperties = properties;
    }

    public CompleteProfilePresenter(final Context context, final CompleteProfileView view){
        contextRef = new WeakReference<>(context);
        viewRef = new WeakReference<>(view);
    }

    public final void updateSubmitState() {
        // Example: with registerType "register_type_email" and first name, email and country set
        // but the password empty, next stays disabled; the same state with REGISTER_TYPE_SOCIAL
        // enables it. lastName is never required.
        if (StringsKt.equals(registerType, RegisterType.REGISTER_TYPE_EMAIL.name(), true)) {
            if ((firstName == null || firstName.length() == 0) ||
                    (email == null || email.length() == 0) ||
                    (selectedCountry == null|| selectedCountry.name == null || selectedCountry.name.length() == 0) ||
                    (password == null || password.length() == 0)) {
                CompleteProfileView view = viewRef.get();
                // The weak view may already be gone, in which case the button state is left as it
                // is.
                if (view != null) ((CompleteProfileFragment) view).setNextEnabled(false);
            } else {
                CompleteProfileView view = viewRef.get();
                if (view != null) ((CompleteProfileFragment) view).setNextEnabled(true);
            }
        }
        else {
            if ((firstName == null || firstName.length() == 0) ||
                    (email == null || email.length() == 0) ||
                    (selectedCountry == null|| selectedCountry.name == null || selectedCountry.name.length() == 0)) {
                CompleteProfileView view = viewRef.get();
                if (view != null) ((CompleteProfileFragment) view).setNextEnabled(false);
            } else {
                CompleteProfileView view = viewRef.get();
                if (view != null) ((CompleteProfileFragment) view).setNextEnabled(true);
            }
        }
    }

    /**
     * Created on the first getProfileSaver call; nothing in this class builds it earlier.
     */
    public final Lazy modelDelegate = LazyKt.lazy(new Function0() {
        @Override
        public Object invoke() {
            return new ProfileSaver(CompleteProfilePresenter.this);
        }
    });

    public final SignFlowEditText.TextDelegate nameWatcher = new SignFlowEditText.TextDelegate() {
        @Override
        public void onTextUpdated(Editable editable) {
            // A null editable is stored as an empty string, which the submit check treats as
            // missing.
            firstName = (editable != null) ? editable.toString() : "";
            updateSubmitState();
        }
    };

    public final SignFlowEditText.TextDelegate surnameWatcher = new SignFlowEditText.TextDelegate() {
        @Override
        public void onTextUpdated(Editable editable) {
            // Surname edits re-run the check even though lastName does not affect it.
            lastName = (editable != null) ? editable.toString() : "";
            updateSubmitState();
        }
    };

    public final SignFlowEditText.TextDelegate emailWatcher = new SignFlowEditText.TextDelegate() {
        @Override
        public void onTextUpdated(Editable editable) {
            email = (editable != null) ? editable.toString() : "";
            updateSubmitState();
        }
    };

    public final SignFlowEditText.TextDelegate passwordWatcher = new SignFlowEditText.TextDelegate() {
        @Override
        public void onTextUpdated(Editable editable) {
            password = (editable != null) ? editable.toString() : "";
            updateSubmitState();
        }
    };

    /**
     * Returns the lazily built ProfileSaver, creating it on the first call and reusing it
     * afterwards.
     */
    public final ProfileSaver getProfileSaver() {
        Lazy modelDelegate = this.modelDelegate;
        KProperty property = $$delegatedProperties[0];
        return (ProfileSaver) modelDelegate.getValue();
    }

}
