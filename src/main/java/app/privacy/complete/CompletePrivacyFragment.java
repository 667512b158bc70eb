/*
 * Final privacy step: both checkboxes must be ticked before the get-started button registers the
 * user whose email came in the arguments. Checkbox changes go through
 * CompletePrivacyCheckedListener into CompletePrivacyPresenterImpl, which keeps the ticked flags
 * and the email and enables the button. The button handler reads the stored temporary profile and
 * sends either a social login through RegistrationRequester or an email sign-up straight through
 * WebApiClient. The presenter reports back through showLoading and showError, and finishWithSave
 * tells the host through CompletePrivacyListener.
 */
package app.privacy.complete;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.model.RegistrationData;
import app.network.api.WebApiClient;
import app.profile.contract.callback.LoadResultCallback;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;

import com.facebook.AccessToken;
import com.brivorix.R;
import com.brivorix.core.BaseApplication;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.util.FormUtils;

public final class CompletePrivacyFragment extends Fragment implements CompletePrivacyView {

  public static final CompletePrivacyFactory factory;

  static {
    factory = new CompletePrivacyFactory(null);
  }

  /**
   * Created in onCreate only when a context is available; each handler that uses it checks for
   * null and does nothing without it.
   */
  public CompletePrivacyPresenterImpl presenter;

  public CheckBox readCheckBox;
  public CheckBox acceptCheckBox;
  public Button getStartedButton;

  public CompletePrivacyListener listener;

  public final CompoundButton.OnCheckedChangeListener readChangeListener;

  public final CompoundButton.OnCheckedChangeListener acceptChangeListener;

  public final View.OnClickListener getStartedClickListener;

