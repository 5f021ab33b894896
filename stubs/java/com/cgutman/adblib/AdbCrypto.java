// Stand-in for com.cgutman.adblib.AdbCrypto (adblib, not served): the RSA key pair that
// authenticates the phone to a box's ADB; generated, saved to and loaded from two files.
package com.cgutman.adblib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class AdbCrypto {

    private final KeyPair keyPair;
    private final AdbBase64 base64;

    private AdbCrypto(KeyPair keyPair, AdbBase64 base64) {
        this.keyPair = keyPair;
        this.base64 = base64;
    }

    public static AdbCrypto generateAdbKeyPair(AdbBase64 base64) throws NoSuchAlgorithmException {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        return new AdbCrypto(gen.generateKeyPair(), base64);
    }

    public static AdbCrypto loadAdbKeyPair(AdbBase64 base64, File privateKey, File publicKey)
        throws IOException, InvalidKeySpecException, NoSuchAlgorithmException {
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PrivateKey priv = kf.generatePrivate(new PKCS8EncodedKeySpec(read(privateKey)));
        PublicKey pub = kf.generatePublic(new X509EncodedKeySpec(read(publicKey)));
        return new AdbCrypto(new KeyPair(pub, priv), base64);
    }

    public void saveAdbKeyPair(File privateKey, File publicKey) throws IOException {
        write(privateKey, keyPair.getPrivate().getEncoded());
        write(publicKey, keyPair.getPublic().getEncoded());
    }

    /** The public key as the ADB peer sees it (Base64 text). */
    String getPublicKeyText() {
        return base64 == null ? "" : base64.encodeToString(keyPair.getPublic().getEncoded());
    }

    private static byte[] read(File f) throws IOException {
        FileInputStream in = new FileInputStream(f);
        try {
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    private static void write(File f, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
