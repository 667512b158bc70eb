/*
 * Gives a view its standard background outline, then sets that outline's alpha to 0.2, which
 * lightens the shadow the view casts.
 */
package app.offers.cardstack;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class CardOutlineProvider
  extends ViewOutlineProvider
{
  @Override
  public void getOutline(View view, Outline outline)
  {
    BACKGROUND.getOutline(view, outline);
    if (outline != null) {
      outline.setAlpha(0.2F);
    }
  }
}
