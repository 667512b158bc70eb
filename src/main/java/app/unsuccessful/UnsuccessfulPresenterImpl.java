/*
 * Loads the reward amount for the logged-in user and shows it on UnsuccessfulFragment.
 * loadTokenAmount first shows any amount cached in the user's session, then requests a fresh one
 * from WebApiClient through an UnsuccessfulCallback. onTokenAmountLoaded displays that result and
 * writes it back to the session cache. The view is held weakly and cast to UnsuccessfulFragment
 * wherever it is used. show, hide and showMessage relay network outcomes to it.
 */
package app.unsuccessful;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.network.api.WebApiClient;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;
import com.brivorix.R;

import app.util.FormUtils;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class UnsuccessfulPresenterImpl implements UnsuccessfulPresenter {
    public static final kotlin.reflect.KProperty[] delegatedProperties;
    /**
     * Weak, so a destroyed fragment is not kept alive. Every use reads it again and skips the view
     * work when it has been cleared.
     */
    public final WeakReference<UnsuccessfulView> viewRef;
    /**
     * The model is built on first use with this presenter, and loadTokenAmount reads the presenter
     * back out of it for the callback.
     */
    public final kotlin.Lazy modelDelegate = kotlin.LazyKt.lazy(new ModelFactory());

    static {
        kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[1];
        PropertyReference1Impl modelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UnsuccessfulPresenterImpl.class), "mModelRef",
                "getMModelRef()Lcom/sampleapp/modules/main_screen/scan_result/unsuccessful/UnsuccessfulMvp$Model;");
        Reflection.property1(modelProperty);
        properties[0] = modelProperty;
        delegatedProperties = properties;
    }

    /**
     * A null view throws through the Kotlin parameter check.
     */
    public UnsuccessfulPresenterImpl(UnsuccessfulView unsuccessfulView) {
        if (unsuccessfulView != null) {
            this.viewRef = new WeakReference<>(unsuccessfulView);
            return;
        }
        Intrinsics.checkNotNullParameter(unsuccessfulView, "view");
        throw null;
    }

    private final class ModelFactory extends Lambda implements kotlin.jvm.functions.Function0 {
        ModelFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            return new UnsuccessfulModelImpl(UnsuccessfulPresenterImpl.this);
        }
    }

    @Override
    public void hide() {
        // Hides progress only while the fragment is visible.
        UnsuccessfulView unsuccessfulView = this.viewRef.get();
        if (unsuccessfulView != null) {
            Fragment fragment = (UnsuccessfulFragment) unsuccessfulView;
            if (fragment.isVisible()) {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    FormUtils.hideProgress(activity);
                }
            }
        }
    }

    public void loadTokenAmount() {
        UserSessionPreferences session = UserSessionPreferences.companion.forUser(AppPreferences.companion.getLoggedUser());
        if (session != null) {
            double takeVideoRewardAmount = session.getTakeVideoRewardAmount();
            // -1.0 marks that no amount is cached. For example, a cached 2.5 is shown at once and
            // later replaced by the fetched value.
            if (takeVideoRewardAmount != -1.0d) {
                onTokenAmountLoaded(takeVideoRewardAmount);
            }
            // The model's presenterRef holds this same presenter, so the callback reports back
            // here. If it has been cleared, no request is sent.
            UnsuccessfulPresenter unsuccessfulPresenter = ((UnsuccessfulModelImpl) this.modelDelegate.getValue()).presenterRef.get();
            if (unsuccessfulPresenter != null) {
                Intrinsics.checkNotNullExpressionValue(unsuccessfulPresenter, "mPresenterRef.get() ?: return");
                UnsuccessfulCallback unsuccessfulCallback = new UnsuccessfulCallback(unsuccessfulPresenter);
                String userId = AppPreferences.companion.getLoggedUser();
                // The request needs both a logged-in user id and that user's access token. Without
                // either, nothing is fetched.
                if (userId != null) {
                    UserSessionPreferences userSession = UserSessionPreferences.companion.forUser(userId);
                    if (userSession != null) {
                        String accessToken = userSession.getAccessToken();
                        if (accessToken != null) {
                            WebApiClient.getInstance().getVideoReward(userId, accessToken, unsuccessfulCallback);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called both with the cached amount and with each reward from the server.
     */
    public void onTokenAmountLoaded(double amount) {
        UnsuccessfulView unsuccessfulView = this.viewRef.get();
        if (unsuccessfulView != null) {
            UnsuccessfulFragment unsuccessfulFragment = (UnsuccessfulFragment) unsuccessfulView;
            if (unsuccessfulFragment.isVisible()) {
                FragmentActivity activity = unsuccessfulFragment.getActivity();
                if (activity != null) {
                    FormUtils.hideProgress(activity);
                }
                // -1.0 is never shown, but it is still stored below.
                if (amount != -1.0d) {
                    unsuccessfulFragment.showTokenAmount(amount);
                }
            }
        }
        // The session is updated even when the view is gone, so the next loadTokenAmount shows
        // this amount at once.
        UserSessionPreferences session = UserSessionPreferences.companion.forUser(AppPreferences.companion.getLoggedUser());
        if (session != null) {
            session.setTakeVideoRewardAmount(amount);
        }
    }

    /**
     * Shows the no-connection message, only while the fragment is visible.
     */
    @Override
    public void show() {
        UnsuccessfulView unsuccessfulView = this.viewRef.get();
        if (unsuccessfulView != null) {
            UnsuccessfulFragment unsuccessfulFragment = (UnsuccessfulFragment) unsuccessfulView;
            if (unsuccessfulFragment.isVisible()) {
                String message = unsuccessfulFragment.getString(R.string.no_connection_message);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.no_connection_message)");
                unsuccessfulFragment.showError(message);
            }
        }
    }

    /**
     * A null message throws and a cleared view drops the message. The fragment also drops it while
     * it is not visible.
     */
    @Override
    public void showMessage(String message) {
        if (message != null) {
            UnsuccessfulView unsuccessfulView = this.viewRef.get();
            if (unsuccessfulView != null) {
                ((UnsuccessfulFragment) unsuccessfulView).showError(message);
                return;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(message, "error");
        throw null;
    }
}
