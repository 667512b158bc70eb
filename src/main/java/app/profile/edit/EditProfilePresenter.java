/*
 * Declares no methods; PresenterHolder and ProfileEditCallback receive edit-profile presenters
 * through this type.
 */
package app.profile.edit;

public interface EditProfilePresenter {


}
