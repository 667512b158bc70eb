/*
 * Routes each click on the profile screen to one action chosen by the integer kind fixed at
 * construction, and every case casts owner to ProfileFragment. Kind 0 asks WebApiClient for an
 * invite link using the stored token and its session access token. Kind 1 asks the attached
 * listener for fair data through the presenter's view, and kind 2 asks it to close the screen.
 * Kinds 3 and 4 open the delete-account and logout dialogs, and kinds 5 to 9 all open profile
 * editing. A missing presenter, view, listener or token ends the click silently.
 */
package app.profile;

import android.view.View;

import app.network.api.WebApiClient;
import app.share.callbacks.ShareLinkCallback;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;

public final class ClickListener implements View.OnClickListener {

    /**
     * Must be a ProfileFragment; every case casts it, so any other owner fails with a
     * ClassCastException on click.
     */
    public final Object owner;

    /**
     * ProfileFragment.onViewCreated sets this: 0 invite, 1 fair data, 2 close, 3 delete account, 4
     * logout, and 5 to 9 the name, last name, birth date, city and country rows.
     */
    public final int kind;

    @Override
    public final void onClick(final View it) {
        ProfilePresenter presenter;
        switch (this.kind) {
            // Invite needs a stored token, a session for it and an access token. Progress is
            // turned on before the presenter contract is checked and is not turned off in this
            // method.
            case 0:
                presenter = ((ProfileFragment) this.owner).presenter;

                if (presenter != null) {

                    String token = AppPreferences.companion.getLoggedUser();

                    if (token != null) {

                        UserSessionPreferences userSessionPreferences = UserSessionPreferences.companion.forUser(token);
                        if (userSessionPreferences != null) {

                            String accessToken = userSessionPreferences.getAccessToken();

                            if (accessToken != null) {

                                // INFO show loading progress
                                final ProfileView profileView = presenter.viewRef.get();
                                if (profileView != null) {
                                    ((ProfileFragment) profileView).showProgress(true);
                                }

                                ProfilePresenterContract presenterContract = presenter.getPresenterRef().presenterRef.get();

                                if (presenterContract != null) {
                                    ShareLinkCallback shareLinkCallback = new ShareLinkCallback(presenterContract);

                                    // This only starts the request; its result goes to
                                    // shareLinkCallback, not back to this method.
                                    WebApiClient.getInstance().inviteFriend(token, accessToken, shareLinkCallback);
                                }
                            }
                        }
                    }
                }

                return;
            case 1:
                presenter = ((ProfileFragment) this.owner).presenter;
                if (presenter != null) {
                    // Goes through the presenter's view rather than owner, so nothing happens if
                    // the presenter no longer holds a live view.
                    final ProfileView profileView = presenter.viewRef.get();
                    if (profileView != null) {

                        ProfileFragment.Listener listener = ((ProfileFragment) profileView).listener;
                        if (listener != null) {
                            listener.onFairDataRequested();
                        }
                    }
                }

                return;
            case 2:
                // Unlike kind 1, this reads the listener straight from the owner fragment, so
                // closing works even without a presenter.
                ProfileFragment.Listener listener = ((ProfileFragment) this.owner).listener;
                if (listener != null) {

                    listener.onCloseRequested();
                }

                return;
            case 3:
                ProfileFragment.showDeleteAccountDialog((ProfileFragment) this.owner);

                return;
            case 4:
                ProfileFragment.showLogoutDialog((ProfileFragment) this.owner);

                return;
            case 5:
                presenter = ((ProfileFragment) this.owner).presenter;

                if (presenter != null) {

                    // Kinds 5 through 9 behave the same way; which row was clicked does not change
                    // the call.
                    presenter.openEditProfile();
                }

                return;
            case 6:
                presenter = ((ProfileFragment) this.owner).presenter;

                if (presenter != null) {

                    presenter.openEditProfile();
                }

                return;
            case 7:
                presenter = ((ProfileFragment) this.owner).presenter;

                if (presenter != null) {

                    presenter.openEditProfile();
                }

                return;
            case 8:
                presenter = ((ProfileFragment) this.owner).presenter;

                if (presenter != null) {

                    presenter.openEditProfile();
                }

                return;
            case 9:
                presenter = ((ProfileFragment) this.owner).presenter;

                if (presenter != null) {

                    presenter.openEditProfile();
                }

                return;
            default:
                // Kinds outside 0 to 9 throw a NullPointerException on click, because throw null
                // raises one.
                throw null;
        }
    }

    public ClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
