/*
 * Full-screen dialog fragment that lets the user pick one country or one city from a searchable
 * list and hands the pick to a PlaceSelectionListener. onCreate reads the mode and previous
 * choices from the arguments written by the Companion factories, onCreateView builds the adapter
 * for that mode, and onViewCreated fills it: countries at once from the countries.json asset,
 * cities through a CityListLoader job on the IO dispatcher. Typing drives the adapter's filter and
 * restyles the field, a row tap stores selectedPlace and enables OK, and OK, cancel and clear all
 * go through SelectPlaceClickListener.
 */
package app.place;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.NamedItem;
import app.model.Country;

import app.util.FormUtils;

import com.google.gson.Gson;
import com.brivorix.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

public final class SelectPlaceDialog extends DialogFragment {
   /**
    * Class simple name, set in the static block and returned by Companion.getTag().
    */
   public static final String TAG;
   public static final SelectPlaceDialog.Companion Companion = new SelectPlaceDialog.Companion(null);
   public ConstraintLayout container;
   public TextView label;
   public EditText searchInput;
   public ImageView startImage;
   public ImageView endImage;
   public RecyclerView recyclerView;
   public PlaceRecyclerViewAdapter adapter;
   public Button okButton;
   public Button cancelButton;
   /**
    * Name of a PlaceType constant from the arguments; null when there are no arguments and empty
    * when the key is missing, and either of those matches no mode.
    */
   public String placeType;
   /**
    * Handle of the city load, kept so onDestroyView can pass it to FormUtils.cancel; the job runs
    * in GlobalScope and is not tied to this fragment by itself.
    */
   public Job loadJob;
   /**
    * Country whose cities are loaded; -1 only without arguments, while a bundle lacking the key
    * yields 0 from getInt, as in the country factory.
    */
   public int countryId = -1;
   public String prevSelectedCityName;
   /**
    * Country to preselect in country mode; -1 means none and null means there were no arguments.
    */
   public Integer prevSelectedCountryId;
   public SelectPlaceDialog.PlaceSelectionListener listener;
   /**
    * Current pick, set from prevSelectedCountryId after the countries load and by row taps through
    * adapterDelegate, and read by the OK handler.
    */
   public NamedItem selectedPlace;
   /**
    * Map from view id to found view, created on first use by hideKeyboard and cleared in
    * onDestroyView so views of an old layout are not reused.
    */
   public HashMap viewCache;
   public final TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
         String text;
         // A null Editable is treated as empty text.
         if (s == null || (text = s.toString()) == null) {
            text = "";
         }

