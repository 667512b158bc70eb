/*
 * A memberless type for the presenter's view reference, which callbacks cast to InterestsFragment.
 */
package app.interests;

public interface InterestsView {

}
