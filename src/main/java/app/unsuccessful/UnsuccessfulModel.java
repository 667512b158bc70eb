/*
 * Marker interface with no members. UnsuccessfulModelImpl implements it to hold a presenter
 * reference.
 */
package app.unsuccessful;

public interface UnsuccessfulModel {
}
