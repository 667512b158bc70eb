/*
 * Holds the verification screen's state and turns outcomes into updates on the fragment. The type
 * name and email are filled in by the fragment from its arguments. View and context are held
 * weakly, so each method re-reads them and skips the update once either is gone. The model is
 * built on the first getModel call and links back to this presenter, which the fragment hands to
 * its network callbacks. Each display method casts the held view to VerificationFragment, so any
 * other VerificationView implementation would fail with ClassCastException.
 */
package app.signin.presenter;

import android.content.Context;

import com.brivorix.R;

import java.lang.ref.WeakReference;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

import app.util.FormUtils;

public final class VerificationCodePresenter implements Presenter {


    /**
     * Holds a VerificationType constant's name(), or null when the argument is missing. The
     * fragment compares it as a string.
     */
    public String verificationType;


    public final WeakReference<VerificationView> viewRef;



    public final WeakReference<Context> contextRef;


    @NotNull
    public String userEmail;

    //lazily created model
    public final Lazy model ;


    @NotNull
    public static final KProperty[] MODEL_PROPERTIES;

    @NotNull
    public static final String TAG;


    @NotNull
    public final VerificationCodeModel getModel(){
        // Reads through the Lazy built in the constructor and casts the result, since the Lazy
        // here is raw and yields Object.
        return (VerificationCodeModel) this.model.getValue();
    }


    static{

        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl modelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VerificationCodePresenter.class), "model", "getModel()Lcom/brivorix/modules/verification/VerificationCodeModel;");
        Reflection.property1(modelProperty);
        properties[0] = modelProperty;
        MODEL_PROPERTIES = properties;

    // The simple class name, that is "VerificationCodePresenter".
    TAG = VerificationCodePresenter.class.getSimpleName();

    }


    public VerificationCodePresenter(
            @NotNull Context context, @NotNull VerificationView view){
        super();
        this.contextRef = new WeakReference<>(context);

        this.viewRef = new WeakReference<>(view);


        // Local Function0 whose invoke builds the model around this presenter. Lambda(0) records
        // an arity of zero.
        final class ModelFactory extends Lambda implements Function0 {
            ModelFactory() {
                super(0);
            }

            @Override
            public Object invoke() {
                return new VerificationCodeModel(VerificationCodePresenter.this);

            }
        }

        // Only the factory is stored here. No model exists until getModel is first called.
        this.model = FormUtils.lazy(new ModelFactory());

        // Starts empty so the field is never null. The fragment overwrites it in onViewCreated.
        this.userEmail = "";
    }

    /**
     * Hides the progress indicator only while the view is still reachable.
     */
    public void hideProgress() {
        VerificationView view = this.viewRef.get();
        if(view != null){
            ((VerificationFragment)view).setProgressVisible(false);
        }
    }


    public void onError(@NotNull Exception error) {
        // Keeps the non-null contract: throw null raises a NullPointerException.
        if(error == null){
            throw null;
        }else{

            VerificationView view ;
            if((view = this.viewRef.get()) != null){
                VerificationFragment fragment = (VerificationFragment) view;
                fragment.setProgressVisible(false);
                String message;
                // A null exception message becomes an empty string, so showError's own null check
                // is never reached from here.
                fragment.showError( ( ( message = error.getMessage()) != null ? message : ""));
            }
        }
    }


    /**
     * Hides progress first, then shows the no-connection text. If the context has been collected,
     * only the progress is hidden.
     */
    public void showNoConnection(){
        VerificationView view;
        if((view = this.viewRef.get()) != null){
            ((VerificationFragment)view).setProgressVisible(false);
        }
        Context context = this.contextRef.get();
        if (context!= null){
            final String noNetWorkErrorMessage = context.getString(R.string.no_connection_message);
            // Reads the reference again instead of reusing the earlier value, which may be null.
            view = this.viewRef.get();
            if(view != null){
                ((VerificationFragment)view).showError( (noNetWorkErrorMessage));
            }
        }
    }


}
