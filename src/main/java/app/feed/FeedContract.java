package app.feed;

/**
 * The feed presenter as the model and the request callbacks hold it; they cast it to
 * CuratedContentPresenter.
 */
public interface FeedContract {
}
