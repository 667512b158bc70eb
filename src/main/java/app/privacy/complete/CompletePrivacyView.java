/*
 * Declares no methods; both result callbacks cast instances to CompletePrivacyFragment to update
 * the screen.
 */
package app.privacy.complete;

public interface CompletePrivacyView {

}
