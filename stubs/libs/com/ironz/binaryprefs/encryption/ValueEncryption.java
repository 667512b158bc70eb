// Replacement for the binaryprefs library (com.ironz.binaryprefs), which no registry here serves:
// written for this project with only the members its code calls. Encrypts stored values.
package com.ironz.binaryprefs.encryption;

import java.security.GeneralSecurityException;

public interface ValueEncryption {
    byte[] encrypt(byte[] plain) throws GeneralSecurityException;

    byte[] decrypt(byte[] encrypted) throws GeneralSecurityException;
}
