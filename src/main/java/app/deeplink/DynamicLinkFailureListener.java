package app.deeplink;

/**
 * A stateless shared instance; failures are neither rethrown nor passed on.
 */
public final class DynamicLinkFailureListener implements c.f.b.a.j.d {

    public static final DynamicLinkFailureListener INSTANCE = new DynamicLinkFailureListener();

    @Override
    public final void a(Exception error) {
        error.fillInStackTrace();
        error.getLocalizedMessage();
    }

}
