package app.profile;

/**
 * The profile screen as its presenter holds it. ProfileFragment is its only implementation, and the
 * presenter and callbacks cast it back to that class.
 */
public interface ProfileView {
}
