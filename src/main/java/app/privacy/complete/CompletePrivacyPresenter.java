/*
 * Declares no methods; both result callbacks cast instances to CompletePrivacyPresenterImpl to
 * reach its state.
 */
package app.privacy.complete;

public interface CompletePrivacyPresenter {

}
