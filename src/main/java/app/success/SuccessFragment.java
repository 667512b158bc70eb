/*
 * Shows the registration success screen and sizes its logo shape once the view exists. The logo
 * becomes a square whose side is 43% of the screen width. onViewCreated repeats inline the
 * id-to-view caching the other fragments do in findCachedViewById. onDestroyView clears that cache
 * so a recreated view is searched afresh.
 */
package app.success;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.util.FormUtils;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;

import java.util.HashMap;

public final class SuccessFragment extends Fragment {

    public static final Companion Companion = new Companion();

    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_success_registration, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View logoView = null;
        // Truncated to whole pixels; for example, screen width 1080 gives 464.4, so 464 px per
        // side.
        int size = (int) (BaseApplication.instance.getScreenWidth() * 0.43);
        int logoShapeId = R.id.logo_shape;
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View cachedView = (View) viewCache.get(logoShapeId);
        // The root is searched only when nothing is cached for the id; a null result is stored but
        // treated as missing next time.
        if (cachedView == null) {
            View root = getView();
            if (root != null) {
                logoView = root.findViewById(logoShapeId);
                viewCache.put(logoShapeId, logoView);
            }
        } else {
            logoView = cachedView;
        }
        ImageView logoShape = (ImageView) logoView;
        // Without a root or a found view, logoView stays null and nothing is resized.
        if (logoShape != null) {
            FormUtils.setSize(logoShape, size, size);
        }
    }

    public static final class Companion {
        public Companion() {}

        public final SuccessFragment newInstance() {
            return new SuccessFragment();
        }
    }
}
