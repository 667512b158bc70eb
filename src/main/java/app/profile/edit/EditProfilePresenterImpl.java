/*
 * Holds the edit-profile state shared by the fragment, its click listener and the update request.
 * The view and context are held weakly, and profileData starts as a fresh RegistrationData until
 * the fragment replaces it. The strings work in pairs: firstName, lastName, country, city and
 * dateOfBirth keep the loaded values, the Input fields keep what the form currently holds, and the
 * update click compares the two. The name watchers fill their Input fields from typed text, and
 * the fragment's selection callbacks fill countryInput and cityInput. The PresenterHolder used to
 * send the request is built lazily on first use.
 */
package app.profile.edit;

import android.content.Context;
import android.text.Editable;

import app.model.Country;
import app.model.RegistrationData;

import com.brivorix.widget.SignFlowEditText;

import java.lang.ref.WeakReference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class EditProfilePresenterImpl implements EditProfilePresenter {
    /**
     * Holds one entry, the reflective reference to the model property, filled in the static block.
     */
    public static final KProperty[] delegates;
    public final Lazy model;
    public WeakReference<Context> contextRef;
    public WeakReference<EditProfileView> viewRef;
    public String firstName;
    public String lastName;
    public String country;
    public String city;
    public String dateOfBirth;
    public static final String TAG;
    public RegistrationData profileData;
    /**
     * Set only by onCountrySelected, and the only source of getCountryId.
     */
    public Country selectedCountry;
    public String firstNameInput;
    public String lastNameInput;
    public String countryInput;
    public String cityInput;
    public String dobInput;
    public final SignFlowEditText.TextDelegate firstNameWatcher;
    public final SignFlowEditText.TextDelegate lastNameWatcher;

    /**
     * A null context or view throws before any field is set.
     */
    public EditProfilePresenterImpl(Context context, EditProfileView view) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        } else {
            this.contextRef = new WeakReference<>(context);
            this.viewRef = new WeakReference<>(view);
            // The factory hands LazyKt.lazy a way to build this presenter's PresenterHolder. The
            // update click reads it through model.getValue().
            final class ModelFactory extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    return new PresenterHolder(EditProfilePresenterImpl.this);
                }

                public ModelFactory() {
                    super(0);
                }
            }
            // LazyKt.lazy builds the holder on the first getValue() and returns the same instance
            // afterwards.
            this.model = LazyKt.lazy(new ModelFactory());
            this.profileData = new RegistrationData();
            this.firstNameWatcher = new SignFlowEditText.TextDelegate() {
                @Override
                public void onTextUpdated(Editable text) {
                    String value;
                    if (text != null) {
                        value = text.toString();
                    } else {
                        value = null;
                    }

                    // Null text becomes "", so after any update firstNameInput is non-null, and an
                    // emptied field fails validation as empty.
                    if (value == null) {
                        value = "";
                    }

                    EditProfilePresenterImpl.this.firstNameInput = value;
                }
            };
            this.lastNameWatcher = new SignFlowEditText.TextDelegate() {
                @Override
                public void onTextUpdated(Editable text) {
                    String value;
                    if (text != null) {
                        value = text.toString();
                    } else {
                        value = null;
                    }

                    // The same rule applies to the last name: null text is stored as "".
                    if (value == null) {
                        value = "";
                    }

                    EditProfilePresenterImpl.this.lastNameInput = value;
                }
            };
        }
    }

    /**
     * Returns the picked country's id, or -1 when no country is picked or its id is null. Example:
     * a Country with id 7 gives 7; after only the loaded data, selectedCountry is null, so the
     * result is -1.
     */
    public int getCountryId() {
        Country country = this.selectedCountry;
        Integer id;
        if (country != null) {
            id = country.id;
            if (id != null) {
                return id.intValue();
            }
        }

        return -1;
    }

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl modelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EditProfilePresenterImpl.class), "model", "getModel()Lcom/brivorix/modules/edit_profile/EditProfileModel;");
        Reflection.property1(modelProperty);
        properties[0] = modelProperty;
        delegates = properties;
        // TAG is the class's simple name.
        String simpleName = EditProfilePresenterImpl.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "EditProfilePresenter::class.java.simpleName");
        TAG = simpleName;
    }
}
