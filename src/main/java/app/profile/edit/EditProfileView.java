/*
 * Declares no methods; the presenter and the click listener cast it back to EditProfileFragment.
 */
package app.profile.edit;

public interface EditProfileView {

}
