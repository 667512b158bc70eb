/*
 * Adapts a Tink AEAD to the binary-preferences value hook that SecurePreferences installs for each
 * file. encrypt seals the bytes and then Base64-encodes them, and decrypt undoes those steps in
 * reverse order. The constructor fixes the associated data as a slice of the app's
 * signing-certificate hash, so stored values open only for an app with the same signature.
 */
package app.crypto.prefs;

import android.content.Context;
import android.util.Base64;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.Aead;
import com.ironz.binaryprefs.encryption.ValueEncryption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BytesCipher implements ValueEncryption {
    /**
     * Associated data for every encrypt and decrypt call; both calls must use identical bytes, or
     * decryption throws.
     */
    public final byte[] signature;
    public final Aead aead;

    @Override
    public byte[] encrypt(byte[] plaintext) throws GeneralSecurityException {
        if (plaintext == null) {
            Intrinsics.checkNotNullParameter(plaintext, "plaintext");
            throw null;
        } else {
            byte[] cipherText = aead.encrypt(plaintext, signature);
            // Base64.DEFAULT wraps lines and adds a trailing newline; decrypt decodes with the
            // same flag.
            byte[] encoded = Base64.encode(cipherText, Base64.DEFAULT);
            Intrinsics.checkNotNullExpressionValue(encoded, "Base64.encode(cipherText, Base64.DEFAULT)");
            return encoded;
        }
    }

    @Override
    public byte[] decrypt(byte[] cipher) throws GeneralSecurityException {
        if (cipher == null) {
            Intrinsics.checkNotNullParameter(cipher, "cipher");
            throw null;
        } else {
            byte[] cipherText = Base64.decode(cipher, Base64.DEFAULT);
            // A tampered ciphertext, a different key or different associated data makes this throw
            // GeneralSecurityException instead of returning bytes.
            byte[] decrypted = aead.decrypt(cipherText, signature);
            Intrinsics.checkNotNullExpressionValue(decrypted, "aead.decrypt(cipherText, signature)");
            return decrypted;
        }
    }

    public BytesCipher(Context context, Aead aead) {
        super();
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (aead == null) {
            Intrinsics.checkNotNullParameter(aead, "aead");
            throw null;
        } else {
            this.aead = aead;
            byte[] signatureHash = SignatureHasher.instance.getSignatureHash(context);
            // Only the last 16 bytes of the signature hash are used as associated data
            int length = signatureHash.length;
            // A 32-byte SHA-256 hash gives a count of 16, and the loop copies indices 16 to 31. A
            // 20-byte SHA-1 hash gives indices 4 to 19, and a hash shorter than 16 bytes is copied
            // whole.
            int count = Math.min(16, length);
            List<Byte> lastBytes = new ArrayList<>(count);
            for (int i = length - count; i < length; i++) {
                lastBytes.add(signatureHash[i]);
            }
            byte[] trimmed = new byte[lastBytes.size()];
            Iterator<Byte> iterator = lastBytes.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                trimmed[index] = iterator.next();
                index++;
            }
            this.signature = trimmed;
        }
    }
}
