/*
 * Hosts the wallet screen: it inflates the layout, creates a WalletPresenter in onCreate and asks
 * it to load the wallet once the view exists. It sends the three wallet buttons to
 * WalletFragmentClickListener. While attached it listens to the InternetAvailabilityChecker
 * singleton, registering in onAttach and unregistering in onDetach. It reloads the wallet when
 * connectivity returns and the presenter has a refresh pending. As the WalletView, it drives the
 * progress overlay through FormUtils and shows errors as short toasts, and view lookups go through
 * a cache emptied in onDestroyView.
 */
package app.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.FormUtils;

import com.brivorix.R;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WalletFragment extends Fragment implements WalletView, InternetConnectivityListener {
    /**
     * The factory ignores its Kotlin DefaultConstructorMarker, and create() returns a new fragment
     * with no arguments.
     */
    public static final WalletFragmentFactory Companion = new WalletFragmentFactory(null);
    /**
     * Maps view ids to looked-up views; it is created on first lookup and cleared when the view
     * hierarchy is destroyed.
     */
    public HashMap viewCache;
    public CloseListener closeListener;
    public InternetAvailabilityChecker eventBus;
    public WalletPresenter presenter;

    public interface CloseListener {
        void onCloseRequested();
    }

    public static final class WalletFragmentFactory {
        public WalletFragmentFactory(DefaultConstructorMarker marker) {
        }

        public final WalletFragment create() {
            return new WalletFragment();
        }
    }

    @Override
    public void onAttach(Context context) {
        if (context != null) {
            super.onAttach(context);
            // Filled only while still null, so a listener set before attach is kept. A host that
            // does not implement CloseListener leaves it null, and the close buttons then do
            // nothing.
            if (this.closeListener == null) {
                this.closeListener = (CloseListener) (context instanceof CloseListener ? context : null);
            }
            // onDetach resets this field to null, so the listener is registered once per attach
            // cycle and not added twice to the singleton.
            if (this.eventBus == null) {
                this.eventBus = InternetAvailabilityChecker.getInstance();
                InternetAvailabilityChecker eventBus = this.eventBus;
                if (eventBus != null) {
                    eventBus.addInternetConnectivityListener(this);
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context context = getContext();
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "context ?: return");
            // Without a context the presenter stays null, and onViewCreated and
            // onInternetConnectivityChanged() then skip loading.
            this.presenter = new WalletPresenter(context, this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view hierarchy has new view objects, so without this clear the cache would
        // hand back views from the destroyed layout.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return layoutInflater.inflate(R.layout.fragment_wallet, viewGroup, false);
        }
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            WalletPresenter walletPresenter = this.presenter;
            if (walletPresenter != null) {
                // The load starts before the buttons are wired, and nothing loads when onCreate
                // had no context to build the presenter.
                walletPresenter.loadWallet();
            }
            ImageButton imageButton = (ImageButton) findCachedViewById(R.id.btn_close);
            if (imageButton != null) {
                // Each listener gets this fragment as its target plus an action code; the codes
                // used here are 0, 1 and 2.
                imageButton.setOnClickListener(new WalletFragmentClickListener(0, this));
            }
            Button button = (Button) findCachedViewById(R.id.btn_earn_more);
            if (button != null) {
                button.setOnClickListener(new WalletFragmentClickListener(1, this));
            }
            Button button2 = (Button) findCachedViewById(R.id.btn_send_more);
            if (button2 != null) {
                button2.setOnClickListener(new WalletFragmentClickListener(2, this));
            }
        } else {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.closeListener = null;
        InternetAvailabilityChecker eventBus = this.eventBus;
        if (eventBus != null) {
            // Unregistering and nulling the field lets the next onAttach register again and stops
            // the singleton from holding a detached fragment.
            eventBus.removeInternetConnectivityChangeListener(this);
            this.eventBus = null;
        }
    }

    // Reloads the wallet when a refresh is pending
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (isConnected) {
            WalletPresenter walletPresenter = this.presenter;
            if (walletPresenter != null && walletPresenter.needsRefresh) {
                // The flag is cleared before loading, so further connectivity events do not start
                // a second load for the same pending refresh.
                walletPresenter.needsRefresh = false;
                walletPresenter.loadWallet();
            }
        }
    }

    /**
     * Returns null before the view exists. A cache miss is looked up in the root and stored, and
     * because a stored null reads back as a miss, that id is looked up again next time.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void setLoading(boolean loading) {
        // Returns early only when the fragment is both not added and detached; otherwise the
        // overlay is shown or hidden on the host activity.
        if (!isAdded() && isDetached()) {
            return;
        }
        if (loading) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FormUtils.showProgress(activity);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FormUtils.hideProgress(activity);
            }
        }
    }

    @Override
    public void showError(String errorMessage) {
        if (errorMessage != null) {
            // Errors are shown only while the fragment is added, so late request callbacks need no
            // lifecycle checks of their own.
            if (isAdded() && !isDetached()) {
                Context context = getContext();
                if (context != null) {
                    Intrinsics.checkExpressionValueIsNotNull(context, "context ?: return");
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            throw null;
        }
    }
}
