/*
 * Turns each connectivity broadcast it receives into a call to one of two replaceable callbacks,
 * chosen by whether the active network is connected.
 */
package app.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class ConnectivityReceiver : BroadcastReceiver() {

    var onlineAction: () -> Unit = {}
    var offlineAction: () -> Unit = {}

    override fun onReceive(context: Context, intent: Intent) {
        val connectionManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connectionManager.activeNetworkInfo
        // A missing active network counts as offline, just like a network that is not connected.
        if (netInfo != null && netInfo.isConnected) {
            onlineAction.invoke()
        } else
            offlineAction.invoke()
    }
}
