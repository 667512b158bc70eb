package app.ui;

import android.annotation.SuppressLint;

/**
 * Base of the content screens (wallet, curated content, my profile): each sets its own content view
 * and fragments in onCreate; like every other screen they run in portrait with the progress
 * overlay of ProgressActivity.
 */
@SuppressLint("Registered")
public abstract class BaseContentActivity extends ProgressActivity {
}
