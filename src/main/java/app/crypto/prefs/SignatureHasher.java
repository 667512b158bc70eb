/*
 * Hashes the app's first signing certificate so that the ciphers can bind stored data to how the
 * app is signed. getSignatureHash reads the signers through whichever API the running platform
 * level offers, takes the first one and digests its encoded bytes. Failures propagate unchanged
 * through sneakyThrow. One shared instance, created in the static initializer, serves BytesCipher
 * and StringCipher.
 */
package app.crypto.prefs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

public final class SignatureHasher {

    /**
     * Assigned once in the static block at the end of the class; callers use this field.
     */
    public static final SignatureHasher instance;

    @SuppressLint(value = {"WrongConstant", "PackageManagerGetSignatures"})
    @TargetApi(value = Build.VERSION_CODES.P)
    public final byte[] getSignatureHash(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            Signature[] apkContentsSigners;
            // Android 9 (API 28) and later report signers through SigningInfo. Older levels only
            // offer the signatures field requested with GET_SIGNATURES.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SigningInfo signedInfo = packageManager.
                        getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                Intrinsics.checkNotNullExpressionValue(signedInfo, "getPackageInfo(context.p\u2026             .signingInfo");
                apkContentsSigners = signedInfo.getApkContentsSigners();
            } else {
                PackageInfo packageInfo = packageManager.
                        getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                apkContentsSigners = packageInfo.signatures;
            }
            Signature[] signatures = apkContentsSigners;
            Intrinsics.checkNotNullExpressionValue(signatures, "signatures");
            boolean isEmpty;
            // An empty signer list fails here instead of producing a hash of no input.
            if (signatures.length == 0) {
                isEmpty = true;
            } else {
                isEmpty = false;
            }

            if (isEmpty) {
                throw new NoSuchElementException("Array is empty.");
            } else {
                // Only the first signer counts, so an APK with several signers is hashed by the
                // certificate listed first.
                byte[] input = signatures[0].toByteArray();
                Intrinsics.checkNotNullExpressionValue(input, "signatures.first().toByteArray()");
                MessageDigest messageDigest;
                try {
                    messageDigest = MessageDigest.getInstance("SHA-256");
                } catch (NoSuchAlgorithmException exception) {
                    // The "SHA" fallback is SHA-1, which gives 20 bytes instead of 32. That
                    // changes the slice BytesCipher takes, and with it the associated data.
                    messageDigest = MessageDigest.getInstance("SHA");
                }

                messageDigest.update(input);
                byte[] digest = messageDigest.digest();
                Intrinsics.checkNotNullExpressionValue(digest, "digest()");
                return digest;
            }
        } catch (Throwable throwable) {
            // Rethrows the original exception, such as PackageManager.NameNotFoundException,
            // without wrapping it. The throw keyword only satisfies the compiler, since
            // sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as it is. The
        // caller's T is inferred as unchecked, so no checked exception has to be declared.
        throw (T) thrown;
    }

    static {
        instance = new SignatureHasher();
    }
}
