// Replacement for the InternetAvailabilityChecker library (com.treebo.internetavailabilitychecker),
// which no registry here serves: written for this project with only the members its code calls.
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
