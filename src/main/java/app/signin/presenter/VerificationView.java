/*
 * Empty marker. The presenter casts each view it holds to VerificationFragment.
 */
package app.signin.presenter;

public interface VerificationView {
}
