/*
 * Drives a privacy-setting flow of fragments sharing one container. onCreate places the selection
 * fragment outside the back stack. Its listener callbacks replace it with the show or complete
 * fragment, each pushed under a back stack name equal to its tag, and completion switches to a
 * success fragment. Two seconds after success the main screen starts and this activity finishes,
 * while successShown makes back presses do nothing during that wait.
 */
package com.brivorix.modules.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.privacy.PrivacyType
import app.privacy.SelectPrivacyFragment
import app.privacy.SelectPrivacyFragment.SelectPrivacyListener
import app.privacy.ShowPrivacyFragment
import app.privacy.ShowPrivacyFragment.ShowPrivacyListener
import app.privacy.complete.CompletePrivacyFragment
import app.privacy.complete.CompletePrivacyFragment.CompletePrivacyListener
import app.success.SuccessFragment
import app.ui.ProgressActivity
import com.brivorix.R
import com.brivorix.modules.main_screen.root.MainScreenActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PrivacyActivity : ProgressActivity(),
    SelectPrivacyListener,
    ShowPrivacyListener,
    CompletePrivacyListener {

    companion object {

        /**
         * With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward and the
         * activities above it are closed. The extra key must match the one read in onCreate.
         */
        fun start(context: Context, email: String) {
            val intent = Intent(context, PrivacyActivity::class.java)
            intent.putExtra("key_user_email_privacy", email)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    /**
     * Null when started without the extra; showCompletePrivacyFragment then passes an empty
     * string.
     */
    private var userEmail: String? = null
    /**
     * Set once success is shown, and never cleared; onBackPressed ignores every press afterwards.
     */
    private var successShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        userEmail = intent?.getStringExtra("key_user_email_privacy")

        val existingFragment =
            supportFragmentManager.findFragmentByTag("SelectPrivacyTypeFragment")
        // A restored selection fragment is shown again and no new one is added, so recreation never
        // leaves two copies under the same tag.
        if (existingFragment != null) {
            with(supportFragmentManager.beginTransaction()) {
                show(existingFragment)
                commit()
            }
        } else {
            // Added without a back stack entry, so an empty back stack means this fragment is the
            // one on screen.
            val fragment = SelectPrivacyFragment.factory.create()
            with(supportFragmentManager.beginTransaction()) {
                add(
                    R.id.privacy_fragment_container,
                    fragment,
                    "SelectPrivacyTypeFragment"
                )
                commit()
            }
        }
    }

    override fun onHighlightsSelected() {
        showPrivacyFragment(PrivacyType.PRIVACY_TYPE_HIGHLIGHTS)
    }

    override fun onEverythingSelected() {
        showPrivacyFragment(PrivacyType.PRIVACY_TYPE_EVERYTHING)
    }

    /**
     * Choosing nothing skips the show step and goes straight to completion.
     */
    override fun onNothingSelected() {
        showCompletePrivacyFragment()
    }

    override fun onContinue() {
        showCompletePrivacyFragment()
    }

    override fun onPrivacyCompleted() {
        successShown = true

        val successFragment =
            supportFragmentManager.findFragmentByTag("SuccessRegistrationFragment")
        // A restored success fragment replaces the container without a new back stack entry, while
        // a fresh one is pushed with a null entry name.
        if (successFragment != null) {
            with(supportFragmentManager.beginTransaction()) {
                replace(
                    R.id.privacy_fragment_container, successFragment,
                    "SuccessRegistrationFragment"
                )
                commit()
            }
        } else {
            val successFragment = SuccessFragment()
            with(supportFragmentManager.beginTransaction()) {
                replace(
                    R.id.privacy_fragment_container, successFragment,
                    "SuccessRegistrationFragment"
                )
                addToBackStack(null)
                commit()
            }
        }

        // The success screen stays for 2000 ms before the main screen is launched and this
        // activity finishes.
        GlobalScope.launch {
            delay(2000)
            MainScreenActivity.launcher.launch(this@PrivacyActivity)
            finish()
        }
    }

    @Suppress("LongMethod")
    override fun onBackPressed() {
        if (isDestroyed)
            return

        if (successShown)
            return

        // Reads the top back stack entry's name and looks the fragment up by it, which works
        // because each show method uses the same string for tag and entry name. Example: after
        // Highlights then Continue the stack holds ShowPrivacyFragment and
        // CompletePrivacyFragment, count 2, so index 1 yields CompletePrivacyFragment, which is
        // popped to return to ShowPrivacyFragment.
        val currentFragment =
            if (supportFragmentManager.backStackEntryCount - 1 < 0) {
                null
            } else {
                val fragmentTag =
                    supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name
                supportFragmentManager.findFragmentByTag(fragmentTag)
            }

        val currentTag = currentFragment?.tag
        // An empty back stack means the selection screen is showing, so back leaves the activity.
        if (currentTag == null) {
            finish()
            return
        }
        when (currentTag) {
            "SelectPrivacyTypeFragment" -> {
                finish()
            }
            "CompletePrivacyFragment",
            "ShowPrivacyFragment" -> {
                supportFragmentManager.popBackStack()
            }
            else -> {
                supportFragmentManager.popBackStack()
            }
        }
    }

    private fun showCompletePrivacyFragment() {
        // An existing fragment under this tag is reused instead of creating another.
        val fragment =
            supportFragmentManager.findFragmentByTag("CompletePrivacyFragment")
                ?: CompletePrivacyFragment.factory.create(userEmail ?: "")

        with(supportFragmentManager.beginTransaction()) {
            // The first pair of slides plays on this forward step; the second pair plays when the
            // entry is popped.
            setCustomAnimations(
                R.anim.slide_right_in,
                R.anim.slide_left_out,
                R.anim.slide_left_in,
                R.anim.slide_right_out
            )
            replace(
                R.id.privacy_fragment_container,
                fragment,
                "CompletePrivacyFragment"
            )
            addToBackStack("CompletePrivacyFragment")
            commit()
        }
    }

    private fun showPrivacyFragment(privacyType: PrivacyType) {
        // A fragment already under this tag is reused as is, so privacyType only reaches a newly
        // created one.
        val fragment =
            supportFragmentManager.findFragmentByTag("ShowPrivacyFragment")
                ?: ShowPrivacyFragment.factory.create(privacyType)

        with(supportFragmentManager.beginTransaction()) {
            setCustomAnimations(
                R.anim.slide_right_in,
                R.anim.slide_left_out,
                R.anim.slide_left_in,
                R.anim.slide_right_out
            )
            replace(R.id.privacy_fragment_container, fragment, "ShowPrivacyFragment")
            addToBackStack("ShowPrivacyFragment")
            commit()
        }
    }
}
