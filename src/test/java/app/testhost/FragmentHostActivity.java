/*
 * Minimal activity that hosts one fragment in a plain frame and implements Navigator, so fragments
 * that navigate through their activity can run outside the main screen. Requested screens and URLs
 * are appended to routes for tests to read. openSingleContent and showBackMenu finish the activity
 * or press back instead.
 */
package app.testhost;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.ui.Navigator;

import com.brivorix.R;

import java.util.ArrayList;
import java.util.List;

/** Test host for the scan-result fragments (the main screen's part): shows one fragment, records the routes it asks for. */
public class FragmentHostActivity extends AppCompatActivity implements Navigator {
    public final List<String> routes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the AppCompat window and the fragments' views
        // are built with the app's theme attributes.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container takes the id just after the content frame's own id, and show() must add
        // fragments to that same id.
        container.setId(android.R.id.content + 1);
        setContentView(container);
    }

    public void show(Fragment fragment) {
        // commitNow adds the fragment synchronously, so its views can be found as soon as show
        // returns.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, fragment).commitNow();
    }

    @Override public void openScreen(String screenRoute) { routes.add(screenRoute); }
    @Override public void openFragment(String url) { routes.add(url); }
    @Override public void openSingleContent() { finish(); }
    @Override public void hideBackMenu() { }
    @Override public void showBackMenu() { onBackPressed(); }
}
