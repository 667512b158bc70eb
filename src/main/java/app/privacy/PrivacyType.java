/*
 * Two privacy scopes, passed by name to choose which privacy page loads.
 */
package app.privacy;

public enum PrivacyType {
  PRIVACY_TYPE_HIGHLIGHTS,
  PRIVACY_TYPE_EVERYTHING
}
