/*
 * Forwards a click to the country picker toggle of the owner fragment. The fragment passes index 0
 * for the inner edit text and 1 for the surrounding field. The owner must be a
 * CompleteProfileFragment because onClick casts it.
 */
package app.profile.complete;

import android.view.View;

// Both the country field and its edit text open the place dialog.
public final class ClickRedirector implements View.OnClickListener {
   public final int index;
   public final Object owner;

   public ClickRedirector(int index, Object owner) {
      this.index = index;
      this.owner = owner;
   }


   @Override
   public final void onClick(View view) {
      switch (this.index) {
         case 0:
            CompleteProfileFragment.showCountryPicker((CompleteProfileFragment) this.owner);
            return;
         case 1:
            CompleteProfileFragment.showCountryPicker((CompleteProfileFragment) this.owner);
            return;
         default:
            throw null;
      }
   }
}
