/*
 * Verification-code screen where the user types a code and either confirms it or asks for a new
 * one, with each request sent through WebApiClient. Factory.newInstance stores the type name and
 * the email as arguments, and onCreate builds the presenter. onViewCreated then copies those
 * arguments into the presenter, wires the buttons and the digit view, and fills in the labels.
 * onClick picks the API call by comparing the stored type name with the enum names, and builds
 * each callback from the presenter kept by the model. Found views stay in an id-keyed map until
 * the view is destroyed.
 */
package app.signin.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.network.api.WebApiClient;
import app.signin.verify.CodeVerifyCallback;
import app.signin.verify.EmailVerifyCallback;
import app.signin.verify.HideLoadingCallback;
import app.signin.verify.HideProgressCallback;

import com.brivorix.R;
import com.brivorix.widget.VerificationDigitView;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.FormUtils;

public final class VerificationFragment extends Fragment implements VerificationView, VerificationDigitView.DigitDelegate, View.OnClickListener {

    /**
     * Null when onCreate ran without a context. Every use checks it first.
     */
    public VerificationCodePresenter presenter;

    /**
     * Set in onAttach only while still null, so a value assigned before attach is kept. Cleared
     * again in onDetach.
     */
    public SuccessListener successListener;

    public VerificationResultListener resultListener;

    /**
     * Raw map from boxed view id to the found View, or to null when the id was not found. Filled
     * by getCachedView.
     */
    public HashMap viewCache;

    /**
     * Host callback that takes the verified email. onAttach picks it up when the context
     * implements it.
     */
    public interface SuccessListener{
        void showSuccessVerificationScreen(@NotNull String userEmail);
    }


    /**
     * Shared factory, built with a null marker argument.
     */
    public static final @NotNull Factory factory = new Factory(null);

    /**
     * Stateless button handler shared through INSTANCE. It dismisses whichever dialog was clicked.
     */
    public static final class DismissListener implements DialogInterface.OnClickListener {
        public static final DismissListener INSTANCE = new DismissListener();

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        public DismissListener(){
            super();
        }
    }

    public static final class Factory {
        /**
         * Both arguments are required. A null one throws NullPointerException before anything is
         * built.
         */
        public final @NotNull VerificationFragment newInstance(@NotNull VerificationType verificationCodeType, @NotNull String userEmail) {
            if(verificationCodeType == null) {
                throw null;
            }
            if(userEmail == null){
                throw null;
            }
            VerificationFragment fragment = new VerificationFragment();

            Bundle bundle = new Bundle();
            //convert to string
            bundle.putString("key_verification_type", verificationCodeType.name());
            // For example, TYPE_REGISTRATION is stored as the string "TYPE_REGISTRATION", and
            // onClick later matches that same name.
            bundle.putString("key_user_email", userEmail);
            // The arguments are attached to the fragment, so they are still there when the system
            // recreates it.
            fragment.setArguments(bundle);

            return fragment;

        }

        public Factory(DefaultConstructorMarker marker){
        }
    }

    /**
     * Host callback that takes an email and an entered code. It is picked up in onAttach in the
     * same way as SuccessListener.
     */
    public interface VerificationResultListener{
        void onResult(@NotNull String userEmail, @NotNull String verificationCode);
    }

    @Override
    public void onAttach(@NotNull Context context) {
        if (context == null) {
            throw null;
        }

        super.onAttach(context);

        //take the listeners from the host context unless they are already set
        if(successListener == null){
            // If the host does not implement SuccessListener, this stays null.
            successListener = (context instanceof SuccessListener) ? (SuccessListener) context : null;
        }


        if(resultListener == null){
            resultListener = (context instanceof VerificationResultListener) ? (VerificationResultListener) context : null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext can be null here. The presenter then stays null, and onViewCreated and
        // onClick skip all presenter work.
        Context context =  getContext();
        if(context != null){
         this.presenter = new VerificationCodePresenter(context, this);
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            throw null;
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_verification, container, false );
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            throw null;
        }
        Context context = getContext();
        if (context != null) {

            SpannableStringBuilder spannable;

            String resendButtonText;
            resendButtonText = context.getString(R.string.resend_text);

            // The color is resolved from the context, so it follows the app's current resources.
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_blue));

            spannable = new SpannableStringBuilder(resendButtonText);

            //color a part of the resend text
            String boldText = StringsKt.substringAfter(resendButtonText, '?', resendButtonText);
            // Everything after the first '?' is colored. With no '?', the fallback colors the
            // whole text. Example: "Didn't get code? Resend" gives " Resend", which is found at
            // index 16 and colored through index 23. Any exception here leaves the button with its
            // layout text, and the rest of the setup still runs.
            try {
                // A case-insensitive search from 0 returns the first match, so if the same words
                // appear before the '?' the color lands there. An empty tail gives a start of 0.
                int startIndex = StringsKt.indexOf(resendButtonText, boldText, 0, true);
                // SPAN_EXCLUSIVE_INCLUSIVE: text inserted at the span's end takes
                // the color too.
                spannable.setSpan(span, startIndex, startIndex + boldText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // getView already returns the inflated root here, because onViewCreated runs after
                // onCreateView.
                TextView resendButton = (TextView) getCachedView(R.id.btn_resend);

                if (resendButton != null) {
                    resendButton.setText(spannable);
                }



            }catch(Exception exc) {
            }


        }

