/*
 * compare casts both arguments to Country and throws on a null item. It then orders the items by
 * name, with a null name first and the collator deciding between two names.
 */
package app.place;

import app.model.Country;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders Country items by name with a fixed en-US collator, so sort order does not change with the
 * device locale.
 */
public final class CountryNameComparator implements Comparator {

  /**
   * The comparator is raw, so an argument that is not a Country throws ClassCastException.
   */
  @Override public int compare(Object l, Object r) {
    final Country lhs = (Country)l;
    final Country rhs = (Country)r;
    if (lhs == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lhs, "lhs");
      throw null;
    }
    if (rhs == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rhs, "rhs");
      throw null;
    }

    final String leftName = lhs.name;
    final String rightName = rhs.name;
    // Nameless items sort first, and two nameless items compare equal, so a sorted set keeps only
    // one of them.
    if (leftName == null && rightName == null) return 0;
    if (leftName == null) return -1;
    if (rightName == null) return 1;
    return collator.compare(leftName, rightName);
  }

  public final Collator collator;
  { //initializer
    // Created once for each comparator and reused for every comparison.
    collator = Collator.getInstance(new Locale("en", "US"));
  }
}
