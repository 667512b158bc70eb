/*
 * Shows a camera preview with a countdown ring and hands all camera work to a lazily created
 * CameraPresenter, which reports back through the CameraView callbacks. onResume starts the
 * presenter's background thread. When the enter slide animation finishes, the TextureView is
 * passed to the presenter, and openCamera picks the first camera that does not face front.
 * showCountdown and showError update the UI only while the fragment is added. onPause clears the
 * presenter's view reference and stops its timer, then closes the session, camera and recorder
 * before stopping and joining the background thread.
 */
package app.camera

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import app.ui.Navigator
import app.util.FormUtils
import com.brivorix.R
import com.google.android.material.snackbar.Snackbar
import com.mikhaellopez.circularprogressbar.CircularProgressBar

class VideoFragment : Fragment(), CameraView {

    /**
     * Built on first access with this fragment as its view, and the same instance is reused across
     * every pause and resume cycle.
     */
    val mPresenter: CameraPresenter by lazy { CameraPresenter(this) }

    private var secondsView: AppCompatTextView? = null
    @JvmField var listener: Navigator? = null
    @JvmField var textureView: TextureView? = null
    private var progressBar: CircularProgressBar? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves the listener null instead of throwing when the host activity does
        // not implement Navigator.
        listener = context as? Navigator
    }



    @SuppressLint("MissingPermission")
    fun openCamera(width: Int, height: Int) {
        // Returns quietly while detached, because no activity is available to supply the camera
        // service.
        if (!isAdded) {
            return
        }
        val activity = activity ?: return
        val cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Opens the first camera that is not front facing
        for (cameraId in cameraManager.cameraIdList) {
            val characteristics = cameraManager.getCameraCharacteristics(cameraId)
            val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
            // A camera that reports no facing value is also accepted, and the loop stops at the
            // first match.
            if (facing == null || facing != CameraCharacteristics.LENS_FACING_FRONT) {
                mPresenter.openCamera(cameraManager, cameraId)
                return
            }
        }
        // Reached only when the id list is empty or every camera faces front.
        throw IllegalStateException("Could not set Camera Id")
    }

    override fun showCountdown(currentTimeSeconds: Int) {
        if (!isAdded) {
            return
        }
        secondsView?.text = currentTimeSeconds.toString()
        // The ring fills as the count falls: with the maximum of 8 set in onCreateView, 3 seconds
        // left gives a progress of 5.
        progressBar?.progress = 8f  - currentTimeSeconds
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that nothing navigates through an activity this fragment no longer belongs
        // to.
        listener = null
    }

    override fun onPause() {
        super.onPause()
        val cameraPresenter = mPresenter
        // Clearing the presenter's view reference first stops its callbacks from reaching this
        // fragment during teardown.
        cameraPresenter.viewRef.clear()
        cameraPresenter.countdownTimer.cancel()
        // Releases the camera and stops the background thread
        try {
            textureView?.surfaceTextureListener = null
            // The preview surface is taken off the request builder before the session and camera
            // close.
            cameraPresenter.previewSurface?.let { cameraPresenter.requestBuilder?.removeTarget(it) }
            try {
                // The capture session is closed before the camera device, and the recorder is
                // released last.
                cameraPresenter.closeCaptureSession()
                cameraPresenter.closeCamera()
                cameraPresenter.releaseMediaRecorder()
            } catch (e: InterruptedException) {
                showError(e.message.orEmpty())
                e.message
            } catch (e: Throwable) {
                e.message
            }
            try {
                // quitSafely lets already queued messages run before the looper stops, and join
                // waits for the thread to end, so both references are cleared only once no work
                // remains.
                cameraPresenter.backgroundThread?.quitSafely()
                cameraPresenter.backgroundThread?.join()
                cameraPresenter.backgroundThread = null
                cameraPresenter.backgroundHandler = null
            } catch (e: InterruptedException) {
                e.message
            } catch (e: NullPointerException) {
                e.message
            }
        } catch (e: Throwable) {
            e.message
        }
    }

    override fun onResume() {
        super.onResume()
        // A fresh background thread is started on each resume to replace the one that onPause
        // stopped.
        mPresenter.startBackgroundThread()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_video, container, false)
        secondsView = view.findViewById(R.id.seconds)
        textureView = view.findViewById(R.id.texture_view)
        progressBar = view.findViewById(R.id.circularProgressBar)
        // Sets the scale that showCountdown's progress values are measured against.
        progressBar?.progressMax = 8f
        return view
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        val animation = AnimationUtils.loadAnimation(activity,
                if (enter) R.anim.slide_up else R.anim.slide_down
        )
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (enter) {
                    // The texture view goes to the presenter only after the enter slide finishes;
                    // exit animations do nothing when they end.
                    textureView?.let { mPresenter.attachTextureView(it) }
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        return animation
    }

    override fun showError(error: String) {
        if (!isAdded) {
            return
        }
        // The snackbar is anchored to the texture view, so nothing is shown if the layout was
        // never inflated.
        textureView?.let {
            FormUtils.showMessage(it, error, Snackbar.LENGTH_LONG)
        }
    }

    companion object {

        /**
         * @return A new instance of fragment VideoFragment.
         */
        fun newInstance() = VideoFragment()
    }
}
