/*
 * Drives the profile screen: it fetches the logged-in user's info through WebApiClient, shows or
 * hides progress and errors on ProfileFragment, and opens EditProfileActivity with the current
 * profile. Context and view are held only weakly, and each view update is skipped once the view is
 * gone. A lazily built PresenterRef holds this presenter so that callbacks such as ProfileCallback
 * can be built on it. userProfile is one RegistrationData for the presenter's whole life:
 * setUserProfile writes into it and openEditProfile passes it on.
 */
package app.profile;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.model.RegistrationData;
import app.share.callbacks.ProfileCallback;
import app.network.api.WebApiClient;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;

import com.brivorix.modules.edit_profile.EditProfileActivity;

import java.lang.ref.WeakReference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ProfilePresenter implements ProfilePresenterContract {
    public static final KProperty[] $$delegatedProperties;
    public static final String logTag;
    public final WeakReference<Context> contextRef;
    public final WeakReference<ProfileView> viewRef;
    public boolean loading;
    public final Lazy modelDelegate;
    /**
     * Never replaced; only its fields change.
     */
    public final RegistrationData userProfile;

    /**
     * Created lazily on first use. Later calls return the same PresenterRef.
     */
    public final PresenterRef getModel() {
        Lazy modelDelegate = this.modelDelegate;
        KProperty property = $$delegatedProperties[0];
        return (PresenterRef) modelDelegate.getValue();
    }

    /**
     * The same holder as getModel(): the listeners of the profile screen build their request
     * callbacks on the presenter it holds.
     */
    public final PresenterRef getPresenterRef() {
        return getModel();
    }

    public final void loadProfile() {
        String userId = AppPreferences.Companion.getLoggedUser();
        // The user, the session and the token must all exist; if any is missing, there is no
        // progress and no request.
        if (userId != null) {
            UserSessionPreferences session = UserSessionPreferences.Companion.forUser(userId);
            if (session != null) {
                String accessToken = session.getAccessToken();
                if (accessToken != null) {
                    ProfileView view = viewRef.get();
                    // Progress is turned on before the request; hideProgress, showNoConnection and
                    // onRequestError each turn it off.
                    if (view != null) {
                        ((ProfileFragment) view).showProgress(true);
                    }
                    // No request is made once the presenter held by PresenterRef is gone.
                    ProfilePresenterContract presenter = getModel().presenterRef.get();
                    if (presenter != null) {
                        Intrinsics.checkNotNullExpressionValue(presenter, "presenterRef.get() ?: return");
                        ProfileCallback callback = new ProfileCallback(presenter);
                        WebApiClient.getInstance().getUserInfo(userId, accessToken, callback);
                    }
                }
            }
        }
    }

    public void hideProgress() {
        ProfileView view = viewRef.get();
        if (view != null) {
            ((ProfileFragment) view).showProgress(false);
        }
    }

    public void showNoConnection() {
        ProfileView view = viewRef.get();
        if (view != null) {
            ((ProfileFragment) view).showProgress(false);
        }
        // The message needs a live context; without one the progress is still hidden but no error
        // is shown.
        Context ctx = contextRef.get();
        if (ctx != null) {
            String message = ctx.getString(com.brivorix.R.string.no_connection_message);
            ProfileView currentView = viewRef.get();
            if (currentView != null) {
                ((ProfileFragment) currentView).showError(message);
            }
        }
    }

    public void openEditProfile() {
        RegistrationData userProfile = this.userProfile;
        ProfileView view = viewRef.get();
        if (view != null) {
            Fragment fragment = (ProfileFragment) view;
            if (userProfile == null) {
                Intrinsics.checkNotNullParameter(userProfile, "userProfile");
                throw null;
            }
            Intent intent = new Intent(fragment.getContext(), EditProfileActivity.class);
            // CLEAR_TOP: if EditProfileActivity is already in the task, the activities above it
            // are closed and that instance receives the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key_user_profile_to_edit", userProfile);
            // Request code 1 returns to this fragment's onActivityResult.
            fragment.startActivityForResult(intent, 1, null);
        }
    }

    /**
     * Overwrites all five fields, nulls included; the next openEditProfile passes these values.
     */
    public final void setUserProfile(String firstName, String lastName, String country, String city, String dob) {
        RegistrationData profile = this.userProfile;
        profile.firstName = firstName;
        profile.lastName = lastName;
        profile.country = country;
        profile.city = city;
        profile.dob = dob;
    }

    public void onRequestError(Exception error) {
        if (error == null) {
            Intrinsics.checkNotNullParameter(error, "error");
            throw null;
        }
        ProfileView view = viewRef.get();
        if (view != null) {
            ProfileFragment profileFragment = (ProfileFragment) view;
            profileFragment.showProgress(false);
            String message = error.getMessage();
            // A null exception message is shown as an empty string.
            profileFragment.showError(message == null ? "" : message);
        }
        new StringBuilder().append(logTag).append(" onRequestError ").append(error).toString();
    }

    static {
        // Builds the reflective property reference and the log tag once, when the class loads.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProfilePresenter.class), "model",
                "getModel()Lcom/brivorix/modules/my_profile/MyProfileModel;");
        Reflection.property1(property);
        properties[0] = property;
        $$delegatedProperties = properties;
        String simpleName = ProfilePresenter.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "MyProfilePresenter::class.java.simpleName");
        logTag = simpleName;
    }

    public ProfilePresenter(Context context, ProfileView view) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        this.contextRef = new WeakReference<Context>(context);
        this.viewRef = new WeakReference<ProfileView>(view);
        // Lazily creates the model bound to this presenter.
        final class ModelFactory extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return new PresenterRef(ProfilePresenter.this);
            }

            public ModelFactory() {
                super(0);
            }
        }
        // Kotlin lazy: the PresenterRef is built on the first getModel and then reused.
        this.modelDelegate = LazyKt.lazy(new ModelFactory());
        // Starts empty until setUserProfile fills it.
        this.userProfile = new RegistrationData();
    }
}
