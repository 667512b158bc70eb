/*
 * Drives the interests screen: it fetches and sends the user's interests through WebApiClient and
 * updates InterestsFragment through a weak view reference. Both requests need a logged-in user
 * whose stored session yields an access token; without one they do nothing. Request callbacks are
 * given the presenter taken from the lazily built InterestsModel. Two SparseBooleanArrays, one for
 * loaded and one for selected interests, decide whether saving sends a request or just finishes
 * the screen.
 */
package app.interests;

import android.content.Context;
import android.util.SparseBooleanArray;

import androidx.core.util.SparseBooleanArrayKt;
import androidx.fragment.app.FragmentActivity;

import app.interests.presenter.InterestsLoadCallback;
import app.interests.presenter.InterestsSaveCallback;
import app.network.api.WebApiClient;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;

import app.util.FormUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class InterestsPresenter implements InterestsPresenterContract {
    /**
     * Holds the one reference to the "model" property; getModel reads it, but the value comes from
     * modelDelegate.
     */
    public static final KProperty[] $$delegatedProperties;
    /**
     * Set to the class's simple name in the static block.
     */
    public static final String logTag;
    /**
     * Set elsewhere when a reload is owed. InterestsFragment clears it and reloads when the connection
     * comes back.
     */
    public boolean needsReload;
    public final WeakReference<Context> contextRef;
    public final WeakReference<InterestsView> viewRef;
    public final Lazy modelDelegate;
    /**
     * Interest states as loaded; saveInterests compares them with selectedInterests.
     */
    public final SparseBooleanArray loadedInterests;
    /**
     * Interest states the user picked; saveInterests sends its keys.
     */
    public final SparseBooleanArray selectedInterests;

    public final InterestsModel getModel() {
        Lazy modelDelegate = this.modelDelegate;
        KProperty property = $$delegatedProperties[0];
        return (InterestsModel) modelDelegate.getValue();
    }

    public final void loadInterests() {
        // The token comes from the session stored for the logged-in user; a missing session counts
        // as no token.
        String userId = AppPreferences.Companion.getLoggedUser();
        UserSessionPreferences sessionPreferences = UserSessionPreferences.Companion.forUser(userId);
        String accessToken;
        if (sessionPreferences != null) {
            accessToken = sessionPreferences.getAccessToken();
        } else {
            accessToken = null;
        }
        if (accessToken != null) {
            Lazy modelDelegate = this.modelDelegate;
            KProperty property = $$delegatedProperties[0];
            // Reading the model here creates it on the first load. If its weak reference has been
            // cleared, no request is made.
            InterestsPresenterContract presenter = ((InterestsModel) modelDelegate.getValue()).presenterRef.get();
            if (presenter != null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(presenter, "presenterRef.get() ?: return");
                InterestsLoadCallback callback = new InterestsLoadCallback(presenter);
                WebApiClient.getInstance().getInterests(userId, accessToken, callback);
            }
        }
    }

    public void onSessionExpired() {
        // Does nothing when the view has been collected.
        InterestsView view = viewRef.get();
        if (view != null) {
            InterestsFragment fragment = (InterestsFragment) view;
            fragment.setLoading(false);
            // Progress is hidden first, and then FormUtils.signOut is called with the host
            // activity, if there is one.
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                FormUtils.signOut(activity);
            }
        }
    }

    /**
     * Back on the interests screen leaves it as its close button does, without sending anything.
     */
    public final void onBackPressed() {
        InterestsView view = viewRef.get();
        if (view != null) {
            InterestsFragment.OnInterestsListener listener = ((InterestsFragment) view).listener;
            if (listener != null) {
                listener.onInterestsClose();
            }
        }
    }

    // Sends the selected interests, or closes the screen when nothing changed.
    public void saveInterests() {
        if (!kotlin.jvm.internal.Intrinsics.areEqual(loadedInterests, this.selectedInterests)) {
            String userId = AppPreferences.Companion.getLoggedUser();
            UserSessionPreferences sessionPreferences = UserSessionPreferences.Companion.forUser(userId);
            String accessToken;
            if (sessionPreferences != null) {
                accessToken = sessionPreferences.getAccessToken();
            } else {
                accessToken = null;
            }
            // Every key stored in selectedInterests is sent, whatever its boolean: keys 3 (true)
            // and 7 (false) give [3, 7].
            ArrayList<Integer> interestIds = new ArrayList<>();
            SparseBooleanArray selected = this.selectedInterests;
            if (selected == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selected, "$this$keyIterator");
                throw null;
            }
            Iterator<Integer> iterator = SparseBooleanArrayKt.keyIterator(selected);
            while (iterator.hasNext()) {
                interestIds.add(Integer.valueOf(((Number) iterator.next()).intValue()));
            }
            // Without a token nothing is sent, no loading is shown and the screen stays open.
            if (accessToken != null) {
                InterestsView view = viewRef.get();
                if (view != null) {
                    ((InterestsFragment) view).setLoading(true);
                }
                InterestsPresenterContract presenter = getModel().presenterRef.get();
                if (presenter != null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(presenter, "presenterRef.get() ?: return");
                    InterestsSaveCallback callback = new InterestsSaveCallback(presenter);
                    WebApiClient.getInstance().saveInterests(userId, accessToken, interestIds, callback);
                }
            }
        } else {
            InterestsView view = viewRef.get();
            if (view != null) {
                ((InterestsFragment) view).finishInterests();
            }
        }
    }

    public InterestsPresenter(Context context, InterestsView view) {
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        // Weak references let the fragment and the context be collected while a request is still
        // running.
        this.contextRef = new WeakReference<Context>(context);
        this.viewRef = new WeakReference<InterestsView>(view);
        // Lazily creates the model bound to this presenter.
        final class ModelFactory extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return new InterestsModel(InterestsPresenter.this);
            }

            public ModelFactory() {
                super(0);
            }
        }
        // Kotlin lazy: the model is built on the first getModel or load and then reused.
        this.modelDelegate = LazyKt.lazy(new ModelFactory());
        this.loadedInterests = new SparseBooleanArray();
        this.selectedInterests = new SparseBooleanArray();
    }

    static {
        // Builds the reflective property reference and the log tag once, when the class loads.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(InterestsPresenter.class), "model",
                "getModel()Lcom/brivorix/modules/my_profile/interests/InterestsModel;");
        Reflection.property1(property);
        properties[0] = property;
        $$delegatedProperties = properties;
        String simpleName = InterestsPresenter.class.getSimpleName();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(simpleName, "InterestsPresenter::class.java.simpleName");
        logTag = simpleName;
    }
}
