/*
 * Shows a full-screen list of product details with a close button. onCreateView inflates the
 * layout, makes the close button trigger the activity's back handling, attaches a vertical
 * RecyclerView with a new MoreAboutAdapter and scales the title to the screen width. onViewCreated
 * then gets the lazily built MoreAboutPresenterImpl and asks it to load products. The presenter
 * pushes those products into this fragment's adapter, so the view must be created before the
 * presenter runs.
 */
package app.base.modules.mainscreen.scanresult.moreabout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.modules.mainscreen.scanresult.moreabout.list.MoreAboutAdapter;

import app.util.FormUtils;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;

import java.util.HashMap;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class MoreAboutFragment extends Fragment implements MoreAboutView {

    /**
     * Built on the first getValue, which happens in onViewCreated; PresenterFactory passes this
     * fragment to the presenter as its view.
     */
    public final kotlin.Lazy presenterDelegate = kotlin.LazyKt.lazy(new PresenterFactory());

    public static final kotlin.reflect.KProperty[] delegatedProperties;
    public static final MoreAboutFragment.Companion Companion = new MoreAboutFragment.Companion(null);
    public RecyclerView productList;
    public MoreAboutAdapter moreAboutAdapter;
    /**
     * Null-checked before clearing, because nothing in this class creates it.
     */
    public HashMap viewCache;

    static {
        kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[1];
        // The only entry, index 0, describes the mPresenter property.
        PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MoreAboutFragment.class), "mPresenter", "getMPresenter()Lcom/brivorix/modules/main_screen/scan_result/more_about/MoreAboutMvp$Presenter;");
        Reflection.property1(reference);
        properties[0] = reference;
        delegatedProperties = properties;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast holds because PresenterFactory always builds a MoreAboutPresenterImpl;
        // loadProducts writes into moreAboutAdapter, which onCreateView has already set.
        kotlin.Lazy delegate = this.presenterDelegate;
        ((MoreAboutPresenterImpl) delegate.getValue()).loadProducts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_about, container, false);
        this.productList = view.findViewById(R.id.product_list);
        ((ImageButton) view.findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View current) {
                // getActivity returns null once the fragment is detached, and the tap then does
                // nothing.
                ComponentActivity activity = MoreAboutFragment.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }

            }
        });
        RecyclerView list = this.productList;

        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // The adapter is kept in a field because the presenter reaches it through this fragment to
        // append items.
        this.moreAboutAdapter = new MoreAboutAdapter();

        list.setAdapter(this.moreAboutAdapter);
        // The title size is 11.5% of the screen width, truncated; on a screen 1080 pixels wide,
        // 1080 × 0.115 = 124.2 gives 124.
        int textSize = (int) (BaseApplication.Companion.getScreenWidth() * 0.115);
        TextView titleLabel = (TextView) view.findViewById(R.id.title_label);
        FormUtils.setTextSize(titleLabel, textSize);
        return view;
    }

    private final class PresenterFactory extends Lambda implements kotlin.jvm.functions.Function0 {

        @Override
        public Object invoke() {
            return new MoreAboutPresenterImpl(MoreAboutFragment.this);
        }

        PresenterFactory() {
            super(0);
        }
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
        }

        public final MoreAboutFragment newInstance() {
            return new MoreAboutFragment();
        }
    }
}
