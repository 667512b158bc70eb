/*
 * Groups static helpers with no state; nothing is instantiated and no field ever changes. The
 * sizing helpers share layoutParams, which supplies WRAP_CONTENT params to views that have none,
 * and they end with setLayoutParams so the change is applied. The progress calls reach the overlay
 * only on a ProgressActivity and do nothing elsewhere. signOut clears the stored user before it
 * opens sign-in. The last group forwards Java calls to Kotlin standard-library and coroutine
 * functions and fills in the defaults Kotlin would otherwise supply.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import app.insets.BottomInsetsPadding;
import app.insets.InsetsListener;
import app.insets.OneShotAttachListener;
import app.insets.TopInsetsPadding;
import app.storage.AppPreferences;
import app.ui.ProgressActivity;

import com.brivorix.modules.signin.SignInActivity;
import com.brivorix.widget.SignFlowEditText;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.Closeable;
import java.util.Comparator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Static helpers shared by the screens: view sizing, visibility, messages, the progress overlay,
 * form checks and the way back to sign-in.
 */
public final class FormUtils {
    /** Shortest password the forms accept. */
    private static final int MIN_PASSWORD_LENGTH = 8;

    private FormUtils() {}

    // ---- sizing (all values in pixels) ----

    /** Sets width and height. */
    public static void setSize(View view, int width, int height) {
        // Missing params are created instead of being read as null, so a view not yet added to a
        // parent can still be sized.
        ViewGroup.LayoutParams params = layoutParams(view);
        params.width = width;
        params.height = height;
        // Writing back through setLayoutParams requests a new layout; changing the fields of the
        // existing object alone would not.
        view.setLayoutParams(params);
    }

    /** Same as {@link #setSize(View, int, int)}. */
    public static void setViewSize(View view, int width, int height) {
        setSize(view, width, height);
    }

    /** Makes the view a square of the given side. */
    public static void setSize(View view, int size) {
        // For example, setSize(v, 48) gives a view of 48 by 48 pixels.
        setSize(view, size, size);
    }

    public static void setWidth(View view, int width) {
        // The height is kept, or it is WRAP_CONTENT when the view had no params.
        ViewGroup.LayoutParams params = layoutParams(view);
        params.width = width;
        view.setLayoutParams(params);
    }

    /** Sets the height, mostly of a Space between two blocks. */
    public static void setSpaceHeight(View view, int height) {
        // The width is kept, or it is WRAP_CONTENT when the view had no params.
        ViewGroup.LayoutParams params = layoutParams(view);
        params.height = height;
        view.setLayoutParams(params);
    }

