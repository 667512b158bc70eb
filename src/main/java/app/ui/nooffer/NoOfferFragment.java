/*
 * Bottom-sheet dialog with a close button and yes and no buttons, each of which simply dismisses
 * it. Button heights are set from the screen height when the view is created. Dismissal, by any
 * button or otherwise, reaches onDismiss, which sends a resumed MainScreenActivity host back to
 * its camera.
 */
package app.ui.nooffer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import app.util.FormUtils;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;
import com.brivorix.modules.main_screen.root.MainScreenActivity;

import java.util.HashMap;

public final class NoOfferFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    public static final Companion Companion = new Companion();
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_offer, container, false);
        ((ImageButton) view.findViewById(R.id.btn_close)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.yes)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.no)).setOnClickListener(this);

        // Button height is a fraction of the screen height
        int heightLittle = (int) (BaseApplication.instance.getScreenHeight() * 0.075);
        // With height 1920 both buttons get 144, through the one-size variant of setSize.
        Button yes = view.findViewById(R.id.yes);
        FormUtils.setSize(yes, heightLittle);
        Button no = view.findViewById(R.id.no);
        FormUtils.setSize(no, heightLittle);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closed by the user (not by the screen going away): the camera and its start button come back.
        if (isResumed() && getActivity() instanceof MainScreenActivity) {
            ((MainScreenActivity) getActivity()).navigateBackToCamera();
        }
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id and the click is ignored; otherwise the id is boxed so the
        // null check and the switch can share one variable.
        Integer id = view != null ? view.getId() : null;
        if (id == null) {
            return;
        }
        // All three known ids dismiss the sheet, so yes, no and close lead to the same onDismiss
        // path; other ids do nothing.
        switch (id) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.yes:
                dismiss();
                break;
            case R.id.no:
                dismiss();
                break;
            default:
                break;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns a new instance without an arguments bundle.
         */
        public final NoOfferFragment newInstance() {
            return new NoOfferFragment();
        }
    }
}
