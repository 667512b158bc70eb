/*
 * Hosts a camera fragment in fragment_container as the base screen and stacks the more-about,
 * offer, no-offer and unsuccessful screens above it by string tag. Each new screen goes onto the
 * back stack under a name equal to its tag. openFragment reuses an existing fragment or builds one
 * through createFragment. removeFragment and the back button pop entries and call
 * navigateBackToCamera, which re-shows the back menu and tells the camera fragment it is in front
 * again. A lazily built RootPresenter supplies the single click listener for the menu buttons and
 * the thanks timer, and the Navigator methods start other activities with a slide-up animation.
 */
package com.brivorix.modules.main_screen.root;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ViewIds;
import app.camera.presenter.CameraScreenFragment;
import app.mainscreen.root.BackMenuLayoutListener;
import app.mainscreen.root.MainScreenPresenter;
import app.mainscreen.root.MainScreenView;
import app.mainscreen.root.MenuButtonRestoreTask;
import app.mainscreen.root.RootPresenter;
import app.mainscreen.root.ShowThanksScreenListener;
import app.base.modules.mainscreen.scanresult.moreabout.MoreAboutFragment;
import app.ui.nooffer.NoOfferFragment;
import app.offer.card.OfferFragment;
import app.unsuccessful.UnsuccessfulFragment;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;
import app.ui.Navigator;
import app.ui.ProgressActivity;
import app.util.FormUtils;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;
import com.brivorix.modules.cards.CardActivity;
import com.brivorix.modules.curated_content.CuratedContentActivity;
import com.brivorix.modules.my_profile.MyProfileActivity;
import com.brivorix.modules.wallet.WalletActivity;
import com.brivorix.widget.BackMenuButton;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.HashMap;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class MainScreenActivity extends ProgressActivity implements MainScreenView, Navigator {
    /**
     * Maps a view id to its View and is filled lazily by findCachedViewById. It stays null until
     * the first lookup.
     */
    public HashMap viewCache;

    /**
     * Holds the RootPresenter until first access. getPresenter reads it as MainScreenPresenter,
     * and onCreate casts it back to RootPresenter to get the menu listener.
     */
    public final Lazy presenter;
    /**
     * Assigned in onCreate and written only by showThankYouReward.
     */
    public AppCompatTextView thankRewardView;
    /**
     * Sized in onCreate, shown on result code 446 in onActivityResult and hidden again by
     * hideThanksScreen.
     */
    public LinearLayout textContainer;

    /**
     * Static entry points that start this activity from any Context.
     */
    public static final Launcher launcher = new Launcher(null);
    public static final class Launcher {

        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
        }

        /**
         * Adds the boolean extra KEY_SHOW_THANKS_SCREEN set to true and otherwise uses the same
         * flags as launch.
         */
        public final void launchWithThanks(Context context) {
            Intent intent = new Intent(context, MainScreenActivity.class);
            intent.putExtra("KEY_SHOW_THANKS_SCREEN", true);
            // The existing task is cleared so this activity becomes its only entry, and NEW_TASK
            // also allows starting from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        public final void launch(Context context) {
            Intent intent = new Intent(context, MainScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    public MainScreenActivity() {
        // The lambda captures this activity, so the presenter is created on the first getPresenter
        // call, which in the shown code happens in onCreate, not during construction.
        presenter = LazyKt.lazy(() -> new RootPresenter(this));
    }

    public final MainScreenPresenter getPresenter() {
        return (MainScreenPresenter) this.presenter.getValue();
    }

    public static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MainScreenActivity.class), "mPresenter", "getMPresenter()Lcom/brivorix/modules/main_screen/root/RootMvp$Presenter;"))};
    @Override
    public void openWallet() {
        WalletActivity.launcher.start(this);
        // A zero exit animation means the outgoing screen has no transition while the new activity
        // slides up. The other Navigator methods that call overridePendingTransition use the same
        // pair.
        overridePendingTransition(R.anim.slide_up, 0);
    }

    @Override
    public void openCards() {
        CardActivity.Companion.start(this);
    }

    /**
     * Does nothing when no session exists for the logged-in user, when the stored reward is -1, or
     * before thankRewardView is set. Otherwise the double is passed as the only format argument of
     * thank_reward_text.
     */
    public final void showThankYouReward() {
        UserSessionPreferences userSession = UserSessionPreferences.Companion.forUser(AppPreferences.Companion.getLoggedUser());
        if (userSession != null) {
            double reward = userSession.getTakeVideoRewardAmount();
            // Only -1 is skipped, so a reward of 0 is still shown.
            if (reward != -1) {
                TextView rewardView = thankRewardView;
                if (rewardView != null) {
                    rewardView.setText(String.format(getString(R.string.thank_reward_text), reward));
                }
            }
        }
    }

    /**
     * Reverses the reward display from result code 446. The camera fragment gets onRewardHidden in
     * place of onRewardShown, and the text container is hidden in place of shown.
     */
    @Override
    public void hideThanksScreen() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CameraScreenFragment");
        if (fragment instanceof CameraScreenFragment) {
            ((CameraScreenFragment) fragment).onRewardHidden();
        }
        LinearLayout linearLayout = textContainer;

        if (linearLayout != null)
            FormUtils.hide(linearLayout);
    }

    /**
     * Relies on each back-stack entry having the same name as its fragment's tag, as openFragment does
     * with addToBackStack(tag). Returns null when the stack is empty, which is the case while only
     * the camera fragment is shown.
     */
    public final Fragment getCurrentFragment() {
        // With two entries, MoreAboutFragment then OfferFragment, the count is 2, so position is 1
        // and the OfferFragment entry is resolved.
        int position = getSupportFragmentManager().getBackStackEntryCount() - 1;

        if (position < 0) return null;

        FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(position);

        String tag = entry.getName();

        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Nothing happens when no fragment has the camera tag or when the fragment found is of another
     * type.
     */
    public final void notifyCameraFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CameraScreenFragment");
        if (fragment instanceof CameraScreenFragment) {
            CameraScreenFragment cameraFragment = (CameraScreenFragment) fragment;
            cameraFragment.onRewardShown();
        }
    }

    /**
     * Reads the entry second from the top, the one that becomes current after a single pop. With
     * the stack [OfferFragment] the position is -1, so previousFragment stays null and the camera
     * path runs. With [MoreAboutFragment, OfferFragment] the position is 0, so MoreAboutFragment
     * is found and nothing is done.
     */
    public final void navigateBackToCamera() {
        Fragment previousFragment = null;
        int position = getSupportFragmentManager().getBackStackEntryCount() - 2;

        if (position >= 0) {
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(position);
            previousFragment = getSupportFragmentManager().findFragmentByTag(entry.getName());
        }

        String previousFragmentTag = previousFragment != null ? previousFragment.getTag() : null;
        // A previous fragment whose tag is null is treated like the camera case by the check
        // below.
        boolean isCameraFragment = "CameraScreenFragment".equals(previousFragmentTag);

        // showBackMenu only makes the back menu visible; it pops nothing.
        if (previousFragmentTag == null || isCameraFragment) {
            showBackMenu();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("CameraScreenFragment");
            if (fragment instanceof CameraScreenFragment) {
                ((CameraScreenFragment) fragment).onReturnToCamera();
            }
        }
    }

    @Override
    public void openFragment(String tag) {
        // Opening the screen that is already on top is a no-op. Without this check the same tag
        // would be added to the back stack again.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null && tag.equals(currentFragment.getTag())) {
            return;
        }

        Fragment fragment = null;

        FragmentManager fragmentManager = getSupportFragmentManager();

        // tag must not be null, because switching on a null string throws NullPointerException.
        // Only these four tags are reused; any other tag goes straight to createFragment.
        switch (tag) {
            case "CameraScreenFragment":
                fragment = fragmentManager.findFragmentByTag(tag);
                break;
            case "MoreAboutFragment":
                fragment = fragmentManager.findFragmentByTag(tag);
                break;
            case "OfferFragment":
                fragment = fragmentManager.findFragmentByTag(tag);
                break;
            case "UnsuccessfulFragment":
                fragment = fragmentManager.findFragmentByTag(tag);
                break;
            default:
                break;
        }
        // The reuse path uses commitNow with no animation and adds no back-stack entry, so the
        // stack is unchanged by reattaching.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.attach(fragment);
            fragmentTransaction.commitNow();
        } else {
            // An unknown tag makes createFragment return null, and then nothing is committed.
            Fragment newFragment = createFragment(tag);
            if (newFragment != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The four arguments are enter, exit, pop-enter and pop-exit. Screens slide up
                // when added or revealed by a pop and slide down when leaving.
                fragmentTransaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
                fragmentTransaction.add(R.id.fragment_container, newFragment, tag);
                // The back-stack name equals the tag, which getCurrentFragment,
                // navigateBackToCamera and removeFragment all depend on.
                fragmentTransaction.addToBackStack(tag);
                // Unlike commitNow on the reuse path, this commit runs asynchronously, so
                // getCurrentFragment may not see the new screen until the transaction executes.
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void openScreen(String tag) {
        // A new instance is created on every call, and no existing dialog with the same tag is
        // looked up first.
        Fragment fragment = createFragment(tag);
        // Only a result of type BottomSheetDialogFragment is shown, under the given tag. Any other fragment, or
        // null for an unknown tag, is dropped.
        DialogFragment dialog = fragment instanceof BottomSheetDialogFragment ? (BottomSheetDialogFragment) fragment : null;
        if (dialog != null) {
            dialog.show(getSupportFragmentManager(), tag);
        }
    }

    /**
     * Returns a fresh instance for each of the five known tags and null for any other tag. A null
     * tag throws NullPointerException from the string switch.
     */
    public final Fragment createFragment(String tag) {

        switch (tag) {
            case "MoreAboutFragment":
                return MoreAboutFragment.Companion.newInstance();
            case "CameraScreenFragment":
                return CameraScreenFragment.Companion.newInstance();
            case "OfferFragment":
                return OfferFragment.Companion.newInstance();
            case "NoOfferFragment":
                return NoOfferFragment.Companion.newInstance();
            case "UnsuccessfulFragment":
                return UnsuccessfulFragment.Companion.newInstance();
            default:
                break;
        }

        return null;
    }

    public final void removeFragment(String tag) {
        // Does nothing when no fragment carries the tag. Popping by name with
        // POP_BACK_STACK_INCLUSIVE also removes every entry above the named one.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            // Pops the screen's back-stack entry, as back does, so getCurrentFragment no longer returns it.
            getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Applies the pop at once so navigateBackToCamera reads the settled state.
            getSupportFragmentManager().executePendingTransactions();
            navigateBackToCamera();
        }
    }

    @Override
    public void openFavourites() {
        CuratedContentActivity.Companion.openFavourites(this);
        overridePendingTransition(R.anim.slide_up, 0);
    }

    @Override
    public void openHotContent() {
        CuratedContentActivity.Companion.openHot(this);
        overridePendingTransition(R.anim.slide_up, 0);
    }

    @Override
    public void showBackMenu() {
        LinearLayout backMenuContainer = (LinearLayout) findCachedViewById(ViewIds.back_menu_button_container);
        if (backMenuContainer != null) {
            backMenuContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openProfile() {
        MyProfileActivity.Companion.start(this);
        overridePendingTransition(R.anim.slide_up, 0);
    }

    /**
     * Only resultCode is examined. requestCode and data are passed to super and otherwise ignored,
     * and codes other than 445 and 446 do nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case 446: {
                // The unsuccessful screen is removed first, so the back menu and camera state
                // settle before the reward text and timer are set up.
                removeFragment("UnsuccessfulFragment");
                LinearLayout linearLayout = textContainer;
                if (linearLayout != null) {
                    FormUtils.show(linearLayout);
                }
                notifyCameraFragment();
                // The presenter is created on demand here if it has not been accessed yet.
                getPresenter().startThanksTimer();
                showThankYouReward();
                break;
            }
            case 445:
                removeFragment("UnsuccessfulFragment");
                break;
            default:
                break;
        }
    }

    /**
     * For the four overlay tags, navigateBackToCamera runs before super pops, so the entry it
     * inspects is the one left on top afterwards. With [OfferFragment], the back menu is shown,
     * the camera gets onReturnToCamera, and then super removes the offer screen.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();
        String currentFragmentTag = currentFragment != null ? currentFragment.getTag() : null;
        if (currentFragmentTag != null) {

            switch (currentFragmentTag) {
                case "OfferFragment":
                    navigateBackToCamera();
                    break;
                case "NoOfferFragment":
                    navigateBackToCamera();
                    break;
                case "UnsuccessfulFragment":
                    navigateBackToCamera();
                    break;
                case "MoreAboutFragment":
                    navigateBackToCamera();
                    break;
                default:
                    break;
            }
        }

        // Runs for every tag, including when the stack is empty and the default handling applies.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        thankRewardView = (AppCompatTextView) findViewById(R.id.ktc_text_view);

        // One listener from the presenter is shared by the profile button and all six menu buttons
        // below.
        View.OnClickListener clickListener = ((RootPresenter) getPresenter()).getListenerOnMainMenu();
        ((BackMenuButton) findViewById(R.id.profile)).setOnClickListener(clickListener);

        // Gives the text container a size of 21% of the screen width, truncated by the int cast.
        // For example, 1080 × 0.21 = 226.8 becomes 226.
        int width = (int) (BaseApplication.Companion.getScreenWidth() * 0.21);
        textContainer = (LinearLayout) findViewById(R.id.text_container);

        LinearLayout linearLayout = textContainer;
        if (linearLayout != null) {
            FormUtils.setSize(linearLayout, width);
        }

        // With a screen width of 1080, the margin is 22.68, truncated to 22.
        int buttonTopMargin = (int) (BaseApplication.Companion.getScreenWidth() * 0.021);

        ViewGroup wallet = (BackMenuButton) findViewById(R.id.wallet);
        wallet.setOnClickListener(clickListener);
        FormUtils.setTopMargin(wallet, buttonTopMargin);

        ViewGroup card = (BackMenuButton) findViewById(R.id.card);
        card.setOnClickListener(clickListener);
        FormUtils.setTopMargin(card, buttonTopMargin);

        ViewGroup hey = (BackMenuButton) findViewById(R.id.hey);
        hey.setOnClickListener(clickListener);
        FormUtils.setTopMargin(hey, buttonTopMargin);

        ViewGroup hot = (BackMenuButton) findViewById(R.id.hot);
        hot.setOnClickListener(clickListener);
        FormUtils.setTopMargin(hot, buttonTopMargin);

        ViewGroup likes = (BackMenuButton) findViewById(R.id.likes);
        likes.setOnClickListener(clickListener);
        FormUtils.setTopMargin(likes, buttonTopMargin);

        ViewGroup more = (BackMenuButton) findViewById(R.id.more);
        more.setOnClickListener(clickListener);
        FormUtils.setTopMargin(more, buttonTopMargin);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction;

        // When the activity is recreated, the fragment manager may already hold the camera
        // fragment. Attaching it avoids adding a second instance under the same tag.
        Fragment fragment = fragmentManager.findFragmentByTag("CameraScreenFragment");

        if (fragment != null) {
            transaction = fragmentManager.beginTransaction();
            transaction.attach(fragment);
            transaction.commit();
        } else {
            CameraScreenFragment cameraFragment = CameraScreenFragment.Companion.newInstance();
            transaction = fragmentManager.beginTransaction();
            // The camera fragment is added without addToBackStack, so a pop never removes it and
            // it remains the base screen.
            transaction.add(R.id.fragment_container, cameraFragment, "CameraScreenFragment");
            transaction.commit();
        }
    }

    /**
     * Shows the back menu when the top entry is the camera or when the stack is empty, and hides
     * it for any other screen.
     */
    public static final void updateBackMenu(MainScreenActivity activity) {
        Fragment fragment = activity.getCurrentFragment();
        String tag = fragment != null ? fragment.getTag() : null;
        boolean isCameraFragment = "CameraScreenFragment".equals(tag);
        if (tag == null || isCameraFragment) {
            activity.showBackMenu();
        } else {
            activity.hideBackMenu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume registers a new pair of global layout listeners on the back menu container,
        // and each listener receives this activity.
        LinearLayout backMenuContainer = (LinearLayout) findCachedViewById(ViewIds.back_menu_button_container);
        if (backMenuContainer != null) {
            ViewTreeObserver viewTreeObserver = backMenuContainer.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(new ShowThanksScreenListener(this));
            }
        }

        LinearLayout backMenuContainer2 = (LinearLayout) findCachedViewById(ViewIds.back_menu_button_container);
        if (backMenuContainer2 != null) {
            ViewTreeObserver viewTreeObserver = backMenuContainer2.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(new BackMenuLayoutListener(this));
            }
        }

        // Lowercasing with Locale.ROOT keeps the comparison independent of the device locale,
        // whose case rules could otherwise alter letters such as i.
        switch (Build.MANUFACTURER.toLowerCase(Locale.ROOT)) {
            case "samsung":
            case "huawei":
                // Samsung and Huawei devices get an extra coroutine task started here.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new MenuButtonRestoreTask(this).invoke(continuation));
                break;
            default:
                break;
        }
    }

    @Override
    public void openSingleContent() {
        CuratedContentActivity.Companion.openSingle(this);
        overridePendingTransition(R.anim.slide_up, 0);
    }

    @Override
    public void openCuratedContent() {
        CuratedContentActivity.Companion.openCurated(this);
        overridePendingTransition(R.anim.slide_up, 0);
    }

    /**
     * INVISIBLE hides the container but keeps its layout space, unlike GONE.
     */
    @Override
    public void hideBackMenu() {
        LinearLayout backMenuContainer = (LinearLayout) findCachedViewById(ViewIds.back_menu_button_container);
        if (backMenuContainer != null) {
            backMenuContainer.setVisibility(View.INVISIBLE);
        }
    }

    // Caches views looked up by id.
    public View findCachedViewById(int id) {
        // The cache map is created on the first lookup.
        if (viewCache == null) {
            viewCache = new HashMap<Integer, View>();
        }
        View view = (View) viewCache.get(id);
        // A missing view is stored as null, but get then returns null again, so the lookup repeats
        // on every call for that id.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
