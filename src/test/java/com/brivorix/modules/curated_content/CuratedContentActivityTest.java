/*
 * Drives the curated-content screen through Robolectric against the test backend, with a fresh
 * signed-in account set up before each test. Each test opens the screen with a content-type extra
 * and looks up the feed fragment by its tag. It then waits for the fragment's adapter to fill and
 * clicks views inside bound list rows. The checks read the adapter's items, the intents the screen
 * starts and, for the single mode, content stored in preferences beforehand instead of fetched.
 */
package com.brivorix.modules.curated_content;

import static com.brivorix.testing.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.ContentResponse;
import app.feed.CuratedContentFragment;
import app.model.Product;
import app.storage.AppPreferences;

import com.brivorix.R;

import com.brivorix.testing.SignedInUser;
import com.brivorix.testing.TestBackend;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J22 the curated feed (pages, favourites, share, tap) and J23 a single content item. */
@RunWith(RobolectricTestRunner.class)
public class CuratedContentActivityTest {

    private SignedInUser user;

    @Before
    public void signedIn() throws Exception {
        TestBackend.server();
        TestBackend.freshInstall();
        user = SignedInUser.fresh();
    }

    /**
     * The type extra chooses what the feed loads; the tests use "curated", "hot", "favourite" and
     * "single". setup() moves the activity through create, start and resume, so the fragment
     * exists on return, though its data may still be loading.
     */
    private static CuratedContentActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CuratedContentActivity.class)
                .putExtra("key_content_type", type);
        return Robolectric.buildActivity(CuratedContentActivity.class, intent).setup().get();
    }

    /**
     * The cast trusts that the activity adds its feed under exactly this tag; under any other tag
     * this returns null and the caller fails on first use.
     */
    private static CuratedContentFragment feed(CuratedContentActivity activity) {
        return (CuratedContentFragment) activity.getSupportFragmentManager().findFragmentByTag("CuratedContentFragment");
    }

    /**
     * Scrolling alone only requests a layout, so the main looper is idled to run it and bind the
     * row. Without that step findViewHolderForAdapterPosition returns null for rows that were
     * never shown.
     */
    private static RecyclerView.ViewHolder item(CuratedContentActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.curated_content_recycler);
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void theFirstPageShowsAndTheEndAsksForTheNext() throws Exception {
        CuratedContentActivity activity = open("curated");
        CuratedContentFragment fragment = feed(activity);
        // Loading is asynchronous, so the test polls until a full first page of at least ten items
        // is bound.
        waitFor(() -> fragment.contentAdapter.getItemCount() >= 10);

        // Reaching the last item loads the next page: the replacement holds twelve items, ten a page.
        item(activity, fragment.contentAdapter.getItemCount() - 1);
        waitFor(() -> fragment.contentAdapter.getItemCount() == 12);
        // Ids run from 1 in feed order, so index 11 holds id 12, the second page's last item.
        assertEquals(12, (int) fragment.contentAdapter.items.get(11).id);
    }

    @Test
    public void aHeartTogglesTheFavouriteAndTheFavouritesShowIt() throws Exception {
        CuratedContentActivity activity = open("curated");
        CuratedContentFragment fragment = feed(activity);
        waitFor(() -> fragment.contentAdapter.getItemCount() >= 10);

        item(activity, 2).itemView.findViewById(R.id.btn_favourite).performClick();
        // isFavourite is a boxed Boolean, so Boolean.TRUE.equals treats a null flag as not yet
        // favourited instead of throwing.
        waitFor(() -> Boolean.TRUE.equals(fragment.contentAdapter.items.get(2).isFavourite));
        int id = fragment.contentAdapter.items.get(2).id;

        // A second screen in favourites mode reads from the backend, so it shows the new favourite
        // only if the toggle reached the server; the fresh account holds exactly that one.
        CuratedContentActivity favourites = open("favourite");
        CuratedContentFragment favouriteFeed = feed(favourites);
        waitFor(() -> favouriteFeed.contentAdapter.getItemCount() == 1);
        assertEquals(id, (int) favouriteFeed.contentAdapter.items.get(0).id);

        // Tapping the heart again in the favourites list clears the flag on the item that list
        // shows.
        item(favourites, 0).itemView.findViewById(R.id.btn_favourite).performClick();
        waitFor(() -> Boolean.FALSE.equals(favouriteFeed.contentAdapter.items.get(0).isFavourite));
    }

    @Test
    public void shareMakesTheContentLinkAndATapOpensTheProductPage() throws Exception {
        CuratedContentActivity activity = open("hot");
        CuratedContentFragment fragment = feed(activity);
        waitFor(() -> fragment.contentAdapter.getItemCount() > 0);
        Product first = fragment.contentAdapter.items.get(0);

        item(activity, 0).itemView.findViewById(R.id.btn_share).performClick();
        // The one-slot array lets the lambda keep the intent, because getNextStartedActivity
        // removes it from the queue and a second call would return null.
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The share button starts a chooser, so the actual send intent is the one wrapped in
        // EXTRA_INTENT.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://app-links.example?contentCode=" + first.id,
                Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("link"));

        // Unlike the share, this check does not wait: the tap starts the view intent straight
        // away, pointing at the item's productUrl.
        item(activity, 0).itemView.findViewById(R.id.image_container).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(first.productUrl, view.getDataString());
    }

    /** J23: the single mode shows the content stored by the content link, without a request. */
    @Test
    public void theSingleModeShowsTheStoredContent() {
        // This product mimics what a content link would have stored, with an image served by the
        // test backend.
        Product product = new Product();
        product.id = 4;
        product.imageUrl = TestBackend.server().baseUrl() + "img/content-4.png";
        product.productUrl = "https://shop.example/content/4";
        ContentResponse stored = new ContentResponse();
        stored.content = product;
        // The payload must be stored before the screen opens, because single mode reads it during
        // setup.
        AppPreferences.Companion.setContentCodePayload(stored);

        CuratedContentActivity activity = open("single");
        CuratedContentFragment fragment = feed(activity);
        // No wait is needed here: the item is already there after setup, because nothing is
        // fetched.
        assertEquals(1, fragment.contentAdapter.getItemCount());
        assertEquals(4, (int) fragment.contentAdapter.items.get(0).id);
        // A page of 0 means no paged request was made.
        assertEquals(0, fragment.presenter.page);
    }
}
