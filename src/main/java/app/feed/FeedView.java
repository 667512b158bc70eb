package app.feed;

/**
 * The feed screen as the presenter holds it; every user casts it to CuratedContentFragment.
 */
public interface FeedView {
}
