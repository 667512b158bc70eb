/*
 * Handles the result of a request whose reply is a plain BaseResponse, for the category screen. An
 * error flag or an exception shows a message through the presenter. Success hides the progress
 * indicator and, when the fragment is visible, sets the activity result to 446 and finishes the
 * activity. The presenter is held by a soft reference, and each callback does nothing once it is
 * gone.
 */
package app.category.callback;

import android.app.Activity;

import app.category.CategoryFragment;
import app.category.CategoryListener;
import app.category.CategoryPresenter;
import app.category.CategoryView;
import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;

import app.util.FormUtils;

import java.lang.ref.SoftReference;

public final class FinishCallback extends RequestListener<BaseResponse> {

    public final SoftReference<CategoryView> presenterRef;

    public FinishCallback(CategoryView presenter) {
        super();
        presenterRef = new SoftReference<>(presenter);
    }

    @Override
    public void onSuccess(BaseResponse result) {
        if (Boolean.TRUE.equals(result.error)) {
            CategoryView presenter = presenterRef.get();
            if (presenter != null) {
                ((CategoryPresenter) presenter).showError(result.message != null ? result.message : "");
            }
        } else {
            CategoryView presenter = presenterRef.get();
            if (presenter != null) {
                // The fragment is reached through the presenter's viewRef and cast to
                // CategoryFragment.
                CategoryListener view = ((CategoryPresenter) presenter).viewRef.get();
                if (view != null) {
                    CategoryFragment fragment = (CategoryFragment) view;
                    androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        // Progress is hidden whether or not the fragment is visible.
                        FormUtils.hideProgress(activity);
                    }
                    // The result is set and the activity finished only when isVisible() returns true.
                    if (fragment.isVisible())
                    {
                        Activity resultActivity = fragment.getActivity();
                        if (resultActivity != null) {
                            // The result is set before finish() so that it is delivered when the
                            // activity closes.
                            resultActivity.setResult(446);
                        }
                        Activity finishingActivity = fragment.getActivity();
                        if (finishingActivity != null) {
                            finishingActivity.finish();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onError(Exception error) {
        CategoryView presenter = presenterRef.get();
        if (presenter != null) {
            ((CategoryPresenter) presenter).showError(error.getMessage() != null ? error.getMessage() : "");
        }
    }

    @Override
    public void onNoInternet() {
        CategoryView presenter = presenterRef.get();
        if (presenter != null) {
            ((CategoryPresenter) presenter).showNoConnection();
        }
    }

    @Override
    public void onSessionExpired() {
        // As in the other callbacks, an expired session only dismisses progress.
        CategoryView presenter = presenterRef.get();
        if (presenter != null) {
            ((CategoryPresenter) presenter).dismissProgress();
        }
    }
}
