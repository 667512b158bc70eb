package app.profile.complete;

/**
 * Marker type for the profile form's view; code holding one casts it to CompleteProfileFragment.
 */
public interface CompleteProfileView {
}
