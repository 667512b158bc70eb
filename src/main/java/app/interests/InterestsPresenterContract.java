/*
 * A memberless type; callbacks hold the presenter through it and cast it to InterestsPresenter.
 */
package app.interests;

public interface InterestsPresenterContract {

}
