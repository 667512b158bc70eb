package app.signin;

import android.os.Bundle;

import c.e.h_2;
import c.e.j_2;
import c.e.k0.u;
import c.e.r;

/**
 * Receives Facebook login outcomes for SignInFragment. It is registered in
 * SignInFragment.onViewCreated.
 */
public final class FacebookLoginCallback implements h_2 {
    public final SignInFragment fragment;

    public FacebookLoginCallback(SignInFragment fragment) {
        this.fragment = fragment;
    }

    //region Facebook Callback
    @Override
    public void a(Object result) {
        u loginResult = (u) result;
        // Does nothing without a presenter, which onCreate only creates when a context is
        // available.
        SignInPresenterImpl presenter = fragment.presenter;
        if (presenter != null) {
            r request = r.a(loginResult != null ? loginResult.a() : null, new FacebookProfileCallback(presenter));
            Bundle parameters = new Bundle();  // passing facebook profile params for getting needed info
            // The profile request returns only these fields, and FacebookProfileCallback handles
            // the response.
            parameters.putString("fields", "id,email,first_name,last_name,location");
            request.h = parameters;
            request.c();
        }
    }

    @Override
    public void a(j_2 exception) {
        String errorMessage = "SignInFragment onError " + exception.getMessage();
    }

    @Override
    public void a() {}
    //endregion
}
