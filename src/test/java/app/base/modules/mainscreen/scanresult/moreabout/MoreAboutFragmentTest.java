/*
 * Robolectric tests of the product details screen. One test stores a parsed product in
 * AppPreferences, shows MoreAboutFragment in a host activity and reads the first card. The other
 * drives MoreAboutAdapter directly to check that rebinding one view holder clears the previous
 * product's fields. Each test starts from freshly initialized preferences.
 */
package app.base.modules.mainscreen.scanresult.moreabout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.ProductDetails;
import app.base.modules.mainscreen.scanresult.moreabout.list.MoreAboutAdapter;
import app.base.modules.mainscreen.scanresult.moreabout.list.VideoCuePlayer;
import app.storage.AppPreferences;
import app.testhost.FragmentHostActivity;

import com.brivorix.R;
import com.google.gson.Gson;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J16: the product details screen shows what the scan stored. */
@RunWith(RobolectricTestRunner.class)
public class MoreAboutFragmentTest {

    /**
     * A single product as JSON; the video id asserted below is the last path segment of its
     * video_url.
     */
    private static final String PRODUCT = "{\"title\":\"Crunchy Oat Cereal\",\"description\":\"Whole-grain oat flakes with almonds.\","
            + "\"image_url\":\"\",\"video_url\":\"https://youtu.be/dQw4w9WgXcQ\",\"image_url_sec\":\"\",\"summary\":\"Oat flakes, 500 g\","
            + "\"summary_google_url\":\"https://www.google.com/search?q=crunchy+oat+cereal\",\"summary_product_url\":\"https://shop.example/cereal-crunchy\","
            + "\"description_google_url\":\"\",\"description_product_url\":\"https://shop.example/cereal-crunchy#details\"}";

    @Before
    public void freshInstall() {
        // Clearing the singleton first makes initialize build new preferences, so no payload
        // stored by an earlier test is seen.
        AppPreferences.instance = null;
        AppPreferences.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void detailsShowTheProductTextsAndCueItsVideo() {
        AppPreferences.Companion.setProductDetailPayload(new Gson().fromJson(PRODUCT, ProductDetails.class));
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        host.show(new MoreAboutFragment());
        // Runs the main-looper tasks queued by showing the fragment, so the list is bound and laid
        // out before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = host.findViewById(R.id.product_list);
        View item = list.getChildAt(0);
        assertEquals("Crunchy Oat Cereal", ((TextView) item.findViewById(R.id.title)).getText().toString());
        // The card appends " learn more" after the description and the summary, so only the start
        // of each text is compared.
        assertTrue(((TextView) item.findViewById(R.id.description)).getText().toString().startsWith("Whole-grain oat flakes with almonds. learn more"));
        assertTrue(((TextView) item.findViewById(R.id.summary)).getText().toString().startsWith("Oat flakes, 500 g learn more"));
        assertEquals(View.GONE, item.findViewById(R.id.second_image).getVisibility());

        String cued = null;
        // The cued video is found by scanning the player's listeners for the VideoCuePlayer. cued
        // stays null if none is registered, which fails the assertion.
        for (YouTubePlayerListener listener : findPlayer(item.findViewById(R.id.youtube_player_view)).getListeners()) {
            if (listener instanceof VideoCuePlayer) cued = ((VideoCuePlayer) listener).videoId;
        }
        assertEquals("dQw4w9WgXcQ", cued);
    }

    @Test
    public void aRecycledCardShowsOnlyItsOwnProduct() {
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        MoreAboutAdapter adapter = new MoreAboutAdapter();
        adapter.items.add(new Gson().fromJson(PRODUCT, ProductDetails.class));
        adapter.items.add(new Gson().fromJson("{\"title\":\"Plain\",\"description\":\"\",\"summary\":\"\",\"video_url\":\"\"}", ProductDetails.class));
        // One holder is reused for every bind, as a RecyclerView does when it recycles a card. The
        // parent only needs to be a ViewGroup.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);

        // Binding the plain item, then the full one, then the plain one again shows that a bind
        // clears the description, summary and player that the earlier full bind set.
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.youtube_player_view).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.description)).getText().toString());
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.summary)).getText().toString());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.youtube_player_view).getVisibility());
    }

    /**
     * A depth-first search through the view tree for the first WebViewYouTubePlayer; it returns
     * null when none exists.
     */
    private static WebViewYouTubePlayer findPlayer(View view) {
        if (view instanceof WebViewYouTubePlayer) return (WebViewYouTubePlayer) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebViewYouTubePlayer found = findPlayer(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
