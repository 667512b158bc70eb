package app.wallet;

/**
 * The wallet screen's loading state and messages; the Java callers cast it to WalletFragment.
 */
public interface WalletView {

    void setLoading(boolean loading);

    void showError(String errorMessage);
}
