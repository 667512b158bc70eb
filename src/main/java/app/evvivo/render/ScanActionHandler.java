/*
 * Empty marker interface; CloudScanRenderer implements it without adding members.
 */
package app.evvivo.render;

public interface ScanActionHandler {
}
