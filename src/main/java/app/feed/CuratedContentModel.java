package app.feed;

import java.lang.ref.WeakReference;

/**
 * Curated content model; keeps a weak reference to its presenter.
 */
public final class CuratedContentModel {
    public final WeakReference<FeedContract> presenterRef;

    /**
     * The presenter is held weakly so the model does not keep it alive. A null presenter throws.
     */
    public CuratedContentModel(FeedContract presenter) {
        if (presenter == null) {
            throw null;
        } else {
            presenterRef = new WeakReference<FeedContract>(presenter);
        }
    }
}
