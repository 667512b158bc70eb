// Replacement for the binaryprefs library (com.ironz.binaryprefs), which no registry here serves:
// written for this project with only the members its code calls. Encrypts preference names.
package com.ironz.binaryprefs.encryption;

import java.security.GeneralSecurityException;

public interface KeyEncryption {
    String encrypt(String name) throws GeneralSecurityException;

    String decrypt(String encrypted) throws GeneralSecurityException;
}
