package app.profile.complete;

/**
 * Empty type that registration callbacks hold and cast to CompleteProfilePresenter.
 */
public interface CompleteProfileContract {

}
