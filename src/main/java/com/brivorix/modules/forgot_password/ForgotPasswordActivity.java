/*
 * Drives password recovery as a series of fragments swapped in one container: the email callback
 * opens the verification screen, its result opens the new-password screen, the sign-in callback
 * opens a success screen, and the password-changed callback moves on to SignInActivity. Each
 * forward step replaces the container's content and pushes a back-stack entry named after the
 * fragment's tag. onBackPressed reads the top entry's tag to decide whether to pop, jump back to
 * the reset screen or finish. A small view cache backs the calls that show and hide the toolbar.
 */
package com.brivorix.modules.forgot_password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.ViewIds;
import password.recovery.BackClickListener;
import password.recovery.newpassword.NewPasswordFragment;
import password.recovery.reset.ResetPasswordFragment;
import app.passwordreset.ResetPasswordSuccessFragment;
import app.signin.presenter.VerificationFragment;
import app.signin.presenter.VerificationType;
import app.ui.ProgressActivity;
import app.util.FormUtils;

import com.brivorix.R;
import com.brivorix.modules.signin.SignInActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

public final class ForgotPasswordActivity extends ProgressActivity implements ResetPasswordFragment.Listener, VerificationFragment.VerificationResultListener, NewPasswordFragment.Listener, ResetPasswordSuccessFragment.Listener {
    @Override
    public void onEmailSubmitted(String userEmail) {
        // A fragment already held under the tag is reused, so there is one verification instance;
        // the email reaches only a newly built fragment.
        String tag = "VerificationCodeFragment";
        Fragment foundFragment = this.getSupportFragmentManager().findFragmentByTag(tag);
        Fragment fragment;
        if (foundFragment == null) {
            fragment = VerificationFragment.factory.newInstance(VerificationType.TYPE_FORGOT_PASSWORD, userEmail);
        } else {
            fragment = foundFragment;
        }

        foundFragment = fragment;
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // Enter and exit slide forward; the last two animations play when this entry is popped, so
        // going back slides the other way.
        fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        fragmentTransaction.replace(R.id.forgot_password_fragment_container, foundFragment, tag);
        // The back-stack entry name equals the fragment tag, which onBackPressed relies on to find
        // the top fragment.
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    @Override
    public void onResult(String userEmail, String code) {
        String tag = "NewPasswordFragment";
        Fragment foundFragment = this.getSupportFragmentManager().findFragmentByTag(tag);
        Fragment fragment;
        if (foundFragment == null) {
            // Carries both the email and the code from the verification result into the
            // new-password fragment.
            fragment = NewPasswordFragment.FACTORY.newInstance(userEmail, code);
        } else {
            fragment = foundFragment;
        }

        foundFragment = fragment;
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        fragmentTransaction.replace(R.id.forgot_password_fragment_container, foundFragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    @Override
    public void onSignInClicked() {
        // The toolbar is hidden for the success screen and shown again only when back leaves it
        // for the reset screen.
        this.setToolbarVisible(false);
        String tag = "SuccessResetPasswordFragment";
        Fragment foundFragment = this.getSupportFragmentManager().findFragmentByTag(tag);
        Fragment fragment;
        if (foundFragment == null) {
            fragment = ResetPasswordSuccessFragment.Companion.newInstance();
        } else {
            fragment = foundFragment;
        }

        foundFragment = fragment;
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        fragmentTransaction.replace(R.id.forgot_password_fragment_container, foundFragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored once the activity is destroyed, so no transaction starts on it.
        if (this.isDestroyed()) {
            return;
        }
        FragmentManager fm = this.getSupportFragmentManager();
        // With an empty back stack the index is -1 and the lookup is skipped; only the initial
        // reset screen is showing then, and the activity finishes.
        int position = fm.getBackStackEntryCount() - 1;
        // Fragment on top of the back stack, looked up by the entry's name
        Fragment topFragment = (position < 0)?null:this.getSupportFragmentManager().findFragmentByTag(this.getSupportFragmentManager().getBackStackEntryAt(position).getName());
        String topTag;
        // A missing top fragment, or one with no tag, ends the activity.
        if (topFragment == null || (topTag = topFragment.getTag()) == null) {
            this.finish();
        } else {
            switch(topTag) {
                // From the success screen, back does not pop to the new-password step: it replaces
                // the content with the reset screen, reused if still held, and pushes a new entry,
                // so the next back lands in the ResetPasswordFragment case and finishes.
                case "SuccessResetPasswordFragment":
                    Fragment foundFragment = this.getSupportFragmentManager().findFragmentByTag("ResetPasswordFragment");
                    Fragment fragment;
                    if (foundFragment != null) {
                        fragment = foundFragment;
                    } else {
                        fragment = ResetPasswordFragment.FACTORY.newInstance();
                    }

                    FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
                    // Both the forward and the pop animations slide in from the left, so this jump
                    // and a later pop both look like moving back.
                    fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_left_in, R.anim.slide_right_out);
                    fragmentTransaction.replace(R.id.forgot_password_fragment_container, fragment, "ResetPasswordFragment");
                    fragmentTransaction.addToBackStack("ResetPasswordFragment");
                    fragmentTransaction.commit();
                    this.setToolbarVisible(true);
                    break;
                // Reached only when the reset screen is itself a back-stack entry, as after the
                // success-screen case; the first reset screen is added without one.
                case "ResetPasswordFragment":
                    this.finish();
                    break;
                // Verification and new-password screens step back one entry, restoring the
                // previous screen with the reverse slide.
                case "VerificationCodeFragment":
                    this.getSupportFragmentManager().popBackStack();
                    break;
                case "NewPasswordFragment":
                    this.getSupportFragmentManager().popBackStack();
                    break;
                default:
                    this.getSupportFragmentManager().popBackStack();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_forgot_password);
        String tag = "ResetPasswordFragment";
        Fragment foundFragment = this.getSupportFragmentManager().findFragmentByTag(tag);
        Toolbar actionToolbar;
        Fragment fragment;
        FragmentTransaction fragmentTransaction;
        if (foundFragment != null) {
            fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.show(foundFragment);
            fragmentTransaction.commit();
        } else {
            fragment = ResetPasswordFragment.FACTORY.newInstance();
            fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            // The first screen is added without a back-stack entry, so popping the stack never
            // removes it.
            fragmentTransaction.add(R.id.forgot_password_fragment_container, fragment, tag);
            fragmentTransaction.commit();
        }

        Toolbar toolbar = this.findViewById(R.id.window_toolbar);
        if (toolbar != null) {
            // The right toolbar button is removed and the title made invisible, leaving only the
            // left button, which is wired to a BackClickListener bound to this activity.
            View child = toolbar.findViewById(R.id.action_bar_right_button);
            if (child != null) {
                toolbar.removeView(child);
            }

            TextView title = toolbar.findViewById(R.id.action_bar_title);
            if (title != null) {
                FormUtils.makeInvisible(title);
            }

            actionToolbar = toolbar;
            View leftButton = toolbar.findViewById(R.id.action_bar_left_button);
            if (leftButton != null) {
                leftButton.setOnClickListener(new BackClickListener(this));
            }
        } else {
            actionToolbar = null;
        }

        // Passing null when the layout has no toolbar clears the support action bar; when a
        // toolbar exists, its default title and up arrow are turned off so only its own views
        // show.
        this.setSupportActionBar(actionToolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar!=null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

    }

    /**
     * INVISIBLE keeps the toolbar's space in the layout, so the content does not shift when it
     * hides; a missing view is ignored in both branches.
     */
    public final void setToolbarVisible(boolean visible) {
        if (visible) {
            FrameLayout toolbarView = (FrameLayout)this.findCachedViewById(ViewIds.toolbar_view);
            if (toolbarView != null) {
                toolbarView.setVisibility(View.VISIBLE);
            }
        } else {
            FrameLayout toolbarView = (FrameLayout)this.findCachedViewById(ViewIds.toolbar_view);
            if (toolbarView != null) {
                toolbarView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPasswordChanged() {
        // Opens sign-in and finishes this activity so the recovery screens are not left beneath
        // it.
        SignInActivity.launcher.start(this);
        this.finish();
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final void start(Context context) {
            context.startActivity(new Intent(context, ForgotPasswordActivity.class));
        }

        private Companion() {
        }
    }

    /**
     * Map from view id to View, created on first use and filled by findCachedViewById; the int ids
     * are boxed to Integer keys.
     */
    public HashMap viewCache;

    public View findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        // A null result is stored too, but get still returns null on the next call, so a missing
        // view is looked up again each time.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }
}
