package app.category;

/**
 * What the category presenter shows; CategoryPresenter always casts it to CategoryFragment.
 */
public interface CategoryListener {
    void showError(String errorMessage);

    void showCategories(int id, java.util.List<app.api.model.Category> categoryList);
}
