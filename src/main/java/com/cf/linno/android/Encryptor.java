package com.cf.linno.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes a value to a file, AES-encrypted with a key derived from the given key string, or plain.
 */
public class Encryptor {
    final String key;
    final String path;

    public Encryptor(String key, String path) {
        this.key = key;
        this.path = path;
    }

    /** 0 when written, -1 when the file can't be written, -2 when encryption fails. */
    public int encrypt(String value, boolean useEncryption) {
        try {
            byte[] data = value.getBytes("UTF-8");
            if (useEncryption) {
                byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16);
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
                data = cipher.doFinal(data);
            }
            FileOutputStream out = new FileOutputStream(new File(path));
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return 0;
        } catch (GeneralSecurityException e) {
            return -2;
        } catch (IOException e) {
            return -1;
        }
    }
}
