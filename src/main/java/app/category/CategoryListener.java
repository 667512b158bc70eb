package app.category;

/**
 * Declares no members; CategoryPresenter always casts it to CategoryFragment.
 */
public interface CategoryListener {
}
