/*
 * Empty interface for the more-about screen; it declares no methods.
 */
package app.base.modules.mainscreen.scanresult.moreabout;

public interface MoreAboutView {
}
