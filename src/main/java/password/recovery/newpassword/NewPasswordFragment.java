/*
 * Screen where the user types a new password, using the email and code passed in its arguments.
 * onCreate builds the presenter, and onViewCreated copies the arguments into it and wires the save
 * button. The save click validates the password, shows a loading dialog and sends email, code and
 * password to WebApiClient.resetPassword with a NewPasswordCallback. That callback later reaches
 * this fragment through the presenter's weak view reference to hide the dialog, toast errors or
 * notify the host Listener. Views are looked up once and kept in viewCache until the view is
 * destroyed.
 */
package password.recovery.newpassword;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.HashMap;

public final class NewPasswordFragment extends Fragment implements NewPasswordView {

    /**
     * Shared factory. newInstance stores email and code under the same argument keys that
     * onViewCreated reads back.
     */
    public static final Factory FACTORY = new Factory();

    /**
     * Set from the host context in onAttach and cleared in onDetach. NewPasswordCallback reads it
     * on success.
     */
    public Listener             listener;
    public NewPasswordPresenter presenter;
    /**
     * Maps view ids to views found under getView(). It is cleared in onDestroyView so that views
     * from an old hierarchy are not returned.
     */
    public HashMap              viewCache;

    //region Click Listener

    public final View.OnClickListener clickListener = new View.OnClickListener() {

        /**
         * Save the new password.
         */
        @Override
        public final void onClick(View v) {
            SignFlowEditText    passwordEditText = (SignFlowEditText) findCachedView(ViewIds.password_input_field);
            EditText            editText;
            Editable            editable;
            String              password;

            // The password becomes null if the field, its inner EditText or its text is missing.
            // The validation below treats a null password the same as an empty entry.
            if (passwordEditText != null && (editText = passwordEditText.getEditText()) != null
                    && (editable = editText.getText()) != null) {
                password = editable.toString();
            } else {
                password = null;
            }

            NewPasswordPresenter presenter = NewPasswordFragment.this.presenter;
            // When onCreate had no context there is no presenter, and the click does nothing.
            if (presenter == null)
                return;

            presenter.password = password;

            // Check for validation of the password.
            // If it is not valid, we will show the correspondent error.

            boolean         isValidForm;
            NewPasswordView passwordView;

            // The checks run in order and the first failure wins. An empty entry or a failed
            // length check shows the count error; a failed letter or digit check shows the general
            // password error. For example, an empty field stops at this first branch and never
            // reaches FormUtils.
            if (presenter.password == null || presenter.password.length() == 0) {
                isValidForm = false;

                if ((passwordView = presenter.viewRef.get()) != null) {
                    ((NewPasswordFragment) passwordView).showPasswordCountError();
                }
            } else if (!FormUtils.isValidPasswordLength(presenter.password)) {
                isValidForm = false;

                if ((passwordView = presenter.viewRef.get()) != null) {
                    ((NewPasswordFragment) passwordView).showPasswordCountError();
                }
            } else if (!FormUtils.hasLetters(presenter.password)) {
                isValidForm = false;

                if ((passwordView = presenter.viewRef.get()) != null) {
                    ((NewPasswordFragment) passwordView).showPasswordError();
                }
            } else if (!FormUtils.hasDigits(presenter.password)) {
                isValidForm = false;

                if ((passwordView = presenter.viewRef.get()) != null) {
                    ((NewPasswordFragment) passwordView).showPasswordError();
                }
            } else {
                isValidForm = true;
            }

            // If the form is valid, we will execute the Api method.

            if (isValidForm)
                if (presenter.email != null && presenter.code != null && presenter.password != null) {

                    if ((passwordView = presenter.viewRef.get()) != null)
                        ((NewPasswordFragment) passwordView).showProgress(true);

                    // getValue builds the model on first use, and the model's presenterRef points
                    // back at this same presenter.
                    NewPasswordModel       model = (NewPasswordModel) presenter.model.getValue();
                    String                 email = presenter.email;
                    String                 code = presenter.code;
                    String                 newPassword = presenter.password;

                    NewPasswordPresenterContract presenterContract;
                    // The callback gets the presenter rather than the fragment, so it can find the
                    // view and context through weak references when the response arrives.
                    if ((presenterContract = model.presenterRef.get()) != null) {
                        NewPasswordCallback callback = new NewPasswordCallback(presenterContract);
                        WebApiClient.getInstance().resetPassword(email, code, newPassword, callback);
                    }
                }
        }
    };

    /**
     * Both error helpers put a string resource into the password field's error text and make it
     * visible. They do nothing while there is no root view.
     */
    public void showPasswordCountError() {
        String error = this.getString(R.string.password_count_error);

        SignFlowEditText passwordEditText = (SignFlowEditText) this.findCachedView(ViewIds.password_input_field);
        if (passwordEditText != null) {
            passwordEditText.setErrorText(error);
            passwordEditText.setErrorVisible(true);
        }
    }

    public void showPasswordError() {
        String error = this.getString(R.string.password_error);

        SignFlowEditText passwordEditText = (SignFlowEditText) this.findCachedView(ViewIds.password_input_field);
        if (passwordEditText != null) {
            passwordEditText.setErrorText(error);
            passwordEditText.setErrorVisible(true);
        }
    }

    //endregion

    //region General Overrides

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A listener set before attach is kept. Otherwise the host context is used only if it
        // implements Listener, and the field stays null if it does not.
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
        // The presenter holds the context and this fragment only through weak references.
        if ((context = this.getContext()) != null) {
            this.presenter = new NewPasswordPresenter(context, this);
        }
    }

    //endregion

    //region Lifecycle

    @Override
    public View onCreateView(@NonNull LayoutInflater inflaterArg,
                             @Nullable ViewGroup containerArg,
                             @Nullable Bundle bundleArg) {
        return inflaterArg.inflate(R.layout.fragment_new_password, containerArg, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        NewPasswordPresenter   presenter;

        if (((presenter = this.presenter) != null)) {
            Bundle bundle = this.getArguments();
            // A missing arguments bundle leaves both values null, which later blocks the save
            // request.
            presenter.email = (bundle != null) ? bundle.getString("key_email_new_password") : null;
            presenter.code = (bundle != null) ? bundle.getString("key_code_new_password") : null;
        }

        Button btnSave = (Button)this.findCachedView(ViewIds.btn_save);
        if (btnSave != null)
            btnSave.setOnClickListener(this.clickListener);
    }

    /**
     * Returns the view with the given id under the fragment's root, or null before onCreateView or
     * after the view is destroyed. A failed lookup is stored as null, which reads back as a miss,
     * so the lookup is retried on the next call.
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

    public static final class Factory {

        public Factory() {
        }

        public final NewPasswordFragment newInstance(String userEmail, String code) {
            NewPasswordFragment fragment = new NewPasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_email_new_password", userEmail);
            bundle.putString("key_code_new_password", code);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public interface Listener {

        void onPasswordChanged();
    }

    /**
     * Shows a toast with the error information.
     */
    public void showError(@NonNull String errorMessage) {
        // Network callbacks can arrive after the fragment has left its activity. The isAdded and
        // isRemoving checks turn those late calls into no-ops.
        if (this.isAdded() && (!this.isRemoving())) {
            Context context;

            if ((context = this.getContext()) != null) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showProgress(boolean show) {
        // Same guard as showError. The loading dialog is shown or hidden on the hosting activity
        // through FormUtils.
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
            this.viewCache.clear();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }


    //endregion
}
