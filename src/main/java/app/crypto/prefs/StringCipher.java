package app.crypto.prefs;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;

import k.r.c.h_2;

public final class StringCipher implements c.g.a.h.a {

    public final int encoderFlags;
    public final byte[] signature;
    public final c.f.d.a.d deterministicAead;

    @Override
    public String a(String plaintext) {
        if (plaintext == null) {
            h_2.a("plaintext");
            throw null;
        }
        c.f.d.a.d deterministicAead = this.deterministicAead;
        Charset charset = k.v.a.a;
        byte[] data = plaintext.getBytes(charset);
        h_2.a(data, "(this as java.lang.String).getBytes(charset)");
        byte[] additionalData = this.signature;
        byte[] ciphertext = deterministicAead.a(data, additionalData);
        String encoded = Base64.encodeToString(ciphertext, this.encoderFlags);
        h_2.a(encoded, "Base64.encodeToString(ciphertext, encoderFlags)");
        return encoded;
    }

    @Override
    public String b(String cipher) {
        if (cipher == null) {
            h_2.a("cipher");
            throw null;
        }
        // Must use the same flags as encoding, or stored names fail to decode.
        byte[] cipertext = Base64.decode(cipher, this.encoderFlags);
        byte[] input = deterministicAead.b(cipertext, signature);
        h_2.a(input, "aead.decryptDeterministi\u2026lly(cipertext, signature)");
        Charset charset = k.v.a.a;
        return new String(input, charset);
    }

    public StringCipher(Context context, c.f.d.a.d aead) {
        super();
        if (context == null) {
            h_2.a("context");
            throw null;
        }
        if (aead == null) {
            h_2.a("aead");
            throw null;
        }
        this.deterministicAead = aead;
        // The full hash (32 bytes with SHA-256) is the associated data here; BytesCipher keeps
        // only 16 bytes, so the two cannot decrypt each other's output.
        this.signature = SignatureHasher.instance.getSignatureHash(context);
        // Base64.URL_SAFE | Base64.NO_WRAP
        this.encoderFlags = 10;
    }
}
