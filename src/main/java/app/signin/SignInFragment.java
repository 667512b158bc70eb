/*
 * Runs the sign-in screen. onCreate builds the presenter. onViewCreated scales the layout, colours
 * the sign-up link, attaches text watchers and click handling, and prepares the Facebook and
 * Google clients. The watchers feed email and password into the presenter. onClick validates those
 * presenter fields and starts an email login through WebApiClient, or opens the Facebook, Google,
 * forgot-password or sign-up flow. Google results come back in onActivityResult under
 * GOOGLE_SIGN_IN_CODE. That method also hands every result to the Facebook CallbackManager.
 * setLoading shows and hides the progress indicator and clears field focus.
 */
package app.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.network.api.WebApiClient;
import app.signin.callback.SignInCallback;
import app.signup.LoginLoadingView;
import app.signup.SignUpPresenter;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import app.util.FormUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.brivorix.R;
import com.brivorix.core.BaseApplication;
import com.brivorix.modules.forgot_password.ForgotPasswordActivity;
import com.brivorix.modules.main_screen.root.MainScreenActivity;
import com.brivorix.modules.signup.SignUpActivity;
import com.brivorix.widget.SignFlowEditText;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.math.MathKt;
import kotlin.text.StringsKt;

public final class SignInFragment extends Fragment implements SignInView, LoginLoadingView, View.OnClickListener {

    /**
     * Request code for the Google sign-in screen; onActivityResult matches on it to pick out the
     * Google account result.
     */
    private static final int GOOGLE_SIGN_IN_CODE = 2;

    public static final Companion Companion = new Companion();

    /**
     * Created in onViewCreated. Facebook login results reach FacebookLoginCallback only through
     * this manager, when onActivityResult forwards them.
     */
    public CallbackManager callbackManager;
    /**
     * Stays null if onCreate had no context; each place here that uses it checks for null.
     * FacebookLoginCallback also reads it.
     */
    public SignInPresenterImpl presenter;
    /**
     * Built in onViewCreated when a context exists; the Google button signs out through it before
     * each new sign-in.
     */
    public GoogleSignInClient googleClient;
    /**
     * Maps view ids to views for findCachedViewById; onDestroyView clears it so a recreated view
     * is searched afresh.
     */
    public HashMap viewCache;

