/*
 * Callback set for four outcomes: error, expired session, no internet, typed success.
 */
package app.cache.request;

public abstract class RequestListener<T extends BaseResponse> {

    public abstract void onError(final Exception e);
    public abstract void onSessionExpired();
    public abstract void onNoInternet();
    public abstract void onSuccess(T response);
}
