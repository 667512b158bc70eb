/*
 * Handles the clicks of SelectPlaceDialog's buttons with one class whose position code picks the
 * action: 0 reports the chosen place and closes, 1 closes without reporting, and 2 empties the
 * search field. The dialog builds one instance per code with itself as owner, and every branch
 * casts the owner back to SelectPlaceDialog.
 */
package app.place;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

public final class SelectPlaceClickListener implements View.OnClickListener {
   public final int position;
   public final Object owner;

   @Override
   public final void onClick(View view) {
      switch(position) {
      case 0:
         String placeType = ((SelectPlaceDialog)owner).placeType;
         // Mode comes from comparing placeType with the PlaceType constant names; a type that
         // matches neither reports nothing but still closes the dialog.
         if (Intrinsics.areEqual(placeType, PlaceType.TYPE_COUNTRY.name())) {
            SelectPlaceDialog dialog = (SelectPlaceDialog)owner;
            SelectPlaceDialog.PlaceSelectionListener countryListener = dialog.listener;
            if (countryListener != null) {
               countryListener.onCountrySelected(dialog.selectedPlace);
            }
         } else if (Intrinsics.areEqual(placeType, PlaceType.TYPE_CITY.name())) {
            SelectPlaceDialog dialog = (SelectPlaceDialog)owner;
            SelectPlaceDialog.PlaceSelectionListener cityListener = dialog.listener;
            if (cityListener != null) {
               cityListener.onCitySelected(dialog.selectedPlace);
            }
         }

         SelectPlaceDialog.hideKeyboard((SelectPlaceDialog)owner);
         Dialog okDialog = ((SelectPlaceDialog)owner).getDialog();
         if (okDialog != null) {
            okDialog.dismiss();
         }
         break;
      case 1:
         SelectPlaceDialog.hideKeyboard((SelectPlaceDialog)owner);
         Dialog cancelDialog = ((SelectPlaceDialog)owner).getDialog();
         if (cancelDialog != null) {
            cancelDialog.dismiss();
         }
         break;
      case 2:
         EditText searchInput = ((SelectPlaceDialog)owner).searchInput;
         if (searchInput != null) {
            // Setting null empties the field and fires the dialog's text watcher, which filters
            // with an empty string and restores the empty-field look.
            searchInput.setText(null);
         }
         break;
      default:
         // Codes other than 0, 1 and 2 end in a NullPointerException from throw null.
         throw null;
      }

   }

   public SelectPlaceClickListener(int position, Object owner) {
      this.position = position;
      this.owner = owner;
   }
}
