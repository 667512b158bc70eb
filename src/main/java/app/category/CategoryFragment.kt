/*
 * Builds a category-picking screen of eleven stacked CategoryListView levels, root plus ten, and
 * routes every level's check events and both buttons' clicks to one lazily created presenter. Once
 * the enter animation ends, it shows progress and requests scan categories for the logged-in user
 * through WebApiClient. Results arrive in showCategories as a level id and a list, which fills
 * that level, shows it and the levels above, and clears selections below it. The picks therefore
 * form a chain from root downward, and getSelectedCategories collects them across all levels.
 * Title, close button and earn-coins button sizes are scaled from the screen dimensions.
 */
package app.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import app.api.model.Category
import app.network.api.WebApiClient
import app.storage.AppPreferences
import app.storage.UserSessionPreferences
import app.util.FormUtils
import com.brivorix.R
import com.brivorix.core.BaseApplication
import com.google.android.material.snackbar.Snackbar
import app.category.callback.CategoryCallback
import com.brivorix.widget.category_list_view.CategoryListView

/**
 * Implements CategoryListener so that showError and showCategories can be called back. Both return
 * early once the fragment is no longer added, because a network reply can arrive after it has
 * left.
 */
class CategoryFragment : Fragment(), CategoryListener {
    /**
     * Each view field is nullable because findViewById yields null for an id missing from the
     * layout. Every use goes through a safe call, so a missing level is simply skipped.
     */
    private var earnCoinsButton: AppCompatButton? = null
    private var rootCategory: CategoryListView? = null
    private var firstCategory: CategoryListView? = null
    private var secondCategory: CategoryListView? = null
    private var thirdCategory: CategoryListView? = null
    private var fourCategory: CategoryListView? = null
    private var fiveCategory: CategoryListView? = null
    private var sixCategory: CategoryListView? = null
    private var sevenCategory: CategoryListView? = null
    private var eightCategory: CategoryListView? = null
    private var nineCategory: CategoryListView? = null
    private var tenCategory: CategoryListView? = null
    /**
     * The presenter is built on first access, which happens in onCreateView while the listeners
     * are wired. One clickListener and one categoryCheckedListener object therefore serve every
     * level and both buttons.
     */
    val mPresenter: CategoryPresenter by lazy {
        CategoryPresenter(this)
    }

