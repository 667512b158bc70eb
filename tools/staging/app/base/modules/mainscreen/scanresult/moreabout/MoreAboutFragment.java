// Staging placeholder, not app code: stands in the build for
// src/main/java/app/base/modules/mainscreen/scanresult/moreabout/MoreAboutFragment.java while that file is on
// tools/not-yet.txt (it does not compile yet on branch h10), so that the main screen compiles. It
// goes when the real file comes off the list.
package app.base.modules.mainscreen.scanresult.moreabout;

import androidx.fragment.app.Fragment;

public final class MoreAboutFragment extends Fragment {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final MoreAboutFragment newInstance() {
            return new MoreAboutFragment();
        }
    }
}