    //region Lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_in, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        if (context != null) {
            // The presenter receives this fragment as its view; onClick later reaches the fragment
            // again through presenter.viewRef.
            presenter = new SignInPresenterImpl(context, this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Square logo at 29% of the screen width, as on the first onboarding page; for example,
        // 1080 gives 313 px.
        int size = (int) (BaseApplication.instance.getScreenWidth() * 0.29);
        ImageView logoImage = (ImageView) findCachedViewById(R.id.logo_image);
        if (logoImage != null) {
            FormUtils.setSize(logoImage, size, size);
        }

        // Space above the logo is 18.8% of the screen height; for example, 1920 gives 360.96,
        // truncated to 360 px.
        int topMargin = (int) (BaseApplication.instance.getScreenHeight() * 0.188);
        Space logoTopSpace = (Space) findCachedViewById(R.id.logo_top_space);
        if (logoTopSpace != null) {
            FormUtils.setSpaceHeight(logoTopSpace, topMargin);
        }

        // Space above the sign-in label is 6.5% of the screen height; for example, 1920 gives
        // 124.8, so 124 px.
        int labelMargin = (int) (BaseApplication.instance.getScreenHeight() * 0.065);
        Space signInLabelSpace = (Space) findCachedViewById(R.id.sign_in_label_space);
        if (signInLabelSpace != null) {
            FormUtils.setSpaceHeight(signInLabelSpace, labelMargin);
        }

        Context context = getContext();
        if (context != null) {
            String signUpText = context.getString(R.string.show_sign_up_text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_blue));
            SpannableStringBuilder signUpSpannableString = new SpannableStringBuilder(signUpText);
            // Takes the part after the first '?', or the whole text if there is none; that part is
            // coloured blue. For example, "No account? Sign up" gives " Sign up".
            String signUpTextEnd = StringsKt.substringAfter(signUpText, '?', signUpText);

            try {
                // Case-insensitive search from index 0. With no '?', the suffix is the whole text,
                // it starts at 0, and the whole label is coloured.
                int signUpTextStart = StringsKt.indexOf(signUpText, signUpTextEnd, 0, true);
                // The span runs from start to start plus the suffix length; start 10 with length 8
                // colours characters 10 to 17. If the text ends in '?', the suffix is empty and
                // setSpan rejects the zero-length exclusive span. The catch then leaves the button
                // text unchanged.
                signUpSpannableString.setSpan(colorSpan, signUpTextStart, signUpTextEnd.length() + signUpTextStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView showSignUpButton = (TextView) findCachedViewById(R.id.btn_show_sign_up_screen);
                if (showSignUpButton != null) {
                    showSignUpButton.setText(signUpSpannableString);
                }

            } catch (Exception e) {
            }

        }

        // Set outside the try, so the sign-up button stays clickable even when colouring fails or
        // there is no context.
        TextView showSignUpButton = (TextView) findCachedViewById(R.id.btn_show_sign_up_screen);
        if (showSignUpButton != null) {
            showSignUpButton.setOnClickListener(this);
        }

        // The watchers copy every text change into presenter.email and presenter.password, and
        // validation in onClick reads those fields, not the views.
        SignFlowEditText emailInputField = (SignFlowEditText) findCachedViewById(R.id.email_input_field);
        if (emailInputField != null) {
            emailInputField.setDelegate(emailWatcher);
        }

        SignFlowEditText passwordInputField = (SignFlowEditText) findCachedViewById(R.id.password_input_field);
        if (passwordInputField != null) {
            passwordInputField.setDelegate(passwordWatcher);
        }

        Button signInButton = (Button) findCachedViewById(R.id.btn_sign_in);
        if (signInButton != null) {
            signInButton.setOnClickListener(this);
        }
        TextView forgotPasswordButton = (TextView) findCachedViewById(R.id.btn_forgot_password);
        if (forgotPasswordButton != null) {
            forgotPasswordButton.setOnClickListener(this);
        }
        Button facebookButton = (Button) findCachedViewById(R.id.btn_sign_in_with_facebook);
        if (facebookButton != null) {
            facebookButton.setOnClickListener(this);
        }
        // Second lookup of the same button, answered from viewCache; the 23 dp Facebook icon is
        // then placed beside its text.
        Button facebookIconButton = (Button) findCachedViewById(R.id.btn_sign_in_with_facebook);
        setButtonIcon(facebookIconButton, R.drawable.ic_facebook, 23, 23);
        Button googleButton = (Button) findCachedViewById(R.id.btn_sign_in_with_google);
        if (googleButton != null) {
            googleButton.setOnClickListener(this);
        }
        Button googleIconButton = (Button) findCachedViewById(R.id.btn_sign_in_with_google);
        setButtonIcon(googleIconButton, R.drawable.ic_google, 23, 23);

        // The callback is registered on the LoginManager singleton. It fires only when
        // onActivityResult passes results into this callbackManager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));

        Context signInContext = getContext();
        if (signInContext != null) {
            GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            gso.requestId();
            gso.requestProfile();
            gso.requestEmail();
            // Asks for a server auth code on top of ID, profile and email; onActivityResult passes
            // that code to signInWithGoogleToken.
            gso.requestServerAuthCode(SignUpPresenter.GOOGLE_SERVER_CLIENT_ID);

            googleClient = GoogleSignIn.getClient(signInContext, gso.build());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the view being destroyed; keeping them would return views of
        // a dead hierarchy after recreation.
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackManager callbackManager = this.callbackManager;
        if (callbackManager != null) {
            // Forwarded for every request code, before the Google check, so Facebook results are
            // handled whatever happens below.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Any result other than RESULT_OK, such as a cancelled Google chooser, hides the progress
        // that the Google button turned on.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GOOGLE_SIGN_IN_CODE) {
                Task<GoogleSignInAccount> taskResult = GoogleSignIn.getSignedInAccountFromIntent(data);
                SignInPresenterImpl presenter = this.presenter;
                if (presenter != null) {
                    try {
                        // Account fields are copied into the presenter before the token sign-in
                        // starts. A failure turns loading off and shows its message.
                        GoogleSignInAccount account = taskResult.getResult(ApiException.class);
                        presenter.email = account != null ? account.getEmail() : null;
                        presenter.firstName = account != null ? account.getGivenName() : null;
                        presenter.lastName = account != null ? account.getFamilyName() : null;
                        presenter.userId = account != null ? account.getId() : null;
                        presenter.signInWithGoogleToken(account != null ? account.getServerAuthCode() : null);
                    } catch (Exception e) {
                        setLoading(false);
                        showError(e.getMessage() == null ? "" : e.getMessage());
                    }
                }
            }
        } else {
            setLoading(false);
        }

    }
    //endregion