    /** Sets the top margin; views whose parent gives no margins are left as they are. */
    public static void setTopMargin(View view, int margin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Plain LayoutParams carry no margin, so no default is built here, unlike in layoutParams.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = margin;
            view.setLayoutParams(params);
        }
    }

    /** Text size in pixels. */
    public static void setTextSize(TextView view, int size) {
        // Pixels, not sp: 42 stays 42 px whatever the user's font scale, while setTextSize(float)
        // on its own would read 42 as sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /** The same padding on all four sides. */
    public static void setPadding(View view, int padding) {
        view.setPadding(padding, padding, padding, padding);
    }

    /** Left and right padding; top and bottom are kept. */
    public static void setHorizontalPadding(View view, int padding) {
        view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
    }

    /** Bottom padding; the other sides are kept. */
    public static void setPaddingBottom(View view, int padding) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
    }

    private static ViewGroup.LayoutParams layoutParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // WRAP_CONTENT in both directions; the callers overwrite one or both sides right
            // after.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    // ---- window insets ----

    /** Adds the status bar height (top system inset) to the view's own top padding. */
    public static void addSystemTopPadding(View view) {
        doOnApplyWindowInsets(view, new TopInsetsPadding(view, false));
    }

    /** Adds the navigation bar height (bottom system inset) to the view's own bottom padding. */
    public static void addSystemBottomPadding(View view) {
        doOnApplyWindowInsets(view, new BottomInsetsPadding(view, false));
    }

    private static void doOnApplyWindowInsets(View view, kotlin.jvm.functions.Function3 handler) {
        // The padding from before any inset is applied is recorded once and handed to the listener
        // together with the handler.
        Rect initialPadding = new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsListener(handler, initialPadding));
        // An attached view gets an inset pass at once; a detached view gets an attach-state
        // listener instead.
        if (ViewCompat.isAttachedToWindow(view)) {
            ViewCompat.requestApplyInsets(view);
        } else {
            view.addOnAttachStateChangeListener(new OneShotAttachListener());
        }
    }

    // ---- visibility ----

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** GONE: the view no longer takes space. */
    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /** INVISIBLE: the view keeps its space. */
    public static void makeInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    // ---- messages and progress ----

    /** A Snackbar on the view's screen; duration is a Snackbar length (-1 short, 0 long). */
    public static void showMessage(View view, String message, int duration) {
        // Snackbar.make looks for a suitable parent starting from the given view, so any view
        // inside the screen will do.
        Snackbar.make(view, message, duration).show();
    }

    /** Shows the full-screen progress overlay of a {@link ProgressActivity}. */
    public static void showProgress(FragmentActivity activity) {
        // instanceof is false for null, so the null activity of a detached fragment is simply
        // ignored.
        if (activity instanceof ProgressActivity) {
            ((ProgressActivity) activity).showProgressSpinner(activity);
        }
    }

    /** Removes the overlay shown by {@link #showProgress(FragmentActivity)}. */
    public static void hideProgress(FragmentActivity activity) {
        if (activity instanceof ProgressActivity) {
            ((ProgressActivity) activity).removeProgressSpinner(activity, null);
        }
    }

    /**
     * showLoadingDialog and hideLoadingDialog, like showDialog and hideDialog below, only forward
     * to the overlay pair and show no dialog of their own.
     */
    public static void showLoadingDialog(FragmentActivity activity) {
        showProgress(activity);
    }

    public static void hideLoadingDialog(FragmentActivity activity) {
        hideProgress(activity);
    }

    public static void showDialog(FragmentActivity activity) {
        showProgress(activity);
    }

    public static void hideDialog(FragmentActivity activity) {
        hideProgress(activity);
    }

    // ---- session ----

    /** Forgets the logged user and opens sign-in as the only screen of a new task. */
    public static void signOut(Context context) {
        // The stored user is cleared before sign-in starts, so it is already gone when that screen
        // opens.
        AppPreferences.Companion.clearLoggedUser();
        Intent intent = new Intent(context, SignInActivity.class);
        // NEW_TASK lets a context that is not an activity start the screen. CLEAR_TASK finishes
        // every activity already in that task, so back leaves the app instead of returning to a
        // signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // ---- form checks ----

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPasswordLength(String password) {
        // Counts UTF-16 chars: "abcdefg" (7) fails, "abcdefgh" (8) passes, and null fails.
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    public static boolean containsLetter(String text) {
        // text must not be null, since it is read without a check; an empty string returns false.
        // Letters of any script count, so "é1" has a letter.
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetter(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsDigit(String text) {
        // text must not be null; an empty string returns false. Any Unicode decimal digit counts,
        // not only 0 to 9.
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasLetters(String text) {
        return containsLetter(text);
    }

    public static boolean hasDigits(String text) {
        return containsDigit(text);
    }

    public static void maskPassword(SignFlowEditText field) {
        EditText editText = field.getEditText();
        if (editText != null) {
            // The shared PasswordTransformationMethod instance hides the characters; a field with
            // no inner EditText is left as it is.
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    public static void showPassword(SignFlowEditText field) {
        EditText editText = field.getEditText();
        if (editText != null) {
            // Null removes the transformation, so the text shows as typed.
            editText.setTransformationMethod(null);
        }
    }

    // ---- Kotlin runtime calls the Java code reaches through here ----

    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        // Kotlin's default lazy: the initializer runs once, under a lock, on the first getValue,
        // and its result is kept.
        return LazyKt.lazy(initializer);
    }

    public static <T> Lazy<T> createLazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    public static <T extends Comparable<?>> int compare(T a, T b) {
        // Null sorts before any value; otherwise a.compareTo(b) decides.
        return ComparisonsKt.compareValues(a, b);
    }

    public static <T extends Comparable<?>> int compareValues(T a, T b) {
        return ComparisonsKt.compareValues(a, b);
    }

    public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
        // Sorts the given list in place with the comparator and returns nothing.
        CollectionsKt.sortWith(list, comparator);
    }

    public static <T> List<T> toList(T[] array) {
        // A list of the array's elements in the same order; an empty array gives an empty list.
        return ArraysKt.toList(array);
    }

    public static String readText(BufferedReader reader) {
        // Reads everything up to the end of the stream into one string; the reader is left open,
        // so the caller must close it.
        return TextStreamsKt.readText(reader);
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        // Closes closeable unless it is null. When cause is non-null, an exception thrown by close
        // is added to cause as suppressed instead of replacing it.
        CloseableKt.closeFinally(closeable, cause);
    }

    /** Job.cancel with its default (no cause); the trailing arguments are the Kotlin default mask. */
    public static void cancel(Job job, java.util.concurrent.CancellationException cause, int mask, Object unused) {
        // mask and unused are never read; a null cause gives the default cancellation.
        job.cancel(cause);
    }

    /**
     * CoroutineScope.launch; arguments whose bit is set in mask (1 context, 2 start) take their
     * Kotlin defaults.
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
                             Function2<? super CoroutineScope, ? super Continuation<? super kotlin.Unit>, ?> block,
                             int mask, Object unused) {
        // Example: a mask of 3 replaces both context and start with their defaults, while a mask
        // of 0 keeps what was passed unless it is null.
        if ((mask & 1) != 0 || context == null) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0 || start == null) {
            start = CoroutineStart.DEFAULT;
        }
        // launch combines the scope's own context with context and returns the started Job, which
        // cancel above can stop.
        return BuildersKt.launch(scope, context, start, block);
    }
}
