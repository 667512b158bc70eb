/*
 * Shows a two-column grid of products for one content type, which is chosen through the argument
 * bundle that Factory.newInstance fills. onCreate builds the presenter. onCreateView wires the
 * RecyclerView, adapter and layout manager. onViewCreated then sets the title and starts loading:
 * the SINGLE type reads one product from saved preferences, and any other type asks WebApiClient
 * for a page with a FeedCallback. onLastItemReached asks for further pages, and item taps come
 * back through the adapter delegate. The presenter holds this fragment only weakly and casts it
 * back to CuratedContentFragment to reach its adapter and views.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Product;
import app.feed.callback.FeedCallback;
import app.network.api.WebApiClient;
import app.api.model.ContentResponse;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;

import app.util.FormUtils;

import com.google.gson.Gson;
import com.brivorix.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CuratedContentFragment extends Fragment
    implements FeedView, ContentAdapter.Delegate {
    /**
     * Views looked up by id through findViewById below. It is emptied in onDestroyView, so lookups
     * after a new view hierarchy is made do not return views of the old layout.
     */
    public HashMap viewCache;

    /**
     * Shared factory instance. Its newInstance is how the fragment is created together with its
     * content type argument.
     */
    public static final CuratedContentFragment.Factory FACTORY = new CuratedContentFragment.Factory(null);
    public ContentAdapter contentAdapter;
    public GridLayoutManager gridLayoutManager;
    public RecyclerView contentRecyclerView;

    /**
     * Stays null when onCreate ran without a context. onViewCreated then skips the title and
     * loading, but still wires the close button.
     */
    public CuratedContentPresenter presenter;

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view to the container itself.
        View view = inflater.inflate(R.layout.fragment_curated_content, container, false);
        View recyclerViewItem = view.findViewById(R.id.curated_content_recycler);
        Intrinsics.checkExpressionValueIsNotNull(recyclerViewItem, "view.findViewById(R.id.curated_content_recycler)");
        this.contentRecyclerView = (RecyclerView) recyclerViewItem;
        RecyclerView recyclerView = this.contentRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentRecyclerView");
        }

        // The adapter is given the recycler view itself. The delegate set next is how taps and
        // onLastItemReached reach this fragment; the adapter keeps it in delegateRef, a
        // WeakReference that the view holder reads back.
        this.contentAdapter = new ContentAdapter(recyclerView);
        contentAdapter.setDelegate(this);
        Context context = this.getContext();
        int spanCount = 2;
        // Two spans with the default span size of one, so items fill rows of two; for example,
        // five items take three rows.
        this.gridLayoutManager = new GridLayoutManager(context, spanCount);
        recyclerView = this.contentRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentRecyclerView");
        }

        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself on each update.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = this.gridLayoutManager;
        if (layoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gridLayoutManager");
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(contentAdapter);
        // With no item animator, notifyDataSetChanged and other updates redraw items without
        // change animations.
        recyclerView.setItemAnimator(null);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext is null when the fragment is not attached, and the presenter is then left
        // null.
        Context context = this.getContext();
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "context ?: return");
            this.presenter = new CuratedContentPresenter(context, this);
        }
    }

    /**
     * Returns the view with this id inside the fragment's root view and caches what it finds in
     * viewCache. A miss is stored as null, and since a null from get starts a fresh search,
     * missing views are searched again on each call. With no root view yet, the result is null and
     * nothing is stored.
     */
    public View findViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView != null) {
                view = rootView.findViewById(id);
                this.viewCache.put(id, view);
            } else {
                view = null;
            }
        }

        return view;
    }

    public void showToast(@NotNull String errorMessage) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        boolean attached;
        // The toast appears only while the fragment is added, not detached and still has a
        // context; otherwise the message is dropped.
        if (this.isAdded() && !this.isDetached()) {
            attached = this.isAdded();
        } else {
            attached = false;
        }

        if (attached) {
            Context context = this.getContext();
            if (context == null) {
                return;
            }

            Intrinsics.checkExpressionValueIsNotNull(context, "context ?: return");
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows or hides the activity-wide progress indicator through FormUtils. Nothing happens when
     * the fragment has no activity.
     */
    public void setLoading(boolean visible) {

        if (!isAdded() && isDetached()) {
            return;
        }
        if (visible) {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                FormUtils.showProgress(activity);
            }
        } else {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                FormUtils.hideProgress(activity);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void
    onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // Everything up to the close button depends on the presenter made in onCreate.
        final CuratedContentPresenter presenter = this.presenter;
        if (presenter != null) {
            String contentType;
            // The type string comes from the bundle written by Factory.newInstance; with no
            // arguments it is null.
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                contentType = arguments.getString("key_curated_content_type");
            } else {
                contentType = null;
            }

            presenter.contentType = contentType;
            Context ctx = presenter.contextRef.get();
            if (ctx != null) {
                Intrinsics.checkExpressionValueIsNotNull(ctx, "contextRef.get() ?: return");
                String type = presenter.contentType;
                String title;
                // Title per type label: CURATED, FAVOURITE and HOT each have their own string,
                // while null or any other value, SINGLE included, falls back to the app name.
                if (Intrinsics.areEqual(type, ContentType.CURATED.label)) {
                    title = ctx.getString(R.string.curated_content);
                } else if (Intrinsics.areEqual(type, ContentType.FAVOURITE.label)) {
                    title = ctx.getString(R.string.favourite_content);
                } else if (Intrinsics.areEqual(type, ContentType.HOT.label)) {
                    title = ctx.getString(R.string.hot_content);
                } else {
                    title = ctx.getString(R.string.app_name);
                }

                Intrinsics.checkExpressionValueIsNotNull(title, "when (contentType) {\n   …tring.app_name)\n        }");
                FeedView feedView = presenter.viewRef.get();
                if (feedView != null) {
                    // The view is reached through the presenter's weak reference and cast back to
                    // this class. If the view has been freed or the label is absent, no title is
                    // set.
                    TextView titleView = (AppCompatTextView)((CuratedContentFragment)feedView).findViewById(R.id.title_label);

                    if (titleView != null) {
                        titleView.setText(title);
                    }
                }
            }

            // SINGLE shows one product stored as JSON under key_content_code and makes no network
            // call. A missing or empty string, or a response with no content, leaves the grid
            // empty.
            if (Intrinsics.areEqual(presenter.contentType, ContentType.SINGLE.label)) {
                String selectedContentJson = AppPreferences.Companion.getInstance().preferences.getString("key_content_code", null);
                ContentResponse contentResponse;
                if (selectedContentJson == null || selectedContentJson.length() == 0) {
                    contentResponse = null;
                } else {
                    contentResponse = new Gson().fromJson(selectedContentJson, ContentResponse.class);
                }
                if (contentResponse != null) {
                    Product product = contentResponse.content;
                    if (product != null) {
                        FeedView feedView = presenter.viewRef.get();
                        if (feedView != null) {
                            ContentAdapter adapter = ((CuratedContentFragment)feedView).contentAdapter;
                            if (adapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("contentAdapter");
                            }

                            // The adapter is told to redraw only when the list add returned true.
                            if (adapter.items.add(product)) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } else {
                // Other types need a logged-in user, a session and an access token. If any of
                // these is missing, or the type is null, no request is made and no progress is
                // shown.
                String userId = AppPreferences.Companion.getLoggedUser();
                if (userId != null) {
                    UserSessionPreferences session = UserSessionPreferences.Companion.forUser(userId);
                    if (session != null) {
                        String accessToken = session.getAccessToken();
                        if (accessToken != null) {
                            String type = presenter.contentType;
                            if (type != null) {
                                // The progress indicator is shown only when page is 0, the first
                                // page.
                                if (presenter.page == 0) {
                                    FeedView feedView = presenter.viewRef.get();
                                    if (feedView != null) {
                                        ((CuratedContentFragment)feedView).setLoading(true);
                                    }
                                }

                                CuratedContentModel model = presenter.getModel();
                                int page = presenter.page;
                                // The model's presenter reference leads back to this presenter,
                                // and FeedCallback is built around that contract. If the contract
                                // has been freed, no request is sent.
                                FeedContract contract = model.presenterRef.get();
                                if (contract != null) {
                                    FeedCallback callback = new FeedCallback(contract);
                                    WebApiClient.getInstance().getCuratedContent(userId,
                                        accessToken,
                                        page,
                                        type,
                                        callback);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Close finishes the whole host activity, not just this fragment.
        ImageButton closeButton = (ImageButton)this.findViewById(R.id.btn_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Activity activity = CuratedContentFragment.this.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }

                    }
                }
            );
        }

    }



    /**
     * Item count when the last next-page request was made: a further page is asked for only after
     * new items have arrived, so a page is requested once and an empty page ends the paging.
     */
    public int itemsAtLastPageRequest;

    /**
     * Called through the adapter delegate when the list end is reached. Worked case: with 20 items
     * and itemsAtLastPageRequest at 0, a request goes out and the field becomes 20. Reaching the
     * end again while still at 20 items does nothing until a page raises the count, say to 40.
     * SINGLE, a null type, or a missing presenter or adapter stop here.
     */
    @Override
    public void onLastItemReached() {
        CuratedContentPresenter presenter = this.presenter;
        ContentAdapter adapter = this.contentAdapter;
        if (presenter == null || adapter == null || presenter.contentType == null
                || Intrinsics.areEqual(presenter.contentType, ContentType.SINGLE.label)
                || adapter.items.size() == this.itemsAtLastPageRequest) {
            return;
        }
        String userId = AppPreferences.Companion.getLoggedUser();
        String accessToken = userId == null ? null : UserSessionPreferences.Companion.forUser(userId).getAccessToken();
        FeedContract contract = presenter.getModel().presenterRef.get();
        if (accessToken != null && contract != null) {
            // The count is recorded only once a request is actually sent, so a call that lacked a
            // token can try again at the next end-of-list event.
            this.itemsAtLastPageRequest = adapter.items.size();
            WebApiClient.getInstance().getCuratedContent(userId, accessToken, presenter.page, presenter.contentType,
                new FeedCallback(contract));
        }
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
        }

        @NotNull
        public final Fragment newInstance(@NotNull String curatedContentType) {
            Intrinsics.checkParameterIsNotNull(curatedContentType, "curatedContentType");
            CuratedContentFragment fragment = new CuratedContentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_curated_content_type", curatedContentType);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
