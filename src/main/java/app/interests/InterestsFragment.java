/*
 * Shows the interests list, its reward line and its lock icon, and passes the user's choices on.
 * onCreate builds an InterestsPresenter that keeps weak references to this fragment. onCreateView
 * sets up the RecyclerView and its adapter. onViewCreated fills the header from the arguments,
 * starts the load and wires the three controls to InterestsClickListener. The presenter calls back
 * into setLoading, showError and finishInterests, and the host activity, taken as
 * OnInterestsListener in onAttach, receives close and done events.
 */
package app.interests;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.FormUtils;

import com.brivorix.core.BaseApplication;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class InterestsFragment extends Fragment implements InterestsView, InterestsAdapter.InterestsListener, InternetConnectivityListener {

    /**
     * Shared factory; its newInstance stores the two arguments that onViewCreated reads back.
     */
    public static final InterestsFragmentFactory factory = new InterestsFragmentFactory(null);
    /**
     * Host callback for close and done. It is taken from the context in onAttach unless already
     * set, and it is cleared in onDetach.
     */
    public OnInterestsListener listener;
    /**
     * Connectivity checker singleton this fragment registers with; it reports changes to
     * onInternetConnectivityChanged.
     */
    public InternetAvailabilityChecker eventBus;
    /**
     * Stays null when onCreate had no context; every use checks for that.
     */
    public InterestsPresenter presenter;
    public RecyclerView recyclerView;
    public InterestsAdapter adapter;
    /**
     * Created on first use by findCachedViewById; its keys are view ids and its values are the
     * views found.
     */
    public HashMap viewCache;

    /**
     * The presenter calls this when saving is skipped; it forwards done to the host if one is
     * attached.
     */
    public void finishInterests() {
        OnInterestsListener listener = this.listener;
        if (listener != null) {
            listener.onInterestsDone();
        }
    }

    @Override
    public void onAttach(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        super.onAttach(context);
        if (this.listener == null) {
            // A context that does not implement OnInterestsListener leaves the listener null, so
            // close and done clicks then do nothing.
            this.listener = (OnInterestsListener) (!(context instanceof OnInterestsListener) ? null : context);
        }
        // Registers with the bus only while eventBus is still unset. The field is not cleared in
        // onDetach, so a later attach does not register again.
        if (this.eventBus == null) {
            this.eventBus = InternetAvailabilityChecker.getInstance();
            InternetAvailabilityChecker eventBus = this.eventBus;
            if (eventBus != null) {
                eventBus.addInternetConnectivityListener(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ctx = getContext();
        if (ctx != null) {
            Intrinsics.checkNotNullExpressionValue(ctx, "context ?: return");
            // The presenter needs a live context, and it must exist before onViewCreated, which
            // reads its view and starts the load.
            this.presenter = new InterestsPresenter(ctx, this);
        }
    }

    public void showError(String errorMessage) {
        if (errorMessage == null) {
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            throw null;
        }
        // The toast appears only while isAdded() is true and isRemoving() is false. Otherwise the
        // message is dropped.
        if (isAdded() && !isRemoving()) {
            Context ctx = getContext();
            if (ctx != null) {
                Intrinsics.checkNotNullExpressionValue(ctx, "context ?: return");
                Toast.makeText(ctx, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setLoading(boolean isLoading) {
        // Returns early when the fragment is not added or is being removed; otherwise the progress
        // bar is updated.
        if (!isAdded() || isRemoving()) {
            return;
        }
        if (isLoading) {
            View progressBar = findCachedViewById(com.brivorix.R.id.interests_progress_bar);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            View progressBar = findCachedViewById(com.brivorix.R.id.interests_progress_bar);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            // The cached views belong to the destroyed view tree; clearing them makes the next
            // view tree get fresh lookups instead of old views.
            viewCache.clear();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
        InternetAvailabilityChecker eventBus = this.eventBus;
        if (eventBus != null) {
            // Stops connectivity callbacks while detached; a null eventBus means registration
            // never happened.
            eventBus.removeInternetConnectivityChangeListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View content = inflater.inflate(com.brivorix.R.layout.fragment_interests, container, false);
        this.recyclerView = content.findViewById(com.brivorix.R.id.interest_recycler);
        Context ctx = getContext();
        if (ctx != null) {
            Intrinsics.checkNotNullExpressionValue(ctx, "context ?: return");
            this.adapter = new InterestsAdapter(ctx);
            InterestsAdapter adapter = this.adapter;
            if (adapter != null) {
                // The adapter holds this fragment only weakly as its InterestsListener, so the
                // adapter does not keep the fragment alive.
                adapter.listenerRef = new WeakReference<>(this);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                // A fixed size tells RecyclerView that changes to the items never change its own
                // size, so it can skip relayout of the whole list.
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(this.adapter);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        }
        // The icon edge is 2.3% of the screen width, truncated: a width of 1080 pixels gives
        // 24.84, so 24.
        int iconSize = (int) (BaseApplication.instance.getScreenWidth() * 0.023);
        ImageView lockIcon = content.findViewById(com.brivorix.R.id.interests_locked_icon);
        if (lockIcon != null) {
            FormUtils.setSize(lockIcon, iconSize);
        }
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        InterestsPresenter presenter = this.presenter;
        if (presenter != null) {
            Bundle args = getArguments();
            // Missing arguments or a missing key give false, and the closed lock icon is shown.
            boolean isSharedInterests = args != null ? args.getBoolean("key_is_shared_interests") : false;
            String rewardValue;
            // A missing reward value becomes empty, which leaves two spaces between the label and
            // the currency name.
            if (args == null || (rewardValue = args.getString("key_interest_reward_value")) == null) {
                rewardValue = "";
            }
            Intrinsics.checkNotNullExpressionValue(rewardValue, "args?.getString(KEY_INTEREST_REWARD_VALUE) ?: \"\"");
            // The presenter's view is this fragment. When that weak reference is cleared, the
            // header stays unchanged but the load still starts.
            InterestsView interestsView = presenter.viewRef.get();
            if (interestsView != null) {
                InterestsFragment fragment = (InterestsFragment) interestsView;
                if (isSharedInterests) {
                    ImageView lockIcon = (ImageView) fragment.findCachedViewById(com.brivorix.R.id.interests_locked_icon);
                    if (lockIcon != null) {
                        lockIcon.setImageResource(com.brivorix.R.drawable.ic_lock_opened);
                    }
                } else {
                    ImageView lockIcon = (ImageView) fragment.findCachedViewById(com.brivorix.R.id.interests_locked_icon);
                    if (lockIcon != null) {
                        lockIcon.setImageResource(com.brivorix.R.drawable.ic_lock_closed);
                    }
                }
                String rewardLabel = fragment.getString(com.brivorix.R.string.interests_reward);
                Intrinsics.checkNotNullExpressionValue(rewardLabel, "getString(R.string.interests_reward)");
                String currencyName = fragment.getString(com.brivorix.R.string.currency_name);
                Intrinsics.checkNotNullExpressionValue(currencyName, "getString(R.string.currency_name)");
                // For example, the label "Reward", the value "50" and the currency "coins" give
                // "Reward 50 coins".
                String rewardText = rewardLabel + " " + rewardValue + " " + currencyName;
                TextView rewardView = (TextView) fragment.findCachedViewById(com.brivorix.R.id.reward_label);
                if (rewardView != null) {
                    rewardView.setText(rewardText);
                }
            }
            // Starts only after the header is set; the results go to an InterestsLoadCallback.
            presenter.loadInterests();
        }
        ImageButton closeButton = (ImageButton) findCachedViewById(com.brivorix.R.id.btn_close);
        if (closeButton != null) {
            // Ids 0, 1 and 2 select close, done and save in InterestsClickListener; the title
            // label serves as the done control.
            closeButton.setOnClickListener(new InterestsClickListener(0, this));
        }
        TextView titleLabel = (TextView) findCachedViewById(com.brivorix.R.id.title_label);
        if (titleLabel != null) {
            titleLabel.setOnClickListener(new InterestsClickListener(1, this));
        }
        Button sendButton = (Button) findCachedViewById(com.brivorix.R.id.btn_send);
        if (sendButton != null) {
            sendButton.setOnClickListener(new InterestsClickListener(2, this));
        }
    }

    /**
     * Caches views by id. Null results are stored but still trigger a fresh search next time. When
     * getView() is null, nothing is cached and null is returned.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        view = root.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), view);
        return view;
    }

    // Reloads the interests when a previously failed load is pending.
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // A lost connection is ignored; only a restored connection can start a reload.
        if (isConnected) {
            InterestsPresenter interestsPresenter = this.presenter;
            if (interestsPresenter != null && interestsPresenter.needsReload) {
                // The flag is cleared before loading, so a pending reload runs once per time the
                // connection comes back.
                interestsPresenter.needsReload = false;
                interestsPresenter.loadInterests();
            }
        }
    }

    /**
     * Implemented by the host activity. onInterestsClose comes from the close button and from
     * back; onInterestsDone comes from the title label and from finishInterests.
     */
    public interface OnInterestsListener {
        void onInterestsClose();

        void onInterestsDone();
    }

    public static final class InterestsFragmentFactory {
        /**
         * The factory keeps no state; the constructor argument is ignored.
         */
        public InterestsFragmentFactory(DefaultConstructorMarker marker) {
        }

        /**
         * Puts the flag and the reward value under the keys that onViewCreated reads; rewardValue
         * must not be null.
         */
        public final InterestsFragment newInstance(boolean isSharedInterests, String rewardValue) {
            if (rewardValue == null) {
                Intrinsics.checkNotNullParameter(rewardValue, "rewardValue");
                throw null;
            }
            InterestsFragment obj = new InterestsFragment();
            Bundle data = new Bundle();
            data.putBoolean("key_is_shared_interests", isSharedInterests);
            data.putString("key_interest_reward_value", rewardValue);
            obj.setArguments(data);
            return obj;
        }
    }
}
