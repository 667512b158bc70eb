/*
 * Shows the password-reset success screen, with a sign-in button that reports clicks to a
 * Listener. onAttach takes the listener from the host context only when none was set beforehand,
 * and onDetach clears it. onViewCreated finds the button through an id-to-view cache and wires a
 * click handler. The handler reads the listener at click time, so clicks after detach do nothing.
 * onDestroyView empties the cache.
 */
package app.passwordreset;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.ViewIds;

import com.brivorix.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ResetPasswordSuccessFragment extends Fragment {
  public Listener listener;
  public HashMap viewCache;

  public interface Listener {
    void onSignInClicked();
  }

  @Override
  public void onAttach(Context context) {
    if (context == null) {
      throw null;
    }
    super.onAttach(context);
    // A listener assigned before attach is kept. Otherwise the context is used only if it
    // implements Listener.
    if (listener == null) {
      listener = context instanceof Listener ? (Listener) context : null;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (inflater == null) {
      throw null;
    }
    return inflater.inflate(R.layout.fragment_reset_password_success, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    View signInView = null;
    if (view == null) {
      throw null;
    }
    // Look the sign-in button up through the view cache, filling it on a miss
    int signInId = ViewIds.btn_sign_in;
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View cachedView = (View) viewCache.get(signInId);
    if (cachedView == null) {
      View rootView = getView();
      if (rootView != null) {
        signInView = rootView.findViewById(signInId);
        // A null result is cached too, and the lookup repeats on the next miss.
        viewCache.put(signInId, signInView);
      }
    } else {
      signInView = cachedView;
    }
    Button signInButton = (Button) signInView;
    // Without a root view or a matching id, the button gets no click handler.
    if (signInButton != null) {
      signInButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          ResetPasswordSuccessFragment.Listener currentListener = listener;
          if (currentListener != null) {
            currentListener.onSignInClicked();
          }
        }
      });
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (viewCache != null) {
      // Clearing the cache stops views from the destroyed hierarchy being reused.
      viewCache.clear();
    }
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
    }

    /**
     * Builds the fragment with no arguments.
     */
    public final ResetPasswordSuccessFragment newInstance() {
      return new ResetPasswordSuccessFragment();
    }
  }

  public static final Companion Companion = new Companion(null);
}
