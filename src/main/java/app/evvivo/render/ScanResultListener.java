package app.evvivo.render;

/**
 * Listeners passed to CloudScanRenderer are cast to EvvivoResultListener.
 */
public interface ScanResultListener {
}