         // Filtering is skipped until the adapter and its filter exist.
         PlaceRecyclerViewAdapter placeAdapter = SelectPlaceDialog.this.adapter;
         if (placeAdapter != null) {
            Filter placeFilter = placeAdapter.placeFilter;
            if (placeFilter != null) {
               placeFilter.filter(text);
            }
         }

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
         // Only emptiness of the new text matters: no characters picks the plain look, any
         // character the filled look.
         boolean isEmpty = s == null || s.length() == 0;
         if (isEmpty) {
            SelectPlaceDialog.updateBackground(SelectPlaceDialog.this, true);
         } else {
            SelectPlaceDialog.updateBackground(SelectPlaceDialog.this, false);
         }

      }
   };
   public final View.OnClickListener clearListener = new SelectPlaceClickListener(2, this);
   /**
    * Built in the constructor; the adapter keeps it only through a WeakReference, so this field is
    * what keeps the callback alive.
    */
   public final PlaceRecyclerViewAdapter.SelectionCallback adapterDelegate;
   public final View.OnClickListener okListener;
   public final View.OnClickListener cancelListener;

   @Override
   public void onAttach(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      super.onAttach(context);
      // A listener set directly by the caller wins; otherwise the parent fragment is used only if
      // it implements PlaceSelectionListener, else the listener stays null and OK reports nothing.
      if (this.listener == null) {
         Fragment parent = this.getParentFragment();
         this.listener = (SelectPlaceDialog.PlaceSelectionListener)(!(parent instanceof SelectPlaceDialog.PlaceSelectionListener) ? null : parent);
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle typeArgs = this.getArguments();
      // Each argument is read separately; without arguments placeType and both previous values are
      // null and countryId is -1.
      this.placeType = typeArgs != null?typeArgs.getString("key_place_type", ""):null;
      Bundle countryArgs = this.getArguments();
      this.countryId = countryArgs != null?countryArgs.getInt("key_country_id"):-1;
      Bundle prevCountryArgs = this.getArguments();
      this.prevSelectedCountryId = prevCountryArgs != null?Integer.valueOf(prevCountryArgs.getInt("key_prev_selected_country_id", -1)):null;
      Bundle prevCityArgs = this.getArguments();
      this.prevSelectedCityName = prevCityArgs != null?prevCityArgs.getString("key_prev_selected_city_name"):null;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      Intrinsics.checkExpressionValueIsNotNull(dialog, "super.onCreateDialog(savedInstanceState)");
      // The no-title feature must be requested before content is set.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setTitle(null);
      // Taps outside the window do not close the dialog, so a stray tap cannot lose the pick.
      dialog.setCanceledOnTouchOutside(false);
      return dialog;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Any pending city load is handed to FormUtils.cancel when the view goes, and cached views
      // are dropped because they belong to the destroyed layout.
      Job job = this.loadJob;
      if (job != null) {
         FormUtils.cancel(job, null, 1, null);
      }

      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public void onDetach() {
      super.onDetach();
      this.listener = null;
   }

   @Override
   public void onStart() {
      super.onStart();
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            // The dialog fills the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         }
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // Inflated without attaching, since the DialogFragment places the view in its own dialog.
      View view = inflater.inflate(R.layout.dialog_select_place, container, false);
      this.container = view.findViewById(R.id.container_view);
      this.label = view.findViewById(R.id.dialog_label);
      this.searchInput = view.findViewById(R.id.search_input_field);
      this.recyclerView = view.findViewById(R.id.recycler_view);
      this.endImage = view.findViewById(R.id.end_image);
      this.startImage = view.findViewById(R.id.start_image);
      // Any placeType other than the country name, null or empty included, gets a city adapter,
      // though onViewCreated then loads no data for it.
      this.adapter = Intrinsics.areEqual(this.placeType, PlaceType.TYPE_COUNTRY.name())?new PlaceRecyclerViewAdapter(PlaceType.TYPE_COUNTRY):new PlaceRecyclerViewAdapter(PlaceType.TYPE_CITY);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
      RecyclerView recyclerView = this.recyclerView;
      if (recyclerView != null) {
         // Fixed size and no item animator let filter results redraw rows directly, without change
         // animations.
         recyclerView.setHasFixedSize(true);
         recyclerView.setLayoutManager(layoutManager);
         recyclerView.setAdapter(this.adapter);
         recyclerView.setItemAnimator(null);
      }

      Context context = this.getContext();
      if (context != null) {
         // Rows are split by a vertical divider that uses the custom drawable when it resolves and
         // the default one otherwise.
         DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
         Drawable drawable = ContextCompat.getDrawable(context, R.drawable.item_place_devider);
         if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
         }

         RecyclerView decoratedView = this.recyclerView;
         if (decoratedView != null) {
            decoratedView.addItemDecoration(dividerItemDecoration);
         }
      }

      this.okButton = view.findViewById(R.id.btn_ok);
      this.cancelButton = view.findViewById(R.id.btn_cancel);
      return view;
   }

   /**
    * Static helper for the selection callback; does nothing before onCreateView has found the
    * button.
    */
   public static final void setOkEnabled(SelectPlaceDialog dialog, boolean isEnabled) {
      Button okButton = dialog.okButton;
      if (okButton != null) {
         okButton.setEnabled(isEnabled);
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      String placeType = this.placeType;
      if (Intrinsics.areEqual(placeType, PlaceType.TYPE_COUNTRY.name())) {
         TextView label = this.label;
         if (label != null) {
            label.setText(R.string.country_caps);
         }

         EditText searchInput = this.searchInput;
         if (searchInput != null) {
            searchInput.setHint(this.getString(R.string.search_countries));
         }

         // Collects parsed countries; stays empty when the read or parse fails before addAll, and
         // the list then shows no rows.
         ArrayList allCountries = new ArrayList();

         try {
            // The reader stays null without a context or asset stream, and jsonString is then null
            // too.
            BufferedReader reader = null;
            Context ctx = this.getContext();
            if (ctx != null) {
               AssetManager assets = ctx.getAssets();
               if (assets != null) {
                  InputStream stream = assets.open("countries.json");
                  if (stream != null) {
                     Charset charset = Charsets.UTF_8;
                     reader = new BufferedReader(new InputStreamReader(stream, charset), 8192);
                  }
               }
            }

            String jsonString;
            // FormUtils.closeFinally gets the reader on both paths: with the read error, which is
            // then rethrown, or with null after a good read.
            try {
               jsonString = reader != null ? FormUtils.readText(reader) : null;
            } catch (Throwable readError) {
               FormUtils.closeFinally(reader, readError);
               throw readError;
            }

            FormUtils.closeFinally(reader, null);
            // The asset must hold a JSON array of Country objects.
            Object countries = new Gson().fromJson(jsonString, Country[].class);
            Intrinsics.checkExpressionValueIsNotNull(countries, "Gson().fromJson(jsonStri…ray<Country>::class.java)");
            // FormUtils.toList turns the parsed array into a collection for addAll.
            allCountries.addAll(FormUtils.toList((Object[])countries));
            Integer prevCountryId = this.prevSelectedCountryId;
            // Preselection is skipped only for -1; with a null id the loop still runs and areEqual
            // matches only countries whose id is null. The loop does not stop at a match, so if
            // two countries share the id the later one ends up selected.
            if (prevCountryId == null || prevCountryId.intValue() != -1) {
               for (Country country : (ArrayList<Country>)allCountries) {
                  if (Intrinsics.areEqual(country.id, this.prevSelectedCountryId)) {
                     this.selectedPlace = country;
                  }
               }
            }
         } catch (Exception error) {
            // A read or parse failure lands here and the dialog goes on with whatever countries
            // were added before it.
            String message = error.getMessage();
            new StringBuilder().append(TAG).append(' ').append(message == null ? "" : message).toString();
         }

         PlaceRecyclerViewAdapter placeAdapter = this.adapter;
         if (placeAdapter != null) {
            // Both adapter lists are replaced by the loaded countries; notifyDataSetChanged runs
            // only when addAll changed the filtered list, so zero countries trigger no refresh.
            placeAdapter.allCountries.clear();
            placeAdapter.filteredCountries.clear();
            placeAdapter.allCountries.addAll(allCountries);
            if (placeAdapter.filteredCountries.addAll(allCountries)) {
               placeAdapter.notifyDataSetChanged();
            }

            // The preselected country is passed to the adapter only after both lists are filled.
            NamedItem selected = this.selectedPlace;
            if (selected != null) {
               placeAdapter.setSelectedPlace(selected);
            }
         }
      } else if (Intrinsics.areEqual(placeType, PlaceType.TYPE_CITY.name())) {
         TextView label = this.label;
         if (label != null) {
            label.setText(R.string.city_caps);
         }

         EditText searchInput = this.searchInput;
         if (searchInput != null) {
            searchInput.setHint(this.getString(R.string.search_cites));
         }

         // City mode loads asynchronously: CityListLoader gets this dialog and the country id and
         // runs on the IO dispatcher, and the returned job is kept in loadJob.
         int currentCountry = this.countryId;
         this.loadJob = FormUtils.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), null, new CityListLoader(GlobalScope.INSTANCE, this, currentCountry), 2, null);
      }

      // Search, clear, selection and button wiring happen for both modes after the mode setup.
      EditText searchInput = this.searchInput;
      if (searchInput != null) {
         searchInput.addTextChangedListener(this.textWatcher);
      }

      ImageView endImage = this.endImage;
      if (endImage != null) {
         endImage.setOnClickListener(this.clearListener);
      }

      PlaceRecyclerViewAdapter placeAdapter = this.adapter;
      if (placeAdapter != null) {
         // The adapter holds the callback weakly; adapterDelegate keeps the strong reference for
         // the dialog's lifetime.
         PlaceRecyclerViewAdapter.SelectionCallback callback = this.adapterDelegate;
         placeAdapter.callbackRef = new WeakReference<>(callback);
      }

      Button okButton = this.okButton;
      if (okButton != null) {
         okButton.setOnClickListener(this.okListener);
      }

      Button cancelButton = this.cancelButton;
      if (cancelButton != null) {
         cancelButton.setOnClickListener(this.cancelListener);
      }

   }

   /**
    * Swaps the container background and both icons between the empty and filled search styles;
    * does nothing once the fragment has no context.
    */
   public static final void updateBackground(SelectPlaceDialog dialog, boolean isEmpty) {
      Context ctx = dialog.getContext();
      if (ctx != null) {
         if (isEmpty) {
            ViewGroup emptyContainer = dialog.container;
            if (emptyContainer != null) {
               emptyContainer.setBackground(ContextCompat.getDrawable(ctx, R.drawable.bg_sign_flow_input_field));
            }

            ImageView startImage = dialog.startImage;
            if (startImage != null) {
               startImage.setImageResource(R.drawable.ic_search_empty);
            }

            ImageView endImage = dialog.endImage;
            if (endImage != null) {
               endImage.setImageResource(R.drawable.ic_close_empty);
            }
         } else {
            ViewGroup filledContainer = dialog.container;
            if (filledContainer != null) {
               filledContainer.setBackground(ContextCompat.getDrawable(ctx, R.drawable.bg_sign_flow_input_field_filled));
            }

            ImageView startImage = dialog.startImage;
            if (startImage != null) {
               startImage.setImageResource(R.drawable.ic_search_filled);
            }

            ImageView endImage = dialog.endImage;
            if (endImage != null) {
               endImage.setImageResource(R.drawable.ic_close_filled);
            }
         }
      }

   }

   /**
    * Hides the soft keyboard for the window of the dialog's root view. The root view is looked up
    * on the fragment view on first use and cached in viewCache; with no fragment view nothing is
    * cached and a null token is passed.
    */
   public static final void hideKeyboard(SelectPlaceDialog dialog) {
      Context context = dialog.getContext();
      Object systemService;
      if (context != null) {
         systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
      } else {
         systemService = null;
      }

      InputMethodManager imm = (InputMethodManager)(!(systemService instanceof InputMethodManager) ? null : systemService);
      if (imm != null) {
         int rootViewId = R.id.dialog_root_view;
         if (dialog.viewCache == null) {
            dialog.viewCache = new HashMap();
         }

         View rootView = (View)dialog.viewCache.get(rootViewId);
         if (rootView == null) {
            View fragmentView = dialog.getView();
            if (fragmentView == null) {
               rootView = null;
            } else {
               rootView = fragmentView.findViewById(rootViewId);
               dialog.viewCache.put(rootViewId, rootView);
            }
         }

         // The cast requires dialog_root_view to be a ConstraintLayout; any other view type throws
         // a ClassCastException here.
         ViewGroup rootGroup = (ConstraintLayout)rootView;
         imm.hideSoftInputFromWindow(rootGroup != null ? rootGroup.getWindowToken() : null, 0);
      }

   }

   /**
    * Wires the selection callback and the OK and cancel listeners; a row tap stores the item and
    * enables OK.
    */
   public SelectPlaceDialog() {
      this.adapterDelegate = new SelectPlaceCallback(this) {
         @Override
         public void onPlaceSelected(NamedItem item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            SelectPlaceDialog.this.selectedPlace = item;
            SelectPlaceDialog.setOkEnabled(SelectPlaceDialog.this, true);
         }
      };
      this.okListener = new SelectPlaceClickListener(0, this);
      this.cancelListener = new SelectPlaceClickListener(1, this);
   }

   static {
      String simpleName = SelectPlaceDialog.class.getSimpleName();
      Intrinsics.checkExpressionValueIsNotNull(simpleName, "SelectPlaceDialog::class.java.simpleName");
      TAG = simpleName;
   }

   /**
    * The adapter's selection callback; it knows its dialog, which the row holder updates.
    */
   public abstract static class SelectPlaceCallback implements PlaceRecyclerViewAdapter.SelectionCallback {
      public final SelectPlaceDialog dialog;

      public SelectPlaceCallback(SelectPlaceDialog dialog) {
         this.dialog = dialog;
      }
   }

   /**
    * Told of the pick when OK is tapped: onCountrySelected in country mode and onCitySelected in
    * city mode, each with selectedPlace.
    */
   public interface PlaceSelectionListener {
      void onCountrySelected(NamedItem place);

      void onCitySelected(NamedItem place);
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
      }

      public final String getTag() {
         return SelectPlaceDialog.TAG;
      }

      /**
       * Country-mode arguments; pass -1 for no preselection. No country id key is written, so
       * onCreate reads countryId as 0.
       */
      public final SelectPlaceDialog newInstance(int prevSelectedCountryId) {
         SelectPlaceDialog dialog = new SelectPlaceDialog();
         Bundle bundle = new Bundle();
         bundle.putString("key_place_type", PlaceType.TYPE_COUNTRY.name());
         bundle.putInt("key_prev_selected_country_id", prevSelectedCountryId);
         dialog.setArguments(bundle);
         return dialog;
      }

      /**
       * City-mode arguments; the previous city name must be non-null. No previous country id is
       * written, so onCreate reads it as -1.
       */
      public final SelectPlaceDialog newInstance(int countryId, String previousSelectedCityName) {
         Intrinsics.checkParameterIsNotNull(previousSelectedCityName, "previousSelectedCityName");
         SelectPlaceDialog dialog = new SelectPlaceDialog();
         Bundle bundle = new Bundle();
         bundle.putString("key_place_type", PlaceType.TYPE_CITY.name());
         bundle.putInt("key_country_id", countryId);
         bundle.putString("key_prev_selected_city_name", previousSelectedCityName);
         dialog.setArguments(bundle);
         return dialog;
      }
   }
}
