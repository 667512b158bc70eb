// Staging placeholder, not app code: stands in the build for src/main/java/app/ui/BaseContentActivity.java
// (missing in the first commit; helper h12 writes it), so that MyProfileActivity compiles. It goes when
// the real file is there.
package app.ui;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseContentActivity extends AppCompatActivity {
}
