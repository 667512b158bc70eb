package app.deeplink;

/**
 * Callbacks for skip, retry and dismiss actions, taking no arguments.
 */
public interface DeepLinkActions {

    void onSkip();

    void onRetry();

    void onDismiss();
}
