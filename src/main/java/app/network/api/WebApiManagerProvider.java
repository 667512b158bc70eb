/*
 * Kotlin Function0 that creates a new RequestManager on each invoke; WebApiClient wraps its
 * INSTANCE in a lazy delegate, so each client builds only one.
 */
package app.network.api;

import kotlin.jvm.internal.Lambda;

public final class WebApiManagerProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final WebApiManagerProvider INSTANCE = new WebApiManagerProvider();

    @Override
    public Object invoke() {
        return new RequestManager();
    }

    public WebApiManagerProvider() {
        super(0);
    }
}
