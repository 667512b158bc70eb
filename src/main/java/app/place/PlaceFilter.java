/*
 * Filters the adapter's country or city list by a typed prefix and hands the matches back to the
 * adapter. performFiltering builds a sorted set from the full list for the adapter's place type.
 * publishResults copies that set into the matching filtered list and redraws the whole list.
 * Android runs performFiltering on a worker thread and publishResults on the main thread, so the
 * full lists are read off the main thread.
 */
package app.place;

import android.widget.Filter;

import app.model.City;
import app.model.Country;

import java.util.TreeSet;

import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public final class PlaceFilter extends Filter {

  public final PlaceRecyclerViewAdapter adapter;

  @Override public Filter.FilterResults performFiltering(CharSequence constraint) {
    final String charString = constraint != null ? constraint.toString() : null;

    // A TreeSet orders items by its comparator and drops any item that compares equal to one
    // already in the set, so two places the comparator ranks the same show only once.
    final TreeSet result =
        adapter.placeType == PlaceType.TYPE_COUNTRY
            ? SetsKt.sortedSetOf(new CountryNameComparator(), new Country[0])
            : SetsKt.sortedSetOf(new PlaceNameComparator(), new City[0]);

    // A null or empty query yields every item of the full list, in sorted order.
    if (charString == null || charString.length() == 0) {
      result.clear();
      if (adapter.placeType == PlaceType.TYPE_COUNTRY)
        result.addAll(adapter.allCountries);
      else
        result.addAll(adapter.allCities);
    } else {
      final String str = "Filter: charString = " + charString;
      if (adapter.placeType == PlaceType.TYPE_COUNTRY)
        for (Country opt : adapter.allCountries) {
          // The prefix match ignores case: "ber" keeps "Berlin" and "BERN" but not "Alberta". An
          // item with a null name never matches.
          if (opt.name != null && StringsKt.startsWith(opt.name, charString, true)) {
            result.add(opt);
          }
        }
      else
        for (City city : adapter.allCities) {
          if (city.name != null && StringsKt.startsWith(city.name, charString, true)) {
            result.add(city);
          }
        }
    }

    Filter.FilterResults res = new Filter.FilterResults();
    res.values = result;

    return res;
  }

  @Override public void publishResults(CharSequence constraint, Filter.FilterResults results) {
    switch (adapter.placeType) {
      case TYPE_COUNTRY:
        // The old filtered items are cleared first, so null results leave the list empty.
        adapter.filteredCountries.clear();
        if (results != null) {
          Object rslt = results.values;
          if (rslt != null) {
            adapter.filteredCountries.addAll((TreeSet)rslt);
          }
        }
        break;
      case TYPE_CITY:
        adapter.filteredCities.clear();
        if (results != null) {
          Object rslt = results.values;
          if (rslt != null) {
            adapter.filteredCities.addAll((TreeSet)rslt);
          }
        }
        break;
    }

    // The whole list is refreshed, since any row may have changed.
    adapter.notifyDataSetChanged();
  }

  public PlaceFilter(PlaceRecyclerViewAdapter adapter) {
    super();
    this.adapter = adapter;
  }
}
