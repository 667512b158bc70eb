/*
 * A compound button that inflates its own layout into itself, sizes that layout's root to a
 * fraction of the screen, and shows a title and an icon only when XML attributes supply them.
 * Every constructor calls the superclass first and then applyAttributes, which does all inflation
 * and sizing. The icon view is kept in a public field so callers can change it later.
 */
package com.brivorix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.FormUtils;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;

import androidx.appcompat.widget.LinearLayoutCompat;

import org.jetbrains.annotations.Nullable;

public class BackMenuButton extends LinearLayoutCompat {

    public ImageView iconView;

    /**
     * Fraction of screen height used as the icon size; -1 means no size is applied and the icon
     * keeps its layout size.
     */
    public double iconScale = -1;

    public BackMenuButton(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    /**
     * With null attrs, as from the one-argument constructor, no styleable is read, so title and
     * icon stay at -1 and both views are hidden. Each call inflates the layout into this view
     * again.
     */
    public final void applyAttributes(Context context, @Nullable AttributeSet attrs) {
        int titleRes = -1;
        int iconId = -1;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BackMenuButton, 0, 0);
            titleRes = a.getResourceId(R.styleable.BackMenuButton_buttonTitle, -1);
            iconId = a.getResourceId(R.styleable.BackMenuButton_buttonIcon, -1);
            iconScale = a.getFloat(R.styleable.BackMenuButton_iconScale, -1);
            a.recycle();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_back_menu_button, this, true);
        LinearLayout rootView = view.findViewById(R.id.root_view);
        // The root takes 13.4% of screen width and 6% of screen height, truncated: a 1080 by 1920
        // screen gives 144 by 115 pixels.
        int w = (int) (BaseApplication.instance.getScreenWidth() * 0.134);
        int h = (int) (BaseApplication.instance.getScreenHeight() * 0.06);
        FormUtils.setSize(rootView, w, h);

        TextView titleLabel = (AppCompatTextView) view.findViewById(R.id.title);
        if (titleRes != -1)
            titleLabel.setText(getContext().getString(titleRes));
        else
            titleLabel.setVisibility(View.GONE);

        iconView = view.findViewById(R.id.icon);
        if (iconId != -1)
            iconView.setImageResource(iconId);
        else
            iconView.setVisibility(View.GONE);

        if (iconScale != -1) {
            // For example, an iconScale of 0.03 on a 1920-pixel-high screen gives 57 pixels (57.6
            // truncated).
            int d = (int) (BaseApplication.instance.getScreenHeight() * iconScale);
            FormUtils.setSize(iconView, d);
        }
    }

    public BackMenuButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public BackMenuButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

}
