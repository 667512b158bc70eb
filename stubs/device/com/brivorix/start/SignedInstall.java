/*
 * Gives the install a fixed signing certificate where Robolectric leaves none; a phone's comes
 * from the package signature.
 */
package com.brivorix.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import java.nio.charset.StandardCharsets;

import org.robolectric.shadow.api.Shadow;

// The phone's part (not app code): the app as installed from a signed package.
/**
 * Robolectric installs the app without a signing certificate; a phone always has one. The app binds its encrypted
 * preferences to the hash of that certificate, so the install gets one fixed certificate here.
 */
public final class SignedInstall {
    private SignedInstall() {}

    public static void apply(Context context) {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        if (info == null || info.signingInfo != null) return;
        SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signingInfo).setSignatures(new Signature[] {
                new Signature("brivorix local install".getBytes(StandardCharsets.UTF_8))});
        info.signingInfo = signingInfo;
    }
}
