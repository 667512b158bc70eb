package app.profile;

/**
 * The profile presenter as its request callbacks hold it (ShareInterestsCallback, ProfileCallback,
 * DeleteAccountCallback, ShareLinkCallback, PresenterRef). ProfilePresenter is its only implementation,
 * and every callback casts it back to that class.
 */
public interface ProfilePresenterContract {
}
