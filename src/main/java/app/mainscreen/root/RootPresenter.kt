/*
 * Forwards main-menu clicks and the thanks-screen timeout to a softly held MainScreenView. The
 * listener maps the clicked view's id to one navigation call. startThanksTimer launches a delayed
 * hide on the main dispatcher.
 */
package app.mainscreen.root

import android.view.View
import com.brivorix.R
import java.lang.ref.SoftReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RootPresenter(view: MainScreenView): MainScreenPresenter {

    private val viewRef: SoftReference<MainScreenView> = SoftReference(view)

    /**
     * Ids other than these six do nothing, and each call is skipped once the soft reference has
     * been cleared.
     */
    val listenerOnMainMenu: View.OnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.card -> viewRef.get()?.openCards()
            R.id.hey -> viewRef.get()?.openCuratedContent()
            R.id.hot -> viewRef.get()?.openHotContent()
            R.id.likes -> viewRef.get()?.openFavourites()
            R.id.profile -> viewRef.get()?.openProfile()
            R.id.wallet -> viewRef.get()?.openWallet()
        }
    }

    /**
     * Hides the thanks screen 3 s later on the main thread; this launch is never cancelled here.
     */
    override fun startThanksTimer() {
        GlobalScope
            .launch(Dispatchers.Main) {
                delay(3_000L)
                viewRef.get()?.hideThanksScreen()
            }
    }

}