    companion object {
        /**
         * Builds the fragment without an arguments bundle.
         */
        fun newInstance() = CategoryFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_category, container, false)
        earnCoinsButton = root.findViewById(R.id.earn_coins_button)
        earnCoinsButton?.setOnClickListener(mPresenter.clickListener)
        rootCategory = root.findViewById(R.id.root_category)
        rootCategory?.setOnCategoryCheckedListener(mPresenter.categoryCheckedListener)
        firstCategory = root.findViewById(R.id.first_category)
        firstCategory?.setOnCategoryCheckedListener(mPresenter.categoryCheckedListener)
        secondCategory = root.findViewById(R.id.second_category)
        secondCategory?.setOnCategoryCheckedListener(mPresenter.categoryCheckedListener)
        thirdCategory = root.findViewById(R.id.third_category)
        thirdCategory?.setOnCategoryCheckedListener(mPresenter.categoryCheckedListener)
        fourCategory = root.findViewById(R.id.four_category)
        fourCategory?.setOnCategoryCheckedListener(mPresenter.categoryCheckedListener)
        fiveCategory = root.findViewById(R.id.five_category)
        fiveCategory?.setOnCategoryCheckedListener(mPresenter.categoryCheckedListener)
        sixCategory = root.findViewById(R.id.six_category)
        sixCategory?.setOnCategoryCheckedListener(mPresenter.categoryCheckedListener)
        sevenCategory = root.findViewById(R.id.seven_category)
        sevenCategory?.setOnCategoryCheckedListener(mPresenter.categoryCheckedListener)
        eightCategory = root.findViewById(R.id.eight_category)
        eightCategory?.setOnCategoryCheckedListener(mPresenter.categoryCheckedListener)
        nineCategory = root.findViewById(R.id.nine_category)
        nineCategory?.setOnCategoryCheckedListener(mPresenter.categoryCheckedListener)
        tenCategory = root.findViewById(R.id.ten_category)
        tenCategory?.setOnCategoryCheckedListener(mPresenter.categoryCheckedListener)
        val btnClose = root.findViewById<ImageButton>(R.id.btn_close)
        btnClose?.setOnClickListener(mPresenter.clickListener)
        // With a 1080-pixel screen width this is 64 (1080 × 0.06 = 64.8, truncated by toInt). That
        // value is used both as the title text size and as the close button's right margin.
        val distance = (BaseApplication.getScreenWidth() * 0.06).toInt()
        FormUtils.setTextSize(root.findViewById<TextView>(R.id.title_label), distance)
        (root.findViewById<ImageButton>(R.id.btn_close)!!.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = distance
        // With a screen height of 1920 and a width of 1080, marginButton = 57 (57.6 truncated),
        // width = 486 and height = 145 (145.92 truncated). marginButton is applied as both the
        // button's bottom padding and its bottom margin.
        val marginButton = (BaseApplication.getScreenHeight() * 0.03).toInt()
        val width = (BaseApplication.getScreenWidth() * 0.45).toInt()
        val height = (BaseApplication.getScreenHeight() * 0.076).toInt()
        earnCoinsButton?.let {
            FormUtils.setSize(it, width, height)
            FormUtils.setPaddingBottom(it, marginButton)
            (it.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = marginButton
        }
        return root
    }

    /**
     * Returns slide_up when entering and slide_down when leaving; transit and nextAnim are
     * ignored. Loading is started from onAnimationEnd, so the request begins only after the
     * slide-in finishes.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        val anim = AnimationUtils.loadAnimation(activity, if (enter) R.anim.slide_up else R.anim.slide_down)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // Only the enter animation triggers loading; the exit animation just plays.
                if (enter) {
                    // Progress is shown before the request and is hidden again in showError or
                    // showCategories.
                    activity?.let { FormUtils.showProgress(it) }
                    (mPresenter.model as CategoryPresenterHolder).presenterRef.get()?.let {
                        val callback = CategoryCallback(it)
                        // A missing user id or access token returns from onAnimationEnd without
                        // calling getScanCategories.
                        val userId = AppPreferences.companion.getLoggedUser() ?: return
                        val accessToken = UserSessionPreferences.companion.forUser(userId)?.accessToken ?: return
                        // The callback wraps the presenter taken from presenterRef, not this
                        // fragment.
                        WebApiClient.getInstance().getScanCategories(userId, accessToken, callback)
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
        })
        return anim
    }

    /**
     * The message is anchored on the earn-coins button. If that view is null, progress is still
     * hidden but no Snackbar appears.
     */
    override fun showError(errorMessage: String) {
        if (!isAdded) return
        activity?.let { FormUtils.hideProgress(it) }
        earnCoinsButton?.let {
            FormUtils.showMessage(it, errorMessage, Snackbar.LENGTH_LONG)
        }
    }

    /**
     * Picks the level by view id and passes three things: that level, the levels from root through
     * it to show, and the levels after it to clear. For second_category it shows root, first and
     * second, and clears third through ten. An id matching no branch only hides the progress.
     */
    override fun showCategories(id: Int, categoryList: MutableList<Category>) {
        if (!isAdded) return
        activity?.let { FormUtils.hideProgress(it) }
        when (id) {
            R.id.root_category -> updateCategoryState(rootCategory,
                    listOf(rootCategory),
                    listOf(firstCategory, secondCategory, thirdCategory, fourCategory, fiveCategory, sixCategory, sevenCategory, eightCategory, nineCategory, tenCategory), categoryList)
            R.id.first_category -> updateCategoryState(firstCategory,
                    listOf(rootCategory, firstCategory),
                    listOf(secondCategory, thirdCategory, fourCategory, fiveCategory, sixCategory, sevenCategory, eightCategory, nineCategory, tenCategory), categoryList)
            R.id.second_category -> updateCategoryState(secondCategory,
                    listOf(rootCategory, firstCategory, secondCategory),
                    listOf(thirdCategory, fourCategory, fiveCategory, sixCategory, sevenCategory, eightCategory, nineCategory, tenCategory), categoryList)
            R.id.third_category -> updateCategoryState(thirdCategory,
                    listOf(rootCategory, firstCategory, secondCategory, thirdCategory),
                    listOf(fourCategory, fiveCategory, sixCategory, sevenCategory, eightCategory, nineCategory, tenCategory), categoryList)
            R.id.four_category -> updateCategoryState(fourCategory,
                    listOf(rootCategory, firstCategory, secondCategory, thirdCategory, fourCategory),
                    listOf(fiveCategory, sixCategory, sevenCategory, eightCategory, nineCategory, tenCategory), categoryList)
            R.id.five_category -> updateCategoryState(fiveCategory,
                    listOf(rootCategory, firstCategory, secondCategory, thirdCategory, fourCategory, fiveCategory),
                    listOf(sixCategory, sevenCategory, eightCategory, nineCategory, tenCategory), categoryList)
            R.id.six_category -> updateCategoryState(sixCategory,
                    listOf(rootCategory, firstCategory, secondCategory, thirdCategory, fourCategory, fiveCategory, sixCategory),
                    listOf(sevenCategory, eightCategory, nineCategory, tenCategory), categoryList)
            R.id.seven_category -> updateCategoryState(sevenCategory,
                    listOf(rootCategory, firstCategory, secondCategory, thirdCategory, fourCategory, fiveCategory, sixCategory, sevenCategory),
                    listOf(eightCategory, nineCategory, tenCategory), categoryList)
            R.id.eight_category -> updateCategoryState(eightCategory,
                    listOf(rootCategory, firstCategory, secondCategory, thirdCategory, fourCategory, fiveCategory, sixCategory, sevenCategory, eightCategory),
                    listOf(nineCategory, tenCategory), categoryList)
            R.id.nine_category -> updateCategoryState(nineCategory,
                    listOf(rootCategory, firstCategory, secondCategory, thirdCategory, fourCategory, fiveCategory, sixCategory, sevenCategory, eightCategory, nineCategory),
                    listOf(tenCategory), categoryList)
            R.id.ten_category -> updateCategoryState(tenCategory,
                    listOf(rootCategory, firstCategory, secondCategory, thirdCategory, fourCategory, fiveCategory, sixCategory, sevenCategory, eightCategory, nineCategory, tenCategory),
                    listOf(tenCategory), categoryList)
        }
    }

    // Fills the given level, shows it and the levels above it, and clears the selections of the levels below.
    private fun updateCategoryState(activeView: CategoryListView?,
                                    viewsToShow: List<CategoryListView?>,
                                    viewsToClear: List<CategoryListView?>,
                                    categories: MutableList<Category>) {
        activeView?.setCategories(categories)
        // All ten levels below root are hidden first, then viewsToShow is shown again. Root is
        // never in this hide list, so it stays visible. The order matters: hiding after showing
        // would leave only root visible.
        mPresenter.hideCategoryViews(listOf(firstCategory, secondCategory, thirdCategory, fourCategory, fiveCategory, sixCategory, sevenCategory, eightCategory, nineCategory, tenCategory))
        mPresenter.showCategoryViews(viewsToShow)
        // Clearing the deeper levels' selections keeps a stale pick below the changed level out of
        // getSelectedCategories.
        mPresenter.clearSelections(viewsToClear)
        // An empty result hides the level just filled. For example, an empty list for
        // first_category leaves only root on screen.
        if (categories.isEmpty()) mPresenter.hideCategoryViews(listOf(activeView))
    }

    /**
     * Passes all eleven levels in root-to-ten order. Which ids count as picked, and when null is
     * returned, are decided by getPickedIds.
     */
    fun getSelectedCategories(): List<Int>? {
        return mPresenter.getPickedIds(listOf(rootCategory, firstCategory, secondCategory, thirdCategory, fourCategory, fiveCategory, sixCategory, sevenCategory, eightCategory, nineCategory, tenCategory))
    }
}
