/*
 * Handles checked changes of the profile switches; the kind is set at construction and owner is
 * cast to ProfileFragment. ProfileFragment creates kind 0 for the hot switch, 1 for promotions and
 * 2 for share interests. Kind 2 reads the stored token and its session access token, then sends
 * the new state to WebApiClient with a ShareInterestsCallback built from the presenter contract.
 */
package app.profile;

import android.widget.CompoundButton;

import app.network.api.WebApiClient;
import app.share.callbacks.ShareInterestsCallback;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;

public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Must be a ProfileFragment; each case casts it.
     */
    public final Object owner;

    public final int kind;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        String token;
        switch (this.kind) {
            case 0: {
                ProfilePresenter hotPresenter = ((ProfileFragment) this.owner).presenter;
                break;
            }
            case 1: {
                ProfilePresenter promotionsPresenter = ((ProfileFragment) this.owner).presenter;
                break;
            }
            case 2: {
                // Kind 2 sends the new state to the server only when a presenter, a session access
                // token for the stored token, and the presenter contract all exist. Otherwise the
                // change stays local.
                ProfilePresenter presenter = ((ProfileFragment) this.owner).presenter;

                if (presenter != null) {
                    token = AppPreferences.companion.getLoggedUser();

                    UserSessionPreferences userSessionPreferences = UserSessionPreferences.companion.forUser(token);

                    String accessToken = null;

                    if (userSessionPreferences != null) {

                        accessToken = userSessionPreferences.getAccessToken();
                    }

                    if (accessToken != null) {
                        ProfilePresenterContract presenterContract = presenter.getPresenterRef().presenterRef.get();

                        if (presenterContract != null) {
                            // The same isChecked value goes both to the callback and to the
                            // request.
                            ShareInterestsCallback connectionCallback = new ShareInterestsCallback(presenterContract, isChecked);

                            WebApiClient.getInstance().shareInterests(token, accessToken, isChecked, connectionCallback);
                        }
                    }
                }

                break;
            }
            default:
                // Any kind other than 0, 1 or 2 throws a NullPointerException.
                throw null;
        }
    }

    public SwitchListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