  /**
   * Tells the host the step is done, if a listener is attached.
   */
  public void finishWithSave() {
    CompletePrivacyFragment.CompletePrivacyListener completeListener = listener;
    if (completeListener != null) {
      completeListener.onPrivacyCompleted();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (listener == null) {
      listener = !(context instanceof CompletePrivacyFragment.CompletePrivacyListener) ? null : (CompletePrivacyFragment.CompletePrivacyListener)context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Context context = getContext();
    if (context != null) {
      presenter = new CompletePrivacyPresenterImpl(context, this);
    }

  }

  public void showError(String errorMessage) {
    // Shown only while the fragment is added and not being removed.
    if (isAdded() && !isRemoving()) {
      Context context = getContext();
      if (context == null) {
        return;
      }

      Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Skipped while detached or being removed; the dialog itself is shown and hidden by FormUtils on
   * the activity.
   */
  public void showLoading(boolean show) {
    if (!isAdded() || isRemoving()) {
      return;
    }

    if (show) {
      FragmentActivity activity = getActivity();
      if (activity != null) {
        FormUtils.showLoadingDialog(activity);
      }
    } else {
      FragmentActivity activity = getActivity();
      if (activity != null) {
        FormUtils.hideLoadingDialog(activity);
      }
    }
  }

  public HashMap viewCache;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (viewCache != null) {
      viewCache.clear();
    }

  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_complete_privacy, container, false);

    readCheckBox = view.findViewById(R.id.btn_read);
    acceptCheckBox = view.findViewById(R.id.btn_accept);
    getStartedButton = view.findViewById(R.id.btn_get_started);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The logo is a square of 31% of the screen width, truncated: a 720 px wide screen gives 223
    // px (223.2).
    int logoSize = (int)((double)BaseApplication.companion.getScreenWidth() * 0.31D);
    int logoImageId = R.id.logo_image;
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    // Same per-id memo as elsewhere: with no root view nothing is cached and the logo keeps its
    // layout size.
    View cachedView = (View)viewCache.get(logoImageId);
    if (cachedView == null) {
      View rootView = getView();
      if (rootView != null) {
        cachedView = rootView.findViewById(logoImageId);
        viewCache.put(logoImageId, cachedView);
      }
    }

    ImageView logoImage = (ImageView)cachedView;
    if (logoImage != null) {
      FormUtils.setViewSize(logoImage, logoSize, logoSize);
    }

    CompletePrivacyPresenterImpl completePresenter = presenter;
    if (completePresenter != null) {
      Bundle arguments = getArguments();
      // The email is read again on each view creation; a missing key leaves it null, and the start
      // button then does nothing.
      completePresenter.setEmail(arguments != null ? arguments.getString("key_register_email") : null);
    }

    CheckBox checkBox = readCheckBox;
    if (checkBox != null) {
      checkBox.setOnCheckedChangeListener(readChangeListener);
    }

    checkBox = acceptCheckBox;
    if (checkBox != null) {
      checkBox.setOnCheckedChangeListener(acceptChangeListener);
    }

    Button startButton = getStartedButton;
    if (startButton != null) {
      startButton.setOnClickListener(getStartedClickListener);
    }
  }

  public CompletePrivacyFragment() {
    // Index 1 sets the read flag and index 0 the accept flag in CompletePrivacyCheckedListener.
    readChangeListener = new CompletePrivacyCheckedListener(1, this);
    acceptChangeListener = new CompletePrivacyCheckedListener(0, this);
    getStartedClickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        CompletePrivacyPresenterImpl completePresenter = CompletePrivacyFragment.this.presenter;
        // Nothing happens unless both flags are set, the email is known, the user's preferences
        // exist and hold a temporary profile; the flags are checked here as well as through the
        // button's enabled state.
        if (completePresenter != null && completePresenter.getReadChecked() && completePresenter.getAcceptChecked()) {
          String userEmail = completePresenter.getEmail();
          if (userEmail != null) {
            UserSessionPreferences prefs = UserSessionPreferences.Companion.forUser(userEmail);
            if (prefs != null) {
              RegistrationData profile = prefs.getTempUserProfile();
              if (profile != null) {
                String firstName = profile.firstName;
                String lastName = profile.lastName;
                String country = profile.country;
                String password = profile.password;
                String provider = profile.getProvider();
                String socialProviderId = profile.getSocialProviderId();
                String googleToken = profile.getGoogleAccessToken();
                // The value from getDynamicLinkCode is sent as the last token argument on all
                // three registration paths.
                String fcmToken = AppPreferences.Companion.getDynamicLinkCode();
                // A null provider skips the switch and goes to the email path.
                if (provider != null)
                  switch (provider.hashCode()) {
                    case 3260:
                      if (provider.equals("fb")) {
                        // Missing profile fields throw NullPointerException before any loading
                        // dialog or request starts.
                        if (firstName == null) {
                          throw new NullPointerException();
                        }

                        if (lastName == null) {
                          throw new NullPointerException();
                        }

                        if (country == null) {
                          throw new NullPointerException();
                        }

                        if (socialProviderId == null) {
                          throw new NullPointerException();
                        }

                        // The request is sent only while the SDK's current access token is
                        // unexpired; with an expired token the click returns with no loading,
                        // error or request.
                        AccessToken currentToken = AccessToken.getCurrentAccessToken();
                        if (!currentToken.isExpired()) {
                          currentToken = AccessToken.getCurrentAccessToken();
                          String fbUserToken = currentToken.getToken();
                          // The loading dialog is raised through the presenter's weak view
                          // reference; onRequestError and handleNoConnection hide it again.
                          CompletePrivacyView fbView = completePresenter.viewRef.get();
                          if (fbView != null) {
                            ((CompletePrivacyFragment)fbView).showLoading(true);
                          }

                          // Arguments follow RegistrationRequester.register's order: email,
                          // provider, names, country, provider id, provider token, then the link
                          // code.
                          completePresenter.getModel().register(userEmail, "fb", firstName, lastName, country, socialProviderId, fbUserToken, fcmToken);
                        }

                        return;
                      }
                      break;
                    case -1240244679:
                      if (provider.equals("google")) {
                        if (firstName == null) {
                          throw new NullPointerException();
                        }

                        if (lastName == null) {
                          throw new NullPointerException();
                        }

                        if (country == null) {
                          throw new NullPointerException();
                        }

                        if (socialProviderId == null) {
                          throw new NullPointerException();
                        }

                        // The stored Google token is sent as the provider token, while "fb" reads
                        // the SDK's live token instead.
                        if (googleToken == null) {
                          throw new NullPointerException();
                        } else {
                          CompletePrivacyView googleView = completePresenter.viewRef.get();
                          if (googleView != null) {
                            ((CompletePrivacyFragment)googleView).showLoading(true);
                          }

                          completePresenter.getModel().register(userEmail, "google", firstName, lastName, country, socialProviderId, googleToken, fcmToken);
                          return;
                        }
                      }
                  }

                // No social provider: register with email and password.
                if (password == null) {
                  throw new NullPointerException();
                } else if (firstName == null) {
                  throw new NullPointerException();
                } else if (lastName == null) {
                  throw new NullPointerException();
                } else if (country == null) {
                  throw new NullPointerException();
                } else {
                  CompletePrivacyView emailView = completePresenter.viewRef.get();
                  if (emailView != null) {
                    ((CompletePrivacyFragment)emailView).showLoading(true);
                  }

                  // Email sign-up goes straight to WebApiClient.register with a LoadResultCallback
                  // on the presenter held weakly by the requester; if that presenter is collected,
                  // no request is sent.
                  CompletePrivacyPresenter privacyPresenter = completePresenter.getModel().presenterRef.get();
                  if (privacyPresenter == null) {
                    return;
                  } else {
                    LoadResultCallback callback = new LoadResultCallback(privacyPresenter);
                    WebApiClient.getInstance().register(userEmail, password, firstName, lastName, country, fcmToken, callback);
                  }
                }
              }
            }
          }
        }
      }
    };
  }

  public interface CompletePrivacyListener {
    void onPrivacyCompleted();
  }

  public static final class CompletePrivacyFactory {
    public CompletePrivacyFactory(DefaultConstructorMarker marker) {
    }

    /**
     * The email is stored under the key that onViewCreated reads back into the presenter.
     */
    public final CompletePrivacyFragment create(String userEmail) {
      CompletePrivacyFragment fragment = new CompletePrivacyFragment();
      Bundle args = new Bundle();
      args.putString("key_register_email", userEmail);
      fragment.setArguments(args);
      return fragment;
    }
  }
}
