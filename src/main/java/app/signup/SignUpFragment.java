/*
 * Drives the sign-up screen's four buttons. onCreate builds the presenter before onViewCreated
 * wires the clicks, the Facebook callback manager and the Google client, so the Facebook callback
 * receives the presenter made earlier. Both social flows come back through onActivityResult.
 * Facebook results go to the callback manager. An OK Google result copies the account's profile
 * into the presenter and starts the token exchange. Progress shown for Google is cleared here on
 * cancel or failure, and otherwise by the login callbacks through showProgress and showError.
 */
package app.signup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.signin.FacebookLoginCallback;
import app.util.FormUtils;

import com.brivorix.R;
import com.brivorix.modules.complete_profile.CompleteProfileActivity;
import com.brivorix.modules.signin.SignInActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import java.util.Arrays;

/**
 * The sign-up screen (SignUpActivity, and the last onboarding page): sign up with e-mail (the
 * complete-profile form), with Google or with Facebook (signed in at once when the account is
 * known, else on to the social registration), or go to sign-in.
 */
public final class SignUpFragment extends Fragment implements LoginLoadingView, View.OnClickListener {

    /**
     * Request code that lets onActivityResult tell the Google sign-in result apart.
     */
    private static final int GOOGLE_SIGN_IN_CODE = 2;

    /**
     * Shared factory with no state; each newInstance call returns a fresh fragment with no
     * arguments.
     */
    public static final Factory FACTORY = new Factory();

    /**
     * Null until onViewCreated; onActivityResult checks for that before forwarding.
     */
    public CallbackManager callbackManager;
    /**
     * Stays null when onCreate finds no context; onActivityResult tests for null before using it.
     */
    public SignUpPresenter presenter;
    /**
     * Built in onViewCreated; onClick uses it without a null check, which holds because the
     * buttons exist only after the view is created.
     */
    public GoogleSignInClient googleClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sign_up, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        if (context != null) {
            // The presenter keeps both the context and this fragment only through weak references.
            presenter = new SignUpPresenter(context, this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.btn_sign_up_with_email).setOnClickListener(this);
        view.findViewById(R.id.btn_sign_up_with_google).setOnClickListener(this);
        view.findViewById(R.id.btn_sign_up_with_facebook).setOnClickListener(this);
        view.findViewById(R.id.btn_show_sign_in_screen).setOnClickListener(this);

        // onActivityResult feeds the callback manager every result.
        callbackManager = CallbackManager.Factory.create();
        // LoginManager is a singleton, so every new view registers its own fresh callback manager
        // and callback on it.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(presenter));

        // The same Google options as on the sign-in screen.
        GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // requestServerAuthCode asks Google for a one-time code for GOOGLE_SERVER_CLIENT_ID, which
        // signInWithGoogleToken later exchanges. requestId, requestProfile and requestEmail make
        // the id, names and e-mail available on the account read in onActivityResult.
        gso.requestId();
        gso.requestProfile();
        gso.requestEmail();
        gso.requestServerAuthCode(SignUpPresenter.GOOGLE_SERVER_CLIENT_ID);
        googleClient = GoogleSignIn.getClient(view.getContext(), gso.build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            // Every result is forwarded, Google's included; the callback manager acts only on the
            // Facebook request codes it knows.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Three cases: an OK Google result starts the token sign-in; any non-OK result, from
        // either flow, hides the progress; an OK result with another request code changes nothing
        // here.
        if (resultCode == Activity.RESULT_OK && requestCode == GOOGLE_SIGN_IN_CODE) {
            // The field is read once, so the null check and every later use refer to the same
            // presenter.
            SignUpPresenter presenter = this.presenter;
            if (presenter != null) {
                try {
                    // Account fields are copied into the presenter before the token sign-in starts.
                    GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                    presenter.email = account.getEmail();
                    presenter.firstName = account.getGivenName();
                    presenter.lastName = account.getFamilyName();
                    presenter.userId = account.getId();
                    // The server auth code is what gets exchanged; the fields copied above are
                    // read later by the login callback.
                    presenter.signInWithGoogleToken(account.getServerAuthCode());
                } catch (Exception e) {
                    // getResult throws ApiException when the sign-in failed; any failure here only
                    // hides the progress and shows no error.
                    showProgress(false);
                }
            }
        } else if (resultCode != Activity.RESULT_OK) {
            // For example, backing out of the Google account chooser gives RESULT_CANCELED, and
            // the overlay goes away.
            showProgress(false);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        Context context = getContext();
        if (context == null) {
            // A detached fragment has no context, so the click starts nothing.
            return;
        }
        if (viewId == R.id.btn_sign_up_with_email) {
            CompleteProfileActivity.Companion.startEmailRegistration(context);
        } else if (viewId == R.id.btn_sign_up_with_google) {
            // A non-OK result clears the progress in onActivityResult.
            showProgress(true);
            // Signing out first makes the account chooser appear again instead of silently reusing
            // the last account.
            googleClient.signOut();
            // Request code 2 routes the result back to this fragment's onActivityResult.
            startActivityForResult(googleClient.getSignInIntent(), GOOGLE_SIGN_IN_CODE, null);
        } else if (viewId == R.id.btn_sign_up_with_facebook) {
            // Clearing the current token first makes the login ask again instead of reusing an
            // earlier session's token.
            AccessToken.setCurrentAccessToken(null);
            // Asks for e-mail, public profile and location; passing this fragment sends the result
            // to its onActivityResult and from there to the callback manager.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile", "user_location"));
        } else if (viewId == R.id.btn_show_sign_in_screen) {
            // Finishing means back does not return to sign-up (or to onboarding).
            SignInActivity.launcher.start(context);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    //region LoginLoadingView
    @Override
    public void showProgress(boolean isShow) {
        // After detach getActivity is null, and both show and hide do nothing.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (isShow) {
                // FormUtils shows the overlay only when the activity is a ProgressActivity.
                FormUtils.showProgress(activity);
            } else {
                FormUtils.hideProgress(activity);
            }
        }
    }

    @Override
    public void showError(String errorMessage) {
        // The toast is shown only while the fragment is attached and not being removed.
        Context context = getContext();
        if (isAdded() && !isRemoving() && context != null) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
    //endregion

    public static final class Factory {
        /**
         * Plain constructor call; no arguments bundle is set.
         */
        public final SignUpFragment newInstance() {
            return new SignUpFragment();
        }
    }
}
