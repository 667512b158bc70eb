/*
 * Empty marker type; the presenter casts every instance to UnsuccessfulFragment.
 */
package app.unsuccessful;

public interface UnsuccessfulView {
}