        // Makes this fragment the digit view's DigitDelegate.
        VerificationDigitView digitView = (VerificationDigitView)this.getCachedView(R.id.verification_input_field);
        if(digitView != null){
            digitView.setDelegate(this);
        }


        Button btnConfirm = (Button)this.getCachedView(R.id.btn_confirm);
        if(btnConfirm != null){
            // Both buttons share this fragment's onClick, which tells them apart by id.
            btnConfirm.setOnClickListener(this);
        }


        TextView resendButton = (TextView)this.getCachedView(R.id.btn_resend);
        if(resendButton != null){
            resendButton.setOnClickListener(this);
        }


        VerificationCodePresenter presenter = this.presenter;
        if(presenter == null){
            // Without a presenter the arguments are not copied, and the email label keeps its
            // layout text.
            return;
        }

        Bundle args = this.getArguments();
        // Null when the argument is absent. onClick then matches neither type branch.
        presenter.verificationType = args != null ? args.getString("key_verification_type") : null;
        String email;
        // Missing arguments or a missing email fall back to an empty string, which keeps userEmail
        // non-null.
        if (args == null || (email = args.getString("key_user_email")) == null) {
            email = "";
        }
        presenter.userEmail = email;

        // The presenter's view is this fragment, reached again through the weak reference.
        VerificationView verificationView = presenter.viewRef.get();
        if (verificationView != null) {
            String userEmail = presenter.userEmail;
            VerificationFragment verificationFragment = (VerificationFragment) verificationView;
            if (userEmail == null) {
                throw null;
            }

            //show the user's email under the secondary label
            String label = verificationFragment.getString(R.string.verification_secondary_label_text) + " " + userEmail;

            // The label is the resource text, one space, then the email.
            TextView currentEmail = (TextView)verificationFragment.getCachedView(R.id.verification_secondary_label);
            if(currentEmail!= null){
                currentEmail.setText(label);
            }
        }

    }

    /**
     * Looks up a view by id once and serves later calls from viewCache. With no root view it
     * returns null and caches nothing. An id that is not found caches null, and because null reads
     * as a miss, it is looked up again on the next call.
     */
    public View getCachedView(int view) {
        if(this.viewCache == null){
            this.viewCache = new HashMap();
        }

        // The int id is autoboxed to an Integer to serve as the key in the raw map.
        View result = (View)this.viewCache.get(view);
        if (result == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            result = root.findViewById(view);
            this.viewCache.put(view, result);
        }
        return result;
    }

    /**
     * Shows a short toast only while the fragment is added and not detached. The toast is built
     * with the application context.
     */
    public void showError(@NotNull String errorMessage) {
        if (errorMessage == null) {
            throw null;
        } else if (this.isAdded() && !this.isDetached()) {
            Context context = this.getContext();
            if (context != null) {
                Toast.makeText(context.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a dialog with a single OK button in the DateDialogTheme style, behind the same added
     * and not-detached guard as showError.
     */
    public void showResendSuccess() {
        if (this.isAdded() && !this.isDetached()) {
            Context context = this.getContext();
            if (context != null) {
                AlertDialog.Builder builder =new AlertDialog.Builder(context, R.style.DateDialogTheme);
                String message = this.getString(R.string.resend_code_success_message);
                builder.setMessage(message);
                builder.setPositiveButton(context.getString(R.string.ok), VerificationFragment.DismissListener.INSTANCE);
                builder.create();
                builder.show();
            }
        }
    }

    /**
     * Turns the digit view's error state on or off. Nothing happens when the view is not found.
     */
    public void setInputError(boolean error) {
        VerificationDigitView digitView = (VerificationDigitView)this.getCachedView(R.id.verification_input_field);
        if (digitView != null) {
            digitView.setErrorState(error);
        }
    }

    /**
     * Calls FormUtils with the host activity, and does nothing when there is no activity.
     */
    public void setProgressVisible(boolean visible) {
        if(this.isAdded() || !this.isDetached()){
            FragmentActivity currentActivity;
            if(visible){//show progress
                currentActivity = this.getActivity();
                if(currentActivity != null) {
                     FormUtils.showProgress(currentActivity);
                }
            }else{ //hide progress
                currentActivity = this.getActivity();
                if(currentActivity != null){
                    FormUtils.hideProgress(currentActivity);
                }
            }

        }else{
            return ;
        }

    }

    /**
     * Returns whatever the digit view reports, or null when the view is not found. onClick treats
     * null as an input error.
     */
    @Nullable
    public String getEnteredCode() {
        VerificationDigitView verificationDigitView = (VerificationDigitView)this.getCachedView(R.id.verification_input_field);
        return verificationDigitView != null ? verificationDigitView.getCode() : null;
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the map stops views of the destroyed layout from being returned once
        // onCreateView inflates a new one.
        if(viewCache != null){
            viewCache.clear();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing both listeners matters because onAttach only fills them while they are null, so
        // the next host can supply its own.
        successListener = null;
        resultListener = null;
    }

    @Override
    public void onClick(@Nullable View it) {
        // The id is boxed, so a null view gives a null id that matches neither button.
        Integer viewId = it != null ? it.getId() : null;
        if(viewId != null && viewId == R.id.btn_confirm){
            VerificationCodePresenter presenter = this.presenter;
            if(presenter !=null  ){
           // The code is read through the presenter's weak view reference, which points to this
           // fragment.
           VerificationView viewReference =  presenter.viewRef.get();
                String enteredCode = viewReference != null ? ((VerificationFragment)viewReference).getEnteredCode() : null;
                // Only a null code is rejected here. Any other value is sent unchanged.
                if(enteredCode != null ){
                    viewReference =  presenter.viewRef.get();
                    // Progress is shown before the request. The presenter's hideProgress, onError
                    // and showNoConnection each hide it again.
                    if (viewReference != null){
                        ((VerificationFragment)viewReference).setProgressVisible(true);
                    }

                    //verificationType Registration
                    if(Intrinsics.areEqual(presenter.verificationType, VerificationType.TYPE_REGISTRATION.name())){

                        // Registration confirms through verifyEmailCode with a CodeVerifyCallback.
                        VerificationCodeModel model = presenter.getModel();
                        String email = presenter.userEmail;
                        if (email == null){
                            throw null;
                        }

                        Presenter modelPresenter;
                        // The model's presenter is this same presenter. If its reference has been
                        // cleared, no request is sent.
                        if((modelPresenter = model.presenterRef.get()) != null){
                            CodeVerifyCallback callback = new  CodeVerifyCallback(modelPresenter);

                            WebApiClient.getInstance().verifyEmailCode(email, enteredCode, callback);
                        }
                    }else if( Intrinsics.areEqual(presenter.verificationType, VerificationType.TYPE_FORGOT_PASSWORD.name())){

                        // Forgot password confirms through verifyCode with an EmailVerifyCallback.
                        VerificationCodeModel holder = presenter.getModel();
                        String email = presenter.userEmail;
                        if(email == null){
                            throw null;
                        }

                        Presenter modelPresenter ;
                        if( (modelPresenter = holder.presenterRef.get()) != null){
                            EmailVerifyCallback emailVerifyCallback = new EmailVerifyCallback(modelPresenter);
                            WebApiClient.getInstance().verifyCode(email, enteredCode, emailVerifyCallback);
                        }
                    }

                }else{
                    //when the entered code is null
                    VerificationView viewReference1 = presenter.viewRef.get();
                    // Marks the digit view as in error. No progress indicator was shown on this
                    // path.
                    if (viewReference1 != null) {
                        ((VerificationFragment)viewReference1).setInputError(true);
                    }
                }
            }
        }else if(viewId != null && viewId == R.id.btn_resend){

            VerificationCodePresenter presenter = this.presenter;

            if(presenter != null){
                //resend code
                VerificationView viewReference = presenter.viewRef.get();
                // Progress is shown for a resend before the type is checked.
                if(viewReference != null ){
                    ((VerificationFragment)viewReference).setProgressVisible(true);
                }

                // Registration resends through sendVerificationEmail and HideLoadingCallback. Forgot password
                // uses forgotPassword and HideProgressCallback.
                if(Intrinsics.areEqual(presenter.verificationType, VerificationType.TYPE_REGISTRATION.name())){

                    VerificationCodeModel presenterHolder =  presenter.getModel();
                    String availableEmail = presenter.userEmail;

                    if(availableEmail == null){
                        throw null;
                    }

                    Presenter modelPresenter;
                    if( (modelPresenter = presenterHolder.presenterRef.get()) != null){
                        HideLoadingCallback callback = new HideLoadingCallback(modelPresenter);

                        WebApiClient.getInstance().sendVerificationEmail(availableEmail, callback);
                    }

                }else if(Intrinsics.areEqual(presenter.verificationType, VerificationType.TYPE_FORGOT_PASSWORD.name())){
                    VerificationCodeModel model = presenter.getModel();
                    String email = presenter.userEmail;

                    Presenter modelPresenter;
                    if((modelPresenter = model.presenterRef.get())!= null){
                        HideProgressCallback callback = new HideProgressCallback(modelPresenter);
                        WebApiClient.getInstance().forgotPassword(email, callback);
                    }



                }
            }
            // Digits are cleared on every resend click, even when no request was sent, so the new
            // code is typed from empty.
            VerificationDigitView digitView = (VerificationDigitView)getCachedView(R.id.verification_input_field);
            if(digitView != null){
                digitView.clearDigits();
            }
        }
    }


}
