// Staging placeholder, not app code: stands in the build for
// src/main/java/app/unsuccessful/UnsuccessfulFragment.java while that file is on
// tools/not-yet.txt (it does not compile yet on branch h10), so that the main screen compiles. It
// goes when the real file comes off the list.
package app.unsuccessful;

import androidx.fragment.app.Fragment;

public final class UnsuccessfulFragment extends Fragment {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final UnsuccessfulFragment newInstance() {
            return new UnsuccessfulFragment();
        }
    }
}
