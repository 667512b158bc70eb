/*
 * Loads the single product cached in preferences as JSON and appends it to the more-about list.
 * The view is held weakly and cast to MoreAboutFragment to reach its adapter.
 */
package app.base.modules.mainscreen.scanresult.moreabout;

import app.api.model.ProductDetails;
import app.base.modules.mainscreen.scanresult.moreabout.list.MoreAboutAdapter;
import app.storage.AppPreferences;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MoreAboutPresenterImpl implements MoreAboutPresenter {
    public final WeakReference<MoreAboutView> viewRef;

    public void loadProducts() {
        String json = AppPreferences.Companion.getInstance().preferences.getString("key_product_data", null);
        // A missing or empty string gives no product, and the method returns without touching the
        // view.
        ProductDetails product = json != null && json.length() != 0 ? (new Gson()).fromJson(json, ProductDetails.class) : null;
        if (product != null) {
            MoreAboutView view = viewRef.get();
            if (view != null) {
                List list = CollectionsKt.listOf(product);
                MoreAboutAdapter adapter = ((MoreAboutFragment) view).moreAboutAdapter;
                // Items are appended rather than replaced, so each call adds another row with the
                // same product.
                adapter.items.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public MoreAboutPresenterImpl(MoreAboutView view) {
        this.viewRef = new WeakReference<>(view);
    }
}
