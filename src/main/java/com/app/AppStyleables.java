package com.app;

import com.brivorix.R;

/**
 * The declare-styleable arrays the custom widgets read their XML attributes with. The widgets
 * read attributes by index (see res/values/attrs.xml for the order).
 */
public final class AppStyleables {
    private AppStyleables() {}

    public static final int[] BackMenuButton = R.styleable.BackMenuButton;
    public static final int[] SignFlowEditText = R.styleable.SignFlowEditText;
    public static final int[] VerificationDigitView = R.styleable.VerificationDigitView;
}
