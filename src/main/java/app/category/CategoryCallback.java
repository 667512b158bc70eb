package app.category;

/**
 * The category screen's model, held by the presenter (CategoryPresenterHolder); it declares no
 * members, the fragment reaches the presenter through the holder.
 */
public interface CategoryCallback {
}
