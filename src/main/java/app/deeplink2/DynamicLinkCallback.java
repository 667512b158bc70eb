package app.deeplink2;

import android.net.Uri;

import c.f.b.a.j.c_2;
import c.f.b.a.j.g_2;
import c.f.e.f.d;
import c.f.e.f.e.p_2;

import k.r.b.b;

public final class DynamicLinkCallback implements c_2<d> {
    public final b<? super String, k.l_2> errorCallback;
    public final b<? super Uri, k.l_2> successCallback;

    public DynamicLinkCallback(b<? super String, k.l_2> errorCallback, b<? super Uri, k.l_2> successCallback) {
        this.errorCallback = errorCallback;
        this.successCallback = successCallback;
    }

    /**
     * Success needs task.d() true, a non-null result and a non-null short link. Every other
     * outcome calls errorCallback instead, and exactly one callback runs.
     */
    @Override
    public final void a(g_2<d> task) {
        if (task.d()) {
            d result = task.b();
            if (result != null) {
                Uri shortLink = ((p_2) result).e;
                if (shortLink != null) {
                    successCallback.a(shortLink);
                    return;
                }
            }
        }
        Exception exception = task.a();
        String localizedMessage;
        // The message passed on is never null. It becomes "" when there is no exception or no
        // localized message.
        if (exception == null || (localizedMessage = exception.getLocalizedMessage()) == null) {
            localizedMessage = "";
        }
        errorCallback.a(localizedMessage);
    }
}
