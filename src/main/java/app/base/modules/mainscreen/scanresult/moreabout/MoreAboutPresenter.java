/*
 * Empty interface for the more-about presenter; it declares no methods.
 */
package app.base.modules.mainscreen.scanresult.moreabout;

public interface MoreAboutPresenter {
}
