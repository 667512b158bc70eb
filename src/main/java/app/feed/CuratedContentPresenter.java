/*
 * Connects the curated content screen to its model. It holds the context and the view through weak
 * references, so a presenter that outlives them does not keep them in memory, and it creates its
 * model lazily on the first getModel call. The fragment writes contentType in onViewCreated and
 * reads page when asking for content. onSessionExpired hides the progress indicator and signs the
 * user out through FormUtils.
 */
package app.feed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.util.FormUtils;

import java.lang.ref.WeakReference;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

public final class CuratedContentPresenter implements FeedContract {
    public static final KProperty[] delegatedProperties;
    public final Lazy modelDelegate;
    public final WeakReference<Context> contextRef;
    public final WeakReference<FeedView> viewRef;
    public static final String TAG;
    /**
     * Type label set from the fragment arguments and compared with ContentType labels to pick the
     * title and the loading path.
     */
    public String contentType;
    public int page;

    static {
        // Metadata for the delegated model property. The getter goes through modelDelegate.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl modelProperty = new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(CuratedContentPresenter.class), "model",
            "getModel()Lcom/brivorix/modules/curated_content/CuratedContentModel;");
        Reflection.property1(modelProperty);
        properties[0] = modelProperty;
        delegatedProperties = properties;
        TAG = CuratedContentPresenter.class.getSimpleName();
    }

    @NotNull
    public final CuratedContentModel getModel() {

        // The lazy delegate runs ModelFactory once and returns that same model on every later
        // call.
        return (CuratedContentModel)this.modelDelegate.getValue();
    }

    public void onSessionExpired() {
        // The weak view is cast back to the fragment; nothing happens if the fragment has been
        // freed.
        FeedView view = this.viewRef.get();
        if (view != null) {
            CuratedContentFragment fragment = (CuratedContentFragment) view;
            fragment.setLoading(false);
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                FormUtils.signOut(activity);
            }
        }
    }

    public CuratedContentPresenter(@NotNull Context context, @NotNull FeedView view) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.contextRef = new WeakReference<Context>(context);
        this.viewRef = new WeakReference<FeedView>(view);
        // No model is built here; ModelFactory runs only on the first getModel call.
        this.modelDelegate = kotlin.LazyKt.lazy(new ModelFactory());
    }

    /**
     * Creates the model on first access.
     */
    public final class ModelFactory extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            // The model gets the outer presenter as its FeedContract, which is why
            // model.presenterRef leads back to this presenter.
            return new CuratedContentModel(CuratedContentPresenter.this);
        }

        ModelFactory() {
            super(0);
        }
    }
}
