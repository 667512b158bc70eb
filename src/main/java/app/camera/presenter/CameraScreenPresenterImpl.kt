/*
 * Drives the camera scan screen. The start button starts recognition on the view and arms a
 * seven-second timeout, and the single pending timeout is kept in job. EvvivoResultListener takes
 * the renderer's callbacks, moves them to the main dispatcher, and sends recognized text on
 * through ScanRequestSender. Stored dynamic-link codes are read from AppPreferences and handed to
 * OffersInteractor or ScanRequestSender. Camera access is checked through EasyPermissions before
 * the recognition manager is created, and every view call goes through the soft reference.
 */
package app.camera.presenter

import android.Manifest
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import app.cards.OffersInteractor
import app.cards.OfferQueryView
import app.storage.AppPreferences
import app.evvivo.render.ScanResultListener
import com.brivorix.R
import java.lang.ref.SoftReference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions

class CameraScreenPresenterImpl(view: OfferListRefresher) : CameraScreenPresenter,
    OfferQueryView {
    /**
     * Held softly so this presenter does not keep the view alive; once it is collected, every view
     * call below is skipped.
     */
    @JvmField val viewRef = SoftReference(view)
    /**
     * Created on first use with this presenter as its callback target; both recognizeImage and
     * recognizeContent go through it.
     */
    private val mModel: ScanRequestSender by lazy { ScanRequestSender(this) }
    /**
     * Created on first use; only checkDynamicLinkOffer uses it.
     */
    private val mCardModel: OffersInteractor by lazy { OffersInteractor(this) }

    /**
     * waitTimeAndEnd replaces this job and cancels the one it held before, so at most one timeout
     * is pending at a time.
     */
    @JvmField var job: Job? = null

    /**
     * Only hides the spinner.
     */
    override fun hide() {
        viewRef.get()?.hideLoading()
    }

    /**
     * Asks the view for its no-connection state, not for the spinner.
     */
    override fun show() {
        viewRef.get()?.showNoConnection()
    }

    //region user requests

    override fun showMessage(error: String) {
        viewRef.get()?.showError(error)
    }

    /**
     * The listener CloudScanRenderer reports recognition to (it reads [presenter] and calls
     * [showMessage] for cloud and target-loading errors).
     */
    @JvmField val resultListener = EvvivoResultListener()

    inner class EvvivoResultListener : ScanResultListener {
        // Gives Java callers of the listener a way to reach the outer presenter.
        @JvmField val presenter: CameraScreenPresenterImpl = this@CameraScreenPresenterImpl

        /**
         * Shows an error message from the cloud on the main thread.
         */
        fun showMessage(message: String?) = onError(message)

        override fun onImageRecognized(recognizedText: String?) {
            // Callbacks hop to the main dispatcher before touching the view.
            CoroutineScope(Dispatchers.Main).launch {
                viewRef.get()?.hideLoading()
                // Null text only clears the spinner; non-null text shows it again and sends the
                // image request.
                recognizedText?.let {
                    viewRef.get()?.showLoading()
                    // This runs inside the main-dispatcher coroutine, after the spinner has been
                    // shown again.
                    mModel.recognizeImage(it)
                }
            }
        }

        // The text goes to the view's showMessage, not showError, and a null message is passed on
        // unchanged.
        override fun onError(message: String?) {
            CoroutineScope(Dispatchers.Main).launch {
                viewRef.get()?.showMessage(message)
            }
        }

        // Only hides the spinner; the pending timeout in job is not cancelled here.
        override fun stopContinuousRecognition() {
            CoroutineScope(Dispatchers.Main).launch {
                viewRef.get()?.hideLoading()
            }
        }
    }

    /**
     * Check if dynamic path contains an offerCode and start get offer if is not null.
     */
    fun checkDynamicLinkOffer() {
        // No stored code means nothing happens and no spinner is shown.
        AppPreferences.companion.getInstance().preferences.getString(
            "key_dynamic_link_offer_code",
            null
        )?.let { code ->
            viewRef.get()?.showLoading()
            // showLoading runs before the claim, so the spinner is already up while the claim is
            // pending.
            mCardModel.claimOffer(code)
        }
    }

    /**
     * Check if dynamic path contains an content code and start detail if is not null.
     */
    fun checkDynamicLinkContent() {
        // Unlike the offer check, no spinner is shown before this request.
        AppPreferences.companion.getInstance().preferences.getString(
            "key_dynamic_linc_content_code",
            null
        )?.let { code -> mModel.recognizeContent(code) }
    }


    //endregion

    @JvmField val startScanClickListener: View.OnClickListener = View.OnClickListener { v ->
        when (v?.id) {
            // Any other id, or a null view, matches no branch and does nothing.
            R.id.start_scan_btn -> {
                viewRef.get()?.startRecognition()
                // End the scan after 7 seconds
                waitTimeAndEnd(7)
            }
        }
    }

    /**
     * Request code 2 identifies this request in the permission result; if access is already
     * granted, the manager is created at once.
     */
    fun requestCameraPermission(fragment: Fragment, context: Context) {
        // Only the camera permission is asked for. When the permission has to be requested, the
        // manager is not created in this method.
        val requiredPermissions = arrayOf(Manifest.permission.CAMERA)
        //Check if permissions are already granted
        if (!EasyPermissions.hasPermissions(context, *requiredPermissions)) {
            //Request permissions
            EasyPermissions.requestPermissions(
                fragment, context.getString(
                    R.string.camera_permission_rationale
                ),
                2, *requiredPermissions
            )
        } else {
            //Permissions are granted
            viewRef.get()?.onCreateEvvivoManager()
        }
    }

    /**
     * Lets Java callers read the timeout without touching the field; a null presenter yields null.
     */
    companion object {
        /**
         * The pending scan timeout of [presenter], if any.
         */
        @JvmStatic
        fun getJob(presenter: CameraScreenPresenterImpl?): Job? = presenter?.job
    }

    /**
     * Stores the latest timer, cancelling the one before; for example 7 becomes 7000 ms of waiting
     * off the main thread.
     */
    fun waitTimeAndEnd(time: Long) {
        // Cancelling first means that pressing start twice restarts the seven seconds instead of
        // ending the scan twice.
        job?.cancel()
        // The Default dispatcher keeps the wait off the main thread, and the returned Job is what
        // a later cancel stops.
        job = CoroutineScope(Dispatchers.Default).launch {
            delay(TimeUnit.SECONDS.toMillis(time))
            // The view is updated only on the main thread after the delay.
            CoroutineScope(Dispatchers.Main).launch {
                viewRef.get()?.hideLoading()
                viewRef.get()?.stopRecognition()
                // Nothing was recognized in time: the unsuccessful scan offers tokens for a video.
                viewRef.get()?.showUnsuccessful()
            }
        }
    }
}
