/*
 * Waits 250 ms in the calling coroutine, then calls MainScreenActivity.updateBackMenu for the
 * given activity.
 */
package app.mainscreen.root

import com.brivorix.modules.main_screen.root.MainScreenActivity
import kotlinx.coroutines.delay

class MenuButtonRestoreTask(
    private val act: MainScreenActivity
) {

    suspend operator fun invoke() {
        delay(250L)
        MainScreenActivity.updateBackMenu(act)
    }

}
