package app.wallet;

/**
 * Has no methods. Every caller casts it to WalletFragment to reach setLoading and showError.
 */
public interface WalletView {
}
