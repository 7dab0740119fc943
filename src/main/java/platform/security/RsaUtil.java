/*
 * RSA helpers built on JCA: generating key pairs, Base64-encoding keys, building keys from a
 * modulus and exponent, and encrypting or decrypting with either key under RSA/ECB/PKCS1Padding.
 * Key strings are Base64, decoded by Base64Util, and parsed as X.509 for public keys and PKCS#8
 * for private keys. The single-call methods handle one block. The Long variants split data into
 * blocks sized from keyLength in bits, so keyLength must match the real key size.
 */
package platform.security;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public final class RsaUtil {

    public static final String RSA_ALGORITHM = "RSA";
    public static final String PUBLIC_KEY_NAME = "PublicKey";
    public static final String PRIVATE_KEY_NAME = "PrivateKey";
    public static final int BITS_PER_BYTE = 8;
    /**
     * PKCS#1 v1.5 padding takes at least 11 bytes of each block, so a 1024-bit (128-byte) key
     * carries at most 117 plaintext bytes.
     */
    public static final int PKCS1_PADDING_OVERHEAD = 11;

    /**
     * Returns both keys in a map under PUBLIC_KEY_NAME and PRIVATE_KEY_NAME, the keys that
     * encodePublicKey and encodePrivateKey read back.
     */
    public static Map<String, Object> generateKeyPair(int keySize) throws NoSuchAlgorithmException {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(RSA_ALGORITHM);
        keyPairGen.initialize(keySize);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

        Map<String, Object> keyMap = new HashMap<>(2);

        keyMap.put(PUBLIC_KEY_NAME, publicKey);
        keyMap.put(PRIVATE_KEY_NAME, privateKey);
        return keyMap;
    }

    public static String encodePublicKey(Map<String, Object> keyMap) throws UnsupportedEncodingException {
        Key key = (Key) keyMap.get(PUBLIC_KEY_NAME);
        // getEncoded yields X.509 SubjectPublicKeyInfo bytes, the form the public-key methods
        // decode.
        return Base64Util.encode(key.getEncoded(), "utf-8");
    }

    public static String encodePrivateKey(Map<String, Object> keyMap) throws Exception {
        Key key = (Key) keyMap.get(PRIVATE_KEY_NAME);
        // A private key encodes as PKCS#8, the form the private-key methods decode.
        return Base64Util.encode(key.getEncoded(), "utf-8");
    }

    public static byte[] decryptWithPrivateKey(byte[] data, String key) throws Exception {
        byte[] keyBytes = Base64Util.decode(key.getBytes());
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        // A single doFinal call, so the data must fit in one key-sized block or the cipher throws.
        return cipher.doFinal(data);
    }

    public static byte[] decryptLongWithPrivateKey(byte[] data,String private_key,int keyLength) throws Exception {
        // 解码密钥
        byte[] decodedData = Base64Util.decode(private_key.getBytes());
        // 取得私钥
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(decodedData);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);

        // 对数据解密
        Cipher cip = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cip.init(Cipher.DECRYPT_MODE, priKey);

        // Ciphertext blocks are exactly keyLength/8 bytes; with a 1024-bit key, a 256-byte input
        // is decrypted as two 128-byte blocks whose outputs are concatenated.
        int decryptBlockSize = keyLength / BITS_PER_BYTE;

        int blockLength = 0;
        byte[] crypt_data;
        int retpos = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while ((data.length - retpos) > 0) {
            // Full blocks are taken while more than one block remains; the last block takes the
            // remainder.
            if (decryptBlockSize < (data.length - retpos)) {
                crypt_data = new byte[decryptBlockSize];
                blockLength = decryptBlockSize;
            } else {
                crypt_data = new byte[(data.length - retpos)];
                blockLength = (data.length - retpos);
            }
            System.arraycopy(data, retpos, crypt_data, 0, blockLength);
            retpos += blockLength;

            // The same cip is reused for every block, because doFinal returns the cipher to its
            // initialised state.
            byte[] decryptedBlock = cip.doFinal(crypt_data);
            out.write(decryptedBlock);
        }
        return out.toByteArray();
    }

    /**
     * Decrypting with the public key recovers data produced by encryptWithPrivateKey.
     */
    public static byte[] decryptWithPublicKey(byte[] data, String key) throws Exception {

        byte[] keyBytes = Base64Util.decode(key.getBytes());
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);

        return cipher.doFinal(data);
    }

    public static byte[] encryptWithPublicKey(byte[] data, String key) throws Exception {

        byte[] keyBytes = Base64Util.decode(key.getBytes());
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        return cipher.doFinal(data);
    }

    public static byte[] encryptLongWithPublicKey(byte[] data,String public_key,int keyLength) throws Exception {

        // 解码公钥
        byte[] decodedData = Base64Util.decode(public_key.getBytes());
        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedData);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);

        // 对数据加密
        Cipher cip = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cip.init(Cipher.ENCRYPT_MODE, pubKey);

        // With a 1024-bit key this is 128 - 11 = 117 plaintext bytes per block.
        int encryptBlockSize = keyLength / BITS_PER_BYTE - PKCS1_PADDING_OVERHEAD;

        byte[] crypt_data;

        int retpos = 0;
        int blockLength = 0;
        int outpos = 0;
        // Ceiling division of the block count: 250 bytes with 117-byte blocks gives 3 blocks, so 3
        // × 128 = 384 output bytes.
        int encryptlen = ((data.length + encryptBlockSize - 1) / encryptBlockSize) * (keyLength / BITS_PER_BYTE);
        byte[] encryptdata = new byte[encryptlen];
        while ((data.length - retpos) > 0) {
            if (encryptBlockSize < (data.length - retpos)) {
                crypt_data = new byte[encryptBlockSize];
                blockLength = encryptBlockSize;
            } else {
                crypt_data = new byte[(data.length - retpos)];
                blockLength = (data.length - retpos);
            }
            System.arraycopy(data, retpos, crypt_data, 0, blockLength);
            retpos += blockLength;
            byte[] rsaresult = cip.doFinal(crypt_data);
            // Each block's output is copied at a fixed keyLength/8 stride, which relies on doFinal
            // returning exactly that many bytes.
            System.arraycopy(rsaresult, 0, encryptdata, outpos, (keyLength / BITS_PER_BYTE));
            outpos += (keyLength / BITS_PER_BYTE);
        }
        return encryptdata;
    }

    /**
     * The counterpart of decryptWithPublicKey: the private key encrypts, and the matching public
     * key recovers the data.
     */
    public static byte[] encryptWithPrivateKey(byte[] data, String key) throws Exception {

        byte[] keyBytes = Base64Util.decode(key.getBytes());
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);

        return cipher.doFinal(data);
    }

    /**
     * Wraps checked exceptions in a plain Exception that carries only the message, so the original
     * cause is not attached.
     */
    public static RSAPublicKey buildPublicKey(BigInteger modulus, BigInteger public_exponent) throws Exception
    {
        KeyFactory keyFactory;
        try
        {
            keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new Exception(e.getMessage());
        }

        RSAPublicKeySpec spec = new RSAPublicKeySpec(modulus,
                public_exponent);

        RSAPublicKey key;

        try
        {
            key = (RSAPublicKey) keyFactory.generatePublic(spec);
        }
        catch (InvalidKeySpecException e)
        {
            throw new Exception(e.getMessage());
        }

        return key;
    }

    /**
     * Same construction as buildPublicKey, with a private exponent and the same message-only
     * exception wrapping.
     */
    public static RSAPrivateKey buildPrivateKey(BigInteger modulus, BigInteger private_exponent) throws Exception
    {
        KeyFactory keyFactory;
        try
        {
            keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new Exception(e.getMessage());
        }

        RSAPrivateKeySpec spec = new RSAPrivateKeySpec(modulus,
                private_exponent);

        RSAPrivateKey key;

        try
        {
            key = (RSAPrivateKey) keyFactory.generatePrivate(spec);
        }
        catch (InvalidKeySpecException e)
        {
            throw new Exception(e.getMessage());
        }

        return key;
    }
}