    //region Listeners
    @Override
    public void onClick(View view) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId == R.id.btn_show_sign_up_screen) {

            Context context = getContext();
            if (context != null) {
                // Sign-up replaces sign-in: the new screen starts, then this activity finishes.
                SignUpActivity.launcher.start(context);
            }

            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (viewId != null && viewId == R.id.btn_sign_in) {
            SignInPresenterImpl presenter = this.presenter;
            if (presenter != null) {
                boolean isValid;
                String email = presenter.email;
                // All rules are checked before deciding, so email and password errors can show
                // together on one click.
                if (email == null || email.length() == 0) {
                    SignInView signInView = presenter.viewRef.get();
                    if (signInView != null) {
                        ((SignInFragment) signInView).showEmailError();
                    }
                    isValid = false;
                } else {
                    isValid = true;
                }
                // A non-empty email must also pass FormUtils.isValidEmail; an empty one was
                // flagged above and is skipped here.
                String currentEmail = presenter.email;
                if (currentEmail != null && currentEmail.length() != 0 && !FormUtils.isValidEmail(currentEmail)) {
                    SignInView signInView = presenter.viewRef.get();
                    if (signInView != null) {
                        ((SignInFragment) signInView).showEmailError();
                    }
                    isValid = false;
                }
                String password = presenter.password;
                if (password == null || password.length() == 0) {
                    SignInView signInView = presenter.viewRef.get();
                    if (signInView != null) {
                        ((SignInFragment) signInView).showPasswordError();
                    }
                    isValid = false;
                } else if (!FormUtils.isValidPasswordLength(password)) {
                    SignInView signInView = presenter.viewRef.get();
                    if (signInView != null) {
                        ((SignInFragment) signInView).showPasswordError();
                    }
                    isValid = false;
                }
                if (isValid) {
                    SignInView signInView = presenter.viewRef.get();
                    if (signInView != null) {
                        ((SignInFragment) signInView).setLoading(true);
                    }
                    // Login runs through the presenter taken from this holder's weak reference,
                    // not through presenter directly.
                    PresenterHolder presenterHolder = presenter.getPresenterHolder();
                    String signInEmail = presenter.email;
                    // isValid being true already means both fields are non-null and, for email,
                    // non-empty, so these throws do not fire.
                    if (signInEmail == null) {
                        throw new NullPointerException();
                    }
                    String signInPassword = presenter.password;
                    if (signInPassword == null) {
                        throw new NullPointerException();
                    }
                    // The login request is sent only while the holder's presenter is still
                    // reachable.
                    SignInPresenter signInPresenter = presenterHolder.presenterRef.get();
                    if (signInPresenter != null) {
                        SignInCallback callback = new SignInCallback(signInPresenter);
                        WebApiClient apiClient = WebApiClient.Companion.getInstance();
                        char[] passwordChars = signInPassword.toCharArray();
                        apiClient.login(signInEmail, passwordChars, callback);
                    }
                }
            }
        } else if (viewId != null && viewId == R.id.btn_forgot_password) {

            Context context = getContext();
            if (context != null) {
                ForgotPasswordActivity.Companion.start(context);
            }

        } else if (viewId != null && viewId == R.id.btn_sign_in_with_facebook) {
            AccessToken.setCurrentAccessToken(null);
            // The permissions match what FacebookLoginCallback asks Graph for: email, profile
            // names, and location through user_location.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"email", "public_profile", "user_location"}));
        } else if (viewId != null && viewId == R.id.btn_sign_in_with_google) {
            // Loading starts before the Google screen opens; onActivityResult hides it on a non-OK
            // result or a failure.
            setLoading(true);
            GoogleSignInClient googleClient = this.googleClient;
            if (googleClient != null) {
                // Signing out first keeps the next sign-in from silently reusing the previously
                // chosen Google account.
                googleClient.signOut();
            }
            GoogleSignInClient signInClient = this.googleClient;
            startActivityForResult(signInClient != null ? signInClient.getSignInIntent() : null, GOOGLE_SIGN_IN_CODE, null);
        }
    }

    /**
     * width and height are in dp; 23 dp at density 3.0 gives 69.0 before conversion by roundToInt. button
     * must be non-null. The bounds must be set because setCompoundDrawables draws the drawable at
     * its bounds, and the icon goes on the left side.
     */
    public final void setButtonIcon(Button button, int icon, int width, int height) {
        Resources resources = getResources();
        float density = resources.getDisplayMetrics().density;
        Drawable drawable = ContextCompat.getDrawable(button.getContext(), icon);
        if (drawable != null) {
            drawable.setBounds(0, 0, MathKt.roundToInt(width * density), MathKt.roundToInt(height * density));
            button.setCompoundDrawables(drawable, null, null, null);
        }
    }
    //endregion

    //region SignInView
    public void showError(String errorMessage) {
        // Login results can arrive after the fragment has left its activity; the message is then
        // dropped.
        if (isAdded() && !isRemoving()) {
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setLoading(boolean isShow) {

        // Returns early once the fragment is detached or being removed, so late callbacks leave
        // the screen untouched.
        if (!isAdded() || isRemoving()) {
            return;
        }

        SignFlowEditText emailInputField = (SignFlowEditText) findCachedViewById(R.id.email_input_field);
        if (emailInputField != null) {
            // Focus is cleared on both fields whether loading is shown or hidden.
            EditText editText = emailInputField.getEditText();
            if (editText != null) {
                editText.clearFocus();
            }
        }
        SignFlowEditText passwordInputField = (SignFlowEditText) findCachedViewById(R.id.password_input_field);
        if (passwordInputField != null) {
            EditText editText = passwordInputField.getEditText();
            if (editText != null) {
                editText.clearFocus();
            }
        }

        if (isShow) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FormUtils.showProgress(activity);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FormUtils.hideProgress(activity);
            }
        }
    }

    /**
     * The login callbacks of the Google and Facebook sign-in turn the loading off through this.
     */
    @Override
    public void showProgress(boolean isShow) {
        setLoading(isShow);
    }

    public void navigateToMain() {
        Context context = getContext();
        if (context != null) {
            // The sign-in activity finishes after the main screen starts, so Back does not return
            // to sign-in. Without a context, neither happens.
            MainScreenActivity.launcher.launch(context);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void showEmailError() {
        SignFlowEditText emailInputField = (SignFlowEditText) findCachedViewById(R.id.email_input_field);
        if (emailInputField != null) {
            // Shows whatever error text the field already has; unlike showPasswordError, no text
            // is set first.
            emailInputField.setErrorVisible(true);
        }
    }

    public void showPasswordError() {
        // One message serves both an empty and a too-short password.
        String errorText = getString(R.string.password_count_error);
        SignFlowEditText passwordInputField = (SignFlowEditText) findCachedViewById(R.id.password_input_field);
        if (passwordInputField != null) {
            passwordInputField.setErrorText(errorText);
            passwordInputField.setErrorVisible(true);
        }
    }
    //endregion

    public View findCachedViewById(int id) {
        // Works like OnboardingFragment's lookup. Each id is searched once per view, a null result
        // is searched again next time, and null is returned while no view exists.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final SignFlowEditText.TextDelegate emailWatcher = new SignFlowEditText.TextDelegate() {
        @Override
        public void onTextUpdated(Editable text) {
            SignInPresenterImpl presenter = SignInFragment.this.presenter;
            if (presenter != null) {
                String value = text != null ? text.toString() : null;
                // Each change overwrites presenter.email, with a null Editable stored as an empty
                // string. Changes made before onCreate built the presenter are lost.
                presenter.email = value != null ? value : "";
            }
        }
    };

    public final SignFlowEditText.TextDelegate passwordWatcher = new SignFlowEditText.TextDelegate() {
        @Override
        public void onTextUpdated(Editable text) {
            SignInPresenterImpl presenter = SignInFragment.this.presenter;
            if (presenter != null) {
                String value = text != null ? text.toString() : null;
                // Same as emailWatcher, but it keeps presenter.password in step with the password
                // field.
                presenter.password = value != null ? value : "";
            }
        }
    };

    public static final class Companion {
        public Companion() {}

        public final SignInFragment newInstance() {
            return new SignInFragment();
        }
    }
}
