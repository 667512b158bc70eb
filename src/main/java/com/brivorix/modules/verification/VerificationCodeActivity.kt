/*
 * Hosts the registration code step. onCreate places the verification fragment and trims the
 * toolbar down to its left back button. When the fragment reports success,
 * showSuccessVerificationScreen turns the window full screen and swaps in the success fragment;
 * two seconds later it opens PrivacyActivity with the same email and finishes. successShown, set
 * at that point, makes back presses do nothing for the rest of the activity's life.
 */
package com.brivorix.modules.verification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.signin.presenter.BackClickListener
import app.signin.presenter.VerificationFragment
import app.signin.presenter.VerificationFragment.SuccessListener
import app.signin.presenter.VerificationSuccessFragment
import app.signin.presenter.VerificationType
import app.ui.ProgressActivity
import app.util.FormUtils
import com.brivorix.R
import com.brivorix.modules.privacy.PrivacyActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VerificationCodeActivity : ProgressActivity(), SuccessListener {

    companion object {

        /**
         * The email travels under key_user_email and is handed to the verification fragment.
         * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward and closes the activities
         * above it.
         */
        fun start(context: Context, userEmail: String) {
            val intent = Intent(context, VerificationCodeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("key_user_email", userEmail)
            context.startActivity(intent)
        }
    }

    private var successShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verification_code)

        // A missing extra yields an empty email rather than null.
        val email = intent?.getStringExtra("key_user_email") ?: ""
        val codeFragment =
            supportFragmentManager.findFragmentByTag("VerificationCodeFragment")
        // A restored code fragment is shown again and no new one is added, so recreation never
        // leaves two copies under the same tag.
        if (codeFragment != null) {
            with(supportFragmentManager.beginTransaction()) {
                show(codeFragment)
                commit()
            }
        } else {
            val fragment = VerificationFragment.factory.newInstance(VerificationType.TYPE_REGISTRATION, email)
            with(supportFragmentManager.beginTransaction()) {
                add(R.id.fragment_container, fragment, "VerificationCodeFragment")
                commit()
            }
        }

        // The toolbar keeps only its left button, which gets a BackClickListener bound to this
        // activity. The right button is removed and the title view is passed to
        // FormUtils.makeInvisible.
        val toolbar = findViewById<Toolbar>(R.id.window_toolbar)
        if (toolbar != null) {
            val rightBtn: View? = toolbar.findViewById(R.id.action_bar_right_button)
            if (rightBtn != null) {
                toolbar.removeView(rightBtn)
            }
            val titleTv: TextView? = toolbar.findViewById(R.id.action_bar_title)
            if (titleTv != null) {
                FormUtils.makeInvisible(titleTv)
            }
            val leftBtn: View? = toolbar.findViewById<View>(R.id.action_bar_left_button)
            leftBtn?.setOnClickListener(
                BackClickListener(
                    this
                )
            )
        }
        // The toolbar's own views carry navigation and title, so the action bar's up arrow and
        // title are turned off.
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }

    override fun onBackPressed() {
        // Once success is shown, back is swallowed so the user stays on the success screen until
        // the delayed move to PrivacyActivity.
        if (!successShown) {
            super.onBackPressed()
        }
    }

    override fun showSuccessVerificationScreen(userEmail: String) {
        // Hiding the toolbar, turning off fitsSystemWindows and requesting insets again lets the
        // root layout extend under the translucent status bar.
        findViewById<Toolbar>(R.id.window_toolbar)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.root_view)?.fitsSystemWindows = false
        findViewById<ConstraintLayout>(R.id.root_view)?.requestApplyInsets()
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Immersive full screen: status and navigation bars hidden
        window.decorView.systemUiVisibility = 3846

        successShown = true
        val fragment =
            supportFragmentManager.findFragmentByTag(VerificationSuccessFragment.TAG)
        // A restored success fragment replaces the container without a new back stack entry, while
        // a fresh one is pushed with a null entry name.
        if (fragment != null) {
            with(supportFragmentManager.beginTransaction()) {
                replace(
                    R.id.fragment_container,
                    fragment,
                    VerificationSuccessFragment.TAG
                )
                commit()
            }
        } else {
            val successFragment = VerificationSuccessFragment.factory.newInstance()
            with(supportFragmentManager.beginTransaction()) {
                replace(
                    R.id.fragment_container,
                    successFragment,
                    VerificationSuccessFragment.TAG
                )
                addToBackStack(null)
                commit()
            }
        }

        // The email forwarded here is the one the fragment reported, not the intent extra.
        GlobalScope.launch {
            delay(2000)
            PrivacyActivity.start(this@VerificationCodeActivity, userEmail)
            finish()
        }
    }
}
