/*
 * Sorts City objects by name: cities with a null name come first, and the rest are ordered by a
 * US-English Collator rather than by raw string order.
 */
package app.place;

import app.model.City;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class PlaceNameComparator implements Comparator<City> {
   public final Collator collator;

   @Override
   public int compare(City lhs, City rhs) {
      Intrinsics.checkParameterIsNotNull(lhs, "lhs");
      Intrinsics.checkParameterIsNotNull(rhs, "rhs");
      String lhsName = lhs.name;
      String rhsName = rhs.name;
      // Two null names tie at 0; otherwise the null one sorts first, so null against "Oslo" gives
      // -1.
      return lhsName == null && rhsName == null?0:(lhsName == null?-1:(rhsName == null?1:this.collator.compare(lhsName, rhsName)));
   }

   public PlaceNameComparator() {
      this.collator = Collator.getInstance(new Locale("en", "US"));
   }
}
