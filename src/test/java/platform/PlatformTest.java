/*
 * Exercises the platform helpers on fixed inputs: MD5 hex output, an RC4 round trip with a fixed
 * ciphertext, RSA encryption both ways with single-block and chunked data, keys rebuilt from their
 * numbers, and FailedResult's reported status.
 */
package platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Map;

import org.junit.Test;

import platform.http.result.FailedResult;
import platform.http.result.StatusCode;
import platform.security.Base64Util;
import platform.security.Md5Util;
import platform.security.Rc4Cipher;
import platform.security.RsaUtil;

public class PlatformTest {
    @Test
    public void md5Hex() {
        // The false flag gives lowercase hex, while toHex with true below gives uppercase with no
        // separator.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5Hex("abc".getBytes(), false));
    }

    @Test
    public void rc4EncryptsAndDecrypts() {
        // The same cipher instance decrypts its own output, so each call must restart the
        // keystream from the key.
        Rc4Cipher cipher = new Rc4Cipher("Key");
        byte[] encrypted = cipher.encrypt("Plaintext".getBytes());
        assertEquals("BBF316E8D940AF0AD3", Md5Util.toHex(encrypted, "", true));
        assertEquals("Plaintext", new String(cipher.decrypt(encrypted)));
    }

    @Test
    public void rsaRoundTrips() throws Exception {
        // A 1024-bit key pair, encoded to strings that the encrypt and decrypt helpers accept.
        Map<String, Object> keys = RsaUtil.generateKeyPair(1024);
        String publicKey = RsaUtil.encodePublicKey(keys);
        String privateKey = RsaUtil.encodePrivateKey(keys);
        byte[] data = "secret".getBytes();
        assertArrayEquals(data, RsaUtil.decryptWithPrivateKey(RsaUtil.encryptWithPublicKey(data, publicKey), privateKey));
        // Also checks the reverse direction, encrypting with the private key and recovering with
        // the public key.
        assertArrayEquals(data, RsaUtil.decryptWithPublicKey(RsaUtil.encryptWithPrivateKey(data, privateKey), publicKey));

        // UTF-8 encodes each of the 200 CJK characters in 3 bytes, so the payload is 1 + 600 = 601
        // bytes, far more than one 128-byte block of a 1024-bit key, forcing the chunked path.
        byte[] payload = ("x" + "数据".repeat(100)).getBytes(StandardCharsets.UTF_8);
        byte[] encrypted = RsaUtil.encryptLongWithPublicKey(payload, publicKey, 1024);
        assertArrayEquals(payload, RsaUtil.decryptLongWithPrivateKey(encrypted, privateKey, 1024));

        RSAPublicKey pub = (RSAPublicKey) keys.get(RsaUtil.PUBLIC_KEY_NAME);
        RSAPrivateKey priv = (RSAPrivateKey) keys.get(RsaUtil.PRIVATE_KEY_NAME);
        // Rebuilds both keys from modulus and exponent alone, the private key without CRT
        // parameters, and Base64-encodes their standard encodings so they must interoperate with
        // the generated strings.
        String builtPublic = Base64Util.encode(RsaUtil.buildPublicKey(pub.getModulus(), pub.getPublicExponent()).getEncoded(), "utf-8");
        String builtPrivate = Base64Util.encode(RsaUtil.buildPrivateKey(priv.getModulus(), priv.getPrivateExponent()).getEncoded(), "utf-8");
        assertArrayEquals(data, RsaUtil.decryptWithPrivateKey(RsaUtil.encryptWithPublicKey(data, builtPublic), builtPrivate));
    }

    @Test
    public void failedResultReportsFailedEvenWhenSuccessIsSet() {
        FailedResult result = new FailedResult();
        // Setting success to true must not change the failed status code.
        result.setSuccess(true);
        assertEquals(StatusCode.STATE_FAILED, result.getCode());
    }
}
