/*
 * Success screen whose logo is sized as a square based on the screen width. Factory.newInstance
 * returns a plain instance with no arguments, and getTAG returns the class's simple name.
 * onViewCreated finds the logo through an id-keyed view cache and sets both of its sides to 43% of
 * the screen width. onDestroyView empties that cache.
 */
package app.signin.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.FormUtils;

public final class VerificationSuccessFragment extends Fragment {

    /**
     * Map from view id to found view, created on the first lookup.
     */
    public HashMap viewCache;

public static final Factory factory = new Factory(null);

    public static final class Factory {
        public final String getTAG(){
            return VerificationSuccessFragment.TAG;
        }
        public final VerificationSuccessFragment newInstance(){
            return new VerificationSuccessFragment();
        }

        public Factory(DefaultConstructorMarker marker){
        }
    }


    @NotNull
    public static final String TAG;


    static{
        TAG = VerificationSuccessFragment.class.getSimpleName();
    }


    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(inflater == null){
            throw  null;
        }else{
           // attachToRoot is false because the fragment manager attaches the returned view.
           return inflater.inflate(R.layout.fragment_verification_success, container, false );
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a recreated view never receives the old logo view from the map.
        if(this.viewCache != null){
            this.viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        View logoShape;
        if (view == null) {
            throw null;
        }

        logoShape = null;
        //logo side is a share of the screen size
        int minSize = (int)(BaseApplication.Companion.getScreenWidth() * 0.43);
        int logoShapeId = R.id.logo_shape;
        if(this.viewCache == null){
            this.viewCache = new HashMap();
        }
        View cached = (View) this.viewCache.get(logoShapeId);
        if(cached == null){
        // getView is already set here. The found view, even when null, is stored in the cache.
        View root = this.getView();
        if(root!= null){
            logoShape = root.findViewById(logoShapeId);

            this.viewCache.put(logoShapeId, logoShape);

        }
        }else{
            logoShape = cached;
        }

        // The cast means logo_shape must be an ImageView, otherwise it throws ClassCastException.
        ImageView logoImage = (ImageView)logoShape;
        if (logoImage != null) {
            FormUtils.setSize(logoImage, minSize, minSize);
        }
    }

}
