/*
 * Shows one kind of place, countries or cities, fixed by the PlaceType passed at construction, and
 * marks one selected place with a checkmark. Each kind has a full list and a filtered list.
 * PlaceFilter fills the filtered list from the full one, and binding, counting and clicks all read
 * the filtered list. The selection is set either from outside through setSelectedPlace or by a row
 * tap in PlaceViewHolder, and a tap also reports the choice through callbackRef.
 */
package app.place;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.City;
import app.model.NamedItem;
import app.model.Country;

import kotlin.collections.CollectionsKt;

import com.brivorix.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.text.StringsKt;

public final class PlaceRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlaceViewHolder.PlaceClickListener, Filterable {

  public interface SelectionCallback {
    void onPlaceSelected(NamedItem item);
  }

  public PlaceRecyclerViewAdapter(PlaceType placeType) {
    super();
    if (placeType == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(placeType, "placeType");
      throw null;
    }

    this.placeType = placeType;
    this.allCountries = new ArrayList<>();
    this.filteredCountries = new ArrayList<>();
    // The filter reads the cities on its worker thread while the city loader refills them on the main thread.
    this.allCities = new CopyOnWriteArrayList<>();
    this.filteredCities = new ArrayList<>();
    // The filter keeps a reference to this adapter and reads its place type and its lists.
    this.placeFilter = new PlaceFilter(this);
  }

  /**
   * The argument must be a Country for countries or a City for cities, or the cast fails.
   * Countries match on id and cities on name; a city with a null name never matches. Every
   * matching row is marked. If nothing in the filtered list matches, selectedPlace stays as it
   * was.
   */
  public final void setSelectedPlace(NamedItem selectedPlace) {
    if (selectedPlace == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selectedPlace, "selectedPlace");
      throw null;
    }

    int i = 0;
    switch (placeType) {
      case TYPE_COUNTRY:
        for (Iterator it = filteredCountries.iterator(); it.hasNext(); i++) {
          Object obj = it.next();
          // The index turns negative only after Integer.MAX_VALUE items, and then an exception is
          // thrown.
          if (i < 0) {
            CollectionsKt.throwIndexOverflow();
            throw null;
          }
          if (kotlin.jvm.internal.Intrinsics.areEqual(((Country)obj).id, ((Country)selectedPlace).id)) {
            this.selectedPlace = selectedPlace;
            // Only the matching rows are redrawn; the row of any earlier selection is not
            // refreshed here.
            notifyItemChanged(i);
          }
        }
        break;
      case TYPE_CITY:
        for (Iterator it = this.filteredCities.iterator(); it.hasNext() ; i++)
        {
          Object obj = it.next();
          if (i < 0) {
            CollectionsKt.throwIndexOverflow();
            throw null;
          }

          String nm = ((City)obj).name;
          if (nm != null && StringsKt.equals(nm, ((City)selectedPlace).name, true)) {
            this.selectedPlace = selectedPlace;
            notifyItemChanged(i);
          }
        }
        break;
    }
  }

  /**
   * Every getFilter call returns this same instance.
   */
  public final PlaceFilter placeFilter;
  public final PlaceType placeType;
  /**
   * Null means nothing is selected. Binding checks the type with instanceof, so a place of the
   * other kind marks no row.
   */
  public NamedItem selectedPlace;
  public final List<Country> allCountries;
  public final List<Country> filteredCountries;
  public final List<City> allCities;
  public final List<City> filteredCities;
  /**
   * Held weakly, so the adapter does not keep the receiver alive; once the receiver is collected,
   * it just stops getting selection updates.
   */
  public WeakReference<SelectionCallback> callbackRef;

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (parent == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
      throw null;
    }
    // attachToRoot is false because RecyclerView adds the row itself; the parent is still passed
    // so the row's layout params come from it.
    final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_place, parent, false);
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(v, "view");
    final PlaceViewHolder vh = new PlaceViewHolder(v);
    // Taps on the row come back to this adapter through the holder.
    vh.callback = this;
    return vh;
  }

  @Override public Filter getFilter() {
    return placeFilter;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
      throw null;
    }
    final PlaceViewHolder vh = (PlaceViewHolder)holder;
    // Only countries have a case here; cities fall through to the code after the switch.
    switch (placeType) {
      case TYPE_COUNTRY: {
        // The position indexes the filtered list, which is also the list getItemCount counts.
        Country option = filteredCountries.get(position);
        TextView label = vh.nameView;
        StringBuilder sb = new StringBuilder();
        String nm = option.name;
        if (nm == null) {
          nm = "";
        }
        sb.append(nm);
        CharSequence text = sb.toString();
        label.setText(text);
        Integer id = option.id;
        NamedItem sel = selectedPlace;

        // Country rows compare ids, so a selected City never checks a country row.
        Country opt = sel instanceof Country ? (Country)sel : null;
        if (kotlin.jvm.internal.Intrinsics.areEqual(id, opt != null ? opt.id : null)) {
          vh.checkmarkView.setVisibility(View.VISIBLE);
          return;
        }

        // The checkmark keeps its space, so row width does not shift with selection.
        vh.checkmarkView.setVisibility(View.INVISIBLE);
        return;
      }
    }

    City city = filteredCities.get(position);
    TextView label = vh.nameView;

    String nm = city.name;
    if (nm == null) {
      nm = "";
    }

    CharSequence text = nm;
    label.setText(text);


    NamedItem sel = selectedPlace;
    City ci = sel instanceof City ? (City)sel : null;

    // Names are compared exactly here, case included, unlike the case-insensitive match in
    // setSelectedPlace.
    if (kotlin.jvm.internal.Intrinsics.areEqual(city.name, ci != null ? ci.name : null)) {
      vh.checkmarkView.setVisibility(View.VISIBLE);
    } else {
      vh.checkmarkView.setVisibility(View.INVISIBLE);
    }
  }

  @Override public int getItemCount() {
    int itemCount = 0;
    // The count is the size of the filtered list for the place type, or zero when that list is
    // empty.
    switch (placeType) {
      case TYPE_COUNTRY:
        if (!filteredCountries.isEmpty()) {
          itemCount = filteredCountries.size();
        }
        break;
      case TYPE_CITY:
        if (!filteredCities.isEmpty()) {
          itemCount = filteredCities.size();
        }
        break;
    }

    return itemCount;
  }

  static {
    String simpleName = PlaceRecyclerViewAdapter.class.getSimpleName();
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(simpleName, "PlaceRecyclerViewAdapter::class.java.simpleName");
  }
}
