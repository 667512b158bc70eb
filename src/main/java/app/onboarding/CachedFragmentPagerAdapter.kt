/*
 * Pages the onboarding screens and the sign-up screen while tracking each page's live fragment.
 * getCount reads pageCount, and getItem builds a new fragment for a position. instantiateItem and
 * destroyItem keep the fragments map in step with the pages the pager holds.
 */
package app.onboarding

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.signup.SignUpFragment
import java.util.WeakHashMap

class CachedFragmentPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var currentPosition = 0

    @JvmField var pageCount = 0

    // The last page is the sign-up screen itself.
    override fun getItem(position: Int): Fragment =
            if (position == PageType.SIGNUP_SCREEN.position) SignUpFragment.FACTORY.newInstance()
            else OnboardingFragment.Companion().newInstance(position)

    override fun getCount(): Int = pageCount

    private val fragments: WeakHashMap<Int, Fragment?> = WeakHashMap()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super can return a fragment already attached for this position instead of calling
        // getItem, so the map stores whichever instance is actually shown.
        val item = super.instantiateItem(container, position) as Fragment
        fragments[position] = item
        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        // The key stays, but it maps to null once the page is destroyed.
        fragments[position] = null
    }

}
