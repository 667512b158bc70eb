// Replacement for the binaryprefs library (com.ironz.binaryprefs), which no registry here serves:
// written for this project with only the members its code calls. Encrypts preference names.
package com.ironz.binaryprefs.encryption;

public interface KeyEncryption {
    String encrypt(String name);

    String decrypt(String encrypted);
}
