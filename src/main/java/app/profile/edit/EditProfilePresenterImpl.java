package app.profile.edit;

import android.content.Context;
import android.text.Editable;

import app.model.Option;
import app.model.RegistrationData;

import c.f.d.a.g0.v;

import com.brivorix.widget.SignFlowEditText;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import k.r.c.i_2;
import k.r.c.k_2;
import k.r.c.n_2;
import k.t.f_2;

/**
 * Keeps two copies of each field: the originals loaded from profile data, and the *Input values
 * edited on screen. Update compares each pair before sending anything.
 */
public final class EditProfilePresenterImpl implements EditProfilePresenter {
    public static final f_2[] delegates;
    public final k.d model;
    /**
     * Context and view are held weakly. Every get() may return null once the fragment is gone.
     */
    public WeakReference<Context> contextRef;
    public WeakReference<EditProfileView> viewRef;
    public String firstName;
    public String lastName;
    public String country;
    public String city;
    public String dateOfBirth;
    public static final String TAG;
    public RegistrationData profileData;
    public Option selectedCountry;
    public String firstNameInput;
    public String lastNameInput;
    public String countryInput;
    public String cityInput;
    public String dobInput;
    public final SignFlowEditText.TextDelegate firstNameWatcher;
    public final SignFlowEditText.TextDelegate lastNameWatcher;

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
            // The factory hands v.a a way to build this presenter's PresenterHolder. The update
            // click reads it through model.getValue().
            final class ModelFactory extends i_2 implements k.r.b.a {
                @Override
                public Object invoke() {
                    return new PresenterHolder(EditProfilePresenterImpl.this);
                }

                public ModelFactory() {
                    super(0);
                }
            }
            this.model = v.a(new ModelFactory());
            // An empty default, so the fragment can read profileData even when no arguments were
            // passed.
            this.profileData = new RegistrationData();
            this.firstNameWatcher = new SignFlowEditText.TextDelegate() {
                @Override
                public void onTextUpdated(Editable text) {
                    EditProfilePresenterImpl presenter = EditProfilePresenterImpl.this;
                    String value;
                    if (text != null) {
                        value = text.toString();
                    } else {
                        value = null;
                    }

                    if (value == null) {
                        // Null text becomes an empty string, which the update check still reports
                        // as a missing first name.
                        value = "";
                    }

                    presenter.firstNameInput = value;
                }
            };
            this.lastNameWatcher = new SignFlowEditText.TextDelegate() {
                @Override
                public void onTextUpdated(Editable text) {
                    EditProfilePresenterImpl presenter = EditProfilePresenterImpl.this;
                    String value;
                    if (text != null) {
                        value = text.toString();
                    } else {
                        value = null;
                    }

                    // Null text becomes an empty string, which the update check still reports as a
                    // missing last name.
                    if (value == null) {
                        value = "";
                    }

                    presenter.lastNameInput = value;
                }
            };
        }
    }

    /**
     * Returns -1 when no country is picked. selectedCountry is set only by the country dialog, not
     * from profileData.
     */
    public int getCountryId() {
        Option country = this.selectedCountry;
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
        f_2[] properties = new f_2[1];
        k_2 modelProperty = new k_2(n_2.a(EditProfilePresenterImpl.class), "model", "getModel()Lcom/brivorix/modules/edit_profile/EditProfileModel;");
        n_2.a.a(modelProperty);
        properties[0] = modelProperty;
        delegates = properties;
        // TAG is the class simple name, EditProfilePresenterImpl.
        String simpleName = EditProfilePresenterImpl.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "EditProfilePresenter::class.java.simpleName");
        TAG = simpleName;
    }
}
