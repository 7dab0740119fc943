/*
 * RC4 stream cipher keyed by a string. Each encrypt or decrypt call rebuilds the 256-byte state
 * from the key and then XORs the input with the keystream. Because the state is reset on every
 * call, encrypt and decrypt are the same operation and each starts at the beginning of the
 * keystream. The fields i, j and sbox are mutated by every call, with no synchronisation.
 */
package platform.security;

public class Rc4Cipher {

    // sBox 和 key 待Cipher初始化后，调用相关函数对其进行操作
    private byte sbox[] = null;
    private int i = 0;
    private int j = 0;
    private byte key[] = null;
    private static final int SBOX_SIZE = 256;

    public Rc4Cipher(String key) {
        // getBytes uses the platform default charset, so the key bytes depend on it. An empty
        // string yields a zero-length key, which initKey cannot index.
        this.key = key.getBytes();
    }

    private void process(byte input[], int offset_input, int len, byte output[], int offset_output) {
        // check length
        if (offset_input + len > input.length) {
            throw new RuntimeException("input buffer too short");
        }

        if (offset_output + len > output.length) {
            throw new RuntimeException("output buffer too short");
        }

        // Keystream step: advance i, add sbox[i] to j, swap the two entries, then XOR with the
        // entry at (sbox[i]+sbox[j]) & 0xFF. The & 0xFF keeps indexes within 0..255 even when the
        // signed byte values are negative.
        for (int k, l = 0; l < len; l++) {
            i = (i + 1) & 0xFF;
            j = (sbox[i] + j) & 0xFF;
            byte t = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = t;
            k = (sbox[i] + sbox[j]) & 0xFF;
            output[l + offset_output] = (byte) (input[l + offset_input] ^ sbox[k]);
        }
    }

    private void initKey(byte[] key) {
        int keyIndex = 0;
        int swapIndex = 0;
        //初始化盒子
        i = 0;
        j = 0;
        if (sbox == null) {
            sbox = new byte[SBOX_SIZE];
        }

        for (int k = 0; k < SBOX_SIZE; k++) {
            sbox[k] = (byte) k;
        }

        for (int l = 0; l < SBOX_SIZE; l++) {
            // Key bytes are reused cyclically over the 256 steps; a 3-byte key is read as k0, k1,
            // k2, k0, and so on.
            swapIndex = ((key[keyIndex] & 0xff) + sbox[l] + swapIndex) & 0xFF;
            byte t = sbox[l];
            sbox[l] = sbox[swapIndex];
            sbox[swapIndex] = t;
            keyIndex++;
            keyIndex = keyIndex % key.length;
        }
    }

    //重置盒子中的数据
    private void resetKey() {
        initKey(this.key);
    }

    public byte[] encrypt(byte[] plaintext) {
        // Resetting first makes the output depend only on the key and the input, not on earlier
        // calls.
        resetKey();
        byte[] result = new byte[plaintext.length];
        process(plaintext, 0, plaintext.length, result, 0);
        return result;
    }

    public byte[] decrypt(byte[] ciphertext) {
        //must reset key on deciphering
        resetKey();
        byte[] result = new byte[ciphertext.length];
        process(ciphertext, 0, ciphertext.length, result, 0);
        return result;
    }
}
