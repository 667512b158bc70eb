/*
 * Empty interface implemented by ScanRequestSender, declaring no methods.
 */
package app.camera.presenter;

public interface ScanListener {
}
