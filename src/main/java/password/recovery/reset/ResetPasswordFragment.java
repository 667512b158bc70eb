/*
 * Screen where the user enters an email to start password recovery. The email field's delegate
 * pushes each edit into the presenter. The send button validates that value, shows a loading
 * dialog and calls WebApiClient.forgotPassword with a ResetPasswordCallback. That callback reaches
 * back through the presenter's weak view reference to hide the dialog, toast errors or tell the
 * host Listener which email was submitted. Views are found once and cached until the view is
 * destroyed.
 */
package password.recovery.reset;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ViewIds;
import app.network.api.WebApiClient;
import app.util.FormUtils;

import com.brivorix.R;
import com.brivorix.widget.SignFlowEditText;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

public final class ResetPasswordFragment extends Fragment implements ResetPasswordView,
        SignFlowEditText.TextDelegate {

    public static final Factory FACTORY = new Factory();

    /**
     * Taken from the host context in onAttach and cleared in onDetach. The callback reads it on
     * success.
     */
    public Listener               listener;
    public ResetPasswordPresenter presenter;
    public HashMap                viewCache;

    //region General Overrides

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (this.listener == null) {
            Object candidate = context;

            if (!(candidate instanceof Listener)) {
                candidate = null;
            }

            this.listener = (Listener) candidate;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Context context;

        super.onCreate(savedInstanceState);
        // If no context is available, the presenter stays null, and both the text delegate and the
        // send click do nothing.
        if ((context = this.getContext()) != null) {
            this.presenter = new ResetPasswordPresenter(context, this);
        }

    }

    //endregion

    //region Lifecycle

    @Override
    public View onCreateView(@NonNull LayoutInflater inflaterArg,
                             @Nullable ViewGroup containerArg,
                             @Nullable Bundle bundleArg) {
        return inflaterArg.inflate(R.layout.fragment_reset_password, containerArg, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        SignFlowEditText emailEditText = (SignFlowEditText) this.findCachedView(ViewIds.email_input_field);
        // Registering this fragment as the delegate makes onTextUpdated the only path that fills
        // presenter.email.
        if (emailEditText != null)
            emailEditText.setDelegate(this);

        Button btnSend = (Button) this.findCachedView(ViewIds.btn_send);
        if (btnSend != null)
            btnSend.setOnClickListener(new View.OnClickListener() {

                /**
                 * Validate form and call send verification email api
                 */
                @Override
                public final void onClick(View view) {
                    ResetPasswordPresenter presenter;
                    if (((presenter = ResetPasswordFragment.this.presenter) != null)) {
                        // A null or empty email, or one that FormUtils.isValidEmail rejects, falls
                        // past this block to the field error below. For example, an untouched
                        // field leaves the email null and goes straight to the error.
                        if (!(presenter.email == null || (presenter.email.length() == 0))) {
                            String emailString;

                            if (((emailString = presenter.email) != null) && (FormUtils.isValidEmail(emailString))) {
                                ResetPasswordView passwordView;
                                if ((passwordView = presenter.viewRef.get()) != null) {
                                    ((ResetPasswordFragment) passwordView).showProgress(true);
                                }

                                // The model is created on the first getValue call and holds this
                                // presenter weakly. The callback is built from that reference.
                                ResetPasswordModel model = (ResetPasswordModel) presenter.model.getValue();
                                String email = presenter.email;

                                ResetPasswordPresenterContract presenterContract;
                                if ((presenterContract = model.presenterRef.get()) != null) {
                                    ResetPasswordCallback callback = new ResetPasswordCallback(
                                            presenterContract);
                                    WebApiClient.getInstance().forgotPassword(email, callback);
                                }
                                // Returning here keeps a successful submit from also showing the
                                // field error.
                                return;
                            }
                        }
                        ResetPasswordView passwordView = presenter.viewRef.get();
                        if (passwordView != null) {
                            SignFlowEditText emailEditText;
                            // Only the error's visibility is switched on here; no error text is
                            // set.
                            if ((emailEditText = (SignFlowEditText) ((ResetPasswordFragment)passwordView).
                                    findCachedView(ViewIds.email_input_field)) != null)
                                emailEditText.setErrorVisible(true);
                        }
                    }

                }
            });
    }

    /**
     * Returns the view with this id under the root, or null when there is no root view yet or any
     * more. A failed lookup is stored as null, reads back as a miss and is retried.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Shows a toast with the error information.
     */
    public void showError(@NonNull String errorMessage) {
        // Guards against late network callbacks: once the fragment is detached or being removed,
        // no toast is shown.
        if (this.isAdded() && (!this.isRemoving())) {
            Context context;

            if ((context = this.getContext()) != null) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showProgress(boolean show) {
        // Same guard as showError. The dialog itself is shown or hidden on the hosting activity by
        // FormUtils.
        if (!this.isAdded() || this.isRemoving()) {
            return;
        }

        if (show) {
            FragmentActivity activity;
            if ((activity = this.getActivity()) != null)
                FormUtils.showLoadingDialog(activity);
        } else {
            FragmentActivity activity;
            if ((activity = this.getActivity()) != null)
                FormUtils.hideLoadingDialog(activity);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            // Clearing drops the views of the destroyed hierarchy, so a recreated view is looked
            // up afresh.
            this.viewCache.clear();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    //endregion

    public static final class Factory {

        public Factory() {
        }

        /**
         * No arguments are needed, because the email arrives through the text delegate.
         */
        @NotNull
        public final ResetPasswordFragment newInstance() {
            return new ResetPasswordFragment();
        }
    }

    //region Callback Methods

    /**
     * Captures the text modifications by the user at runtime.
     */
    @Override
    public void onTextUpdated(@Nullable Editable s) {
        ResetPasswordPresenter presenter;
        if (((presenter = this.presenter) != null)) {
            String text;
            // A null Editable is stored as an empty string, which the send click treats as no
            // email.
            if (s == null || (text = s.toString()) == null) {
                text = "";
            }
            presenter.email = text;
        }

    }

    public interface Listener {

        /**
         * On the user has submitted the email.
         *
         * @param email user email
         */
        void onEmailSubmitted(@NonNull String email);
    }

    //endregion
}
