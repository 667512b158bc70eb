package app.unsuccessful;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.network.api.WebApiClient;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;
import com.brivorix.R;

import c.f.d.a.g0.v;

import java.lang.ref.WeakReference;

import k.r.c.h_2;
import k.r.c.i_2;
import k.r.c.k_2;
import k.r.c.n_2;

/**
 * Casts its view to UnsuccessfulFragment, so only that fragment can be passed in.
 */
public final class UnsuccessfulPresenterImpl implements UnsuccessfulPresenter {
    public static final k.t.f_2[] $$delegatedProperties;
    public final WeakReference<UnsuccessfulView> viewRef;
    public final k.d model$delegate = v.a(new ModelFactory());

    static {
        k.t.f_2[] properties = new k.t.f_2[1];
        k_2 modelProperty = new k_2(n_2.a(UnsuccessfulPresenterImpl.class), "mModelRef",
                "getMModelRef()Lcom/sampleapp/modules/main_screen/scan_result/unsuccessful/UnsuccessfulMvp$Model;");
        n_2.a.a(modelProperty);
        properties[0] = modelProperty;
        $$delegatedProperties = properties;
    }

    public UnsuccessfulPresenterImpl(UnsuccessfulView unsuccessfulView) {
        if (unsuccessfulView != null) {
            this.viewRef = new WeakReference<>(unsuccessfulView);
            return;
        }
        h_2.a("view");
        throw null;
    }

    private final class ModelFactory extends i_2 implements k.r.b.a {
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
        UnsuccessfulView unsuccessfulView = this.viewRef.get();
        if (unsuccessfulView != null) {
            Fragment fragment = (UnsuccessfulFragment) unsuccessfulView;
            if (fragment.c0()) {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    v.a(activity);
                }
            }
        }
    }

    /**
     * Shows the stored reward at once, then requests fresh user details. A stored -1.0 means no
     * amount and is not shown. The request is skipped without a user id, session or access token.
     */
    public void loadTokenAmount() {
        UserSessionPreferences session = UserSessionPreferences.companion.forUser(AppPreferences.companion.getUserId());
        if (session != null) {
            double takeVideoRewardAmount = session.getTakeVideoRewardAmount();
            if (takeVideoRewardAmount != -1.0d) {
                onTokenAmountLoaded(takeVideoRewardAmount);
            }
            k.d modelDelegate = this.model$delegate;
            k.t.f_2 property = $$delegatedProperties[0];
            // The callback gets the presenter held by the model, which is this presenter.
            UnsuccessfulPresenter unsuccessfulPresenter = ((UnsuccessfulModelImpl) modelDelegate.getValue()).presenterRef.get();
            if (unsuccessfulPresenter != null) {
                h_2.a(unsuccessfulPresenter, "mPresenterRef.get() ?: return");
                UnsuccessfulCallback unsuccessfulCallback = new UnsuccessfulCallback(unsuccessfulPresenter);
                String userId = AppPreferences.companion.getUserId();
                if (userId != null) {
                    UserSessionPreferences userSession = UserSessionPreferences.companion.forUser(userId);
                    if (userSession != null) {
                        String accessToken = userSession.getAccessToken();
                        if (accessToken != null) {
                            WebApiClient.getInstance().getUserDetails(userId, accessToken, unsuccessfulCallback);
                        }
                    }
                }
            }
        }
    }

    /**
     * A value of -1.0 is saved like any other amount but never shown. The amount is stored even
     * when the view is gone.
     */
    public void onTokenAmountLoaded(double d) {
        UnsuccessfulView unsuccessfulView = this.viewRef.get();
        if (unsuccessfulView != null) {
            UnsuccessfulFragment unsuccessfulFragment = (UnsuccessfulFragment) unsuccessfulView;
            if (unsuccessfulFragment.c0()) {
                FragmentActivity activity = unsuccessfulFragment.getActivity();
                if (activity != null) {
                    v.a(activity);
                }
                if (d != -1.0d) {
                    unsuccessfulFragment.showTokenAmount(d);
                }
            }
        }
        UserSessionPreferences session = UserSessionPreferences.companion.forUser(AppPreferences.companion.getUserId());
        if (session != null) {
            session.setTakeVideoRewardAmount(d);
        }
    }

    /**
     * Called on no internet; shows the no-connection message.
     */
    @Override
    public void show() {
        UnsuccessfulView unsuccessfulView = this.viewRef.get();
        if (unsuccessfulView != null) {
            UnsuccessfulFragment unsuccessfulFragment = (UnsuccessfulFragment) unsuccessfulView;
            if (unsuccessfulFragment.c0()) {
                String a = unsuccessfulFragment.getString(R.string.no_connection_message);
                h_2.a(a, "getString(R.string.no_connection_message)");
                unsuccessfulFragment.showError(a);
            }
        }
    }

    /**
     * A null message throws NullPointerException. If the view is gone, the message is dropped.
     */
    @Override
    public void showMessage(String str) {
        if (str != null) {
            UnsuccessfulView unsuccessfulView = this.viewRef.get();
            if (unsuccessfulView != null) {
                ((UnsuccessfulFragment) unsuccessfulView).showError(str);
                return;
            }
            return;
        }
        h_2.a("error");
        throw null;
    }
}
