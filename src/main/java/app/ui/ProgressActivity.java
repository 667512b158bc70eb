/*
 * Base activity that locks portrait orientation and manages a full-screen progress overlay inside
 * the content view. showProgressSpinner inflates the progress_bar layout once and adds it on top
 * with a do-nothing click listener; removeProgressSpinner hides and detaches it, then runs an
 * optional callback; onDestroy only hides any overlay still present. The overlay is found by the
 * id progress_bar, so the layout must carry that id for the duplicate check and removal to work.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivorix.R;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@SuppressLint("Registered")
public abstract class ProgressActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass is held in portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     * Hides rather than removes the overlay; the cast to ViewGroup throws if the view with that id
     * is not a ViewGroup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        View content = this.findViewById(android.R.id.content);
        ViewGroup viewGroup = content instanceof ViewGroup ? (ViewGroup) content : null;
        if (viewGroup != null) {
            ViewGroup progressBar = (ViewGroup) viewGroup.findViewById(R.id.progress_bar);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Acts on the given activity, not necessarily this one, and calls onFinished in every branch,
     * even when no content view is found.
     */
    public final void removeProgressSpinner(Activity activity, Function0<Unit> onFinished) {
        View content = activity.findViewById(android.R.id.content);
        ViewGroup viewGroup = content instanceof ViewGroup ? (ViewGroup) content : null;
        if (viewGroup == null) {
            if (onFinished != null) {
                onFinished.invoke();
            }

        } else {
            ViewGroup progressBar = (ViewGroup) viewGroup.findViewById(R.id.progress_bar);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            viewGroup.removeView(progressBar);
            if (onFinished != null) {
                onFinished.invoke();
            }
        }
    }

    /**
     * At most one overlay is attached: the early return skips inflation when one is already
     * present, so repeated calls add nothing.
     */
    public final void showProgressSpinner(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        ViewGroup viewGroup = content instanceof ViewGroup ? (ViewGroup) content : null;
        if (viewGroup != null) {
            if (viewGroup.findViewById(R.id.progress_bar) != null) {
                return;
            }

            LayoutInflater layoutInflater = activity.getLayoutInflater();
            // attachToRoot is false, so the parent only supplies layout params; addView below
            // attaches the view last, drawing it above existing children.
            View progressBar = layoutInflater.inflate(R.layout.progress_bar, viewGroup, false);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            if (progressBar != null) {
                progressBar.setOnClickListener(ConsumeClickListener.INSTANCE);
            }

            viewGroup.addView(progressBar);

        }
    }
}
