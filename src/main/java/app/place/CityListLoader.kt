/*
 * Reads cities.json from the dialog's assets and parses it with Gson into City objects. It keeps
 * only the cities of one country, or all of them when countryId is -1. While filtering, it marks
 * as selected the city whose name matches the previously selected one. It then posts a Main-thread
 * update that replaces both adapter lists. Because it implements Function2, it can be passed as a
 * coroutine block.
 */
package app.place

import app.model.City
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

internal class CityListLoader(
    private val coroutineScope: CoroutineScope,
    private val selectPlaceDialog: SelectPlaceDialog,
    private val countryId: Int) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * The block SelectPlaceDialog launches on Dispatchers.IO.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        // Delegates to the no-argument invoke and returns Unit directly, ignoring the
        // continuation.
        invoke()
        return Unit
    }

     operator fun invoke() {
        val cities = ArrayList<City>()
        try {
            // Any null in this chain (no context, no reader, null parse result) leaves cities
            // empty, and use closes the reader even if reading throws.
            selectPlaceDialog.context?.assets?.open("cities.json")?.bufferedReader().use { it?.readText() }?.let {
                Gson().fromJson(it, Array<City>::class.java)?.toList()
            }?.takeUnless { it.isNullOrEmpty() }?.let {
                // -1 means no filter: every parsed city is added and the previous selection name
                // is not checked.
                if (countryId != -1) {
                    it.forEach {
                        if (it.countryId == countryId) {
                            cities.add(it)
                            // The name match ignores case, so "paris" selects "Paris"; if several
                            // cities match, the last one wins.
                            selectPlaceDialog.prevSelectedCityName?.takeIf { it.isNotEmpty() }?.let { prevSelectedName ->
                                if (prevSelectedName.equals(it.name, true)) {
                                    selectPlaceDialog.selectedPlace = it
                                }
                            }
                        }
                    }
                } else {
                    cities.addAll(it)
                }
            }
        } catch (e: Exception) {
            "${SelectPlaceDialog.TAG} ${e.message.orEmpty()}"
        }
        // This runs even after an exception, posting whatever cities were collected before the
        // failure.
        coroutineScope.launch(Dispatchers.Main) {
            selectPlaceDialog.adapter?.let { adapter ->
                adapter.allCities.clear()
                adapter.filteredCities.clear()
                // Both lists start with the same contents, so filtering begins from the full set.
                adapter.allCities.addAll(cities)
                adapter.filteredCities.addAll(cities)
                // Notified even when the result is empty, so rows cleared above are not bound again.
                adapter.notifyDataSetChanged()

                selectPlaceDialog.selectedPlace?.let { adapter.setSelectedPlace(it) }
            }
        }
    }
}
