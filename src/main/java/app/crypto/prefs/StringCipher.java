/*
 * Encrypts preference names for the binary-preferences key hook. Deterministic AEAD means the same
 * name always maps to the same stored string. A name is UTF-8 encoded, sealed with the full
 * signature hash as associated data, and written as single-line URL-safe Base64, and decrypt
 * reverses these steps.
 */
package app.crypto.prefs;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import com.google.crypto.tink.DeterministicAead;
import com.ironz.binaryprefs.encryption.KeyEncryption;
import kotlin.text.Charsets;

import kotlin.jvm.internal.Intrinsics;

public final class StringCipher implements KeyEncryption {

    /**
     * URL_SAFE replaces '+' and '/' with '-' and '_', and NO_WRAP drops line breaks. Encrypted
     * names therefore contain no slash or newline, and decrypt must decode with the same flags.
     */
    public final int encoderFlags;
    /**
     * Holds the full hash, 32 bytes with SHA-256, whereas BytesCipher keeps only the last 16.
     */
    public final byte[] signature;
    public final DeterministicAead deterministicAead;

    @Override
    public String encrypt(String plaintext) throws GeneralSecurityException {
        if (plaintext == null) {
            Intrinsics.checkNotNullParameter(plaintext, "plaintext");
            throw null;
        }
        Charset charset = Charsets.UTF_8;
        byte[] data = plaintext.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(data, "(this as java.lang.String).getBytes(charset)");
        // Encrypting "token" twice gives identical bytes, so a name encrypted at lookup matches
        // the stored one.
        byte[] ciphertext = deterministicAead.encryptDeterministically(data, signature);
        String encoded = Base64.encodeToString(ciphertext, this.encoderFlags);
        Intrinsics.checkNotNullExpressionValue(encoded, "Base64.encodeToString(ciphertext, encoderFlags)");
        return encoded;
    }

    @Override
    public String decrypt(String cipher) throws GeneralSecurityException {
        if (cipher == null) {
            Intrinsics.checkNotNullParameter(cipher, "cipher");
            throw null;
        }
        byte[] cipertext = Base64.decode(cipher, this.encoderFlags);
        // Throws GeneralSecurityException for a name stored under another key or signing
        // certificate.
        byte[] input = deterministicAead.decryptDeterministically(cipertext, signature);
        Intrinsics.checkNotNullExpressionValue(input, "aead.decryptDeterministi\u2026lly(cipertext, signature)");
        Charset charset = Charsets.UTF_8;
        return new String(input, charset);
    }

    public StringCipher(Context context, DeterministicAead aead) {
        super();
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (aead == null) {
            Intrinsics.checkNotNullParameter(aead, "aead");
            throw null;
        }
        this.deterministicAead = aead;
        this.signature = SignatureHasher.instance.getSignatureHash(context);
        this.encoderFlags = Base64.URL_SAFE | Base64.NO_WRAP;
    }
}
