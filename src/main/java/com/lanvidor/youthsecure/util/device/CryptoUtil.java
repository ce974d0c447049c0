/*
 * Derives a 128-bit key from a text seed and encrypts or decrypts byte arrays block by block into
 * new arrays, using the same four key words each way. encrypt zero-pads to a multiple of 8, so a
 * round trip gives back the padded length; all words are read and written big-endian.
 */
package com.lanvidor.youthsecure.util.device;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * XTEA over 8-byte blocks with a 128-bit key (int[4]). Input is zero-padded to whole blocks, so a
 * decrypted text carries trailing zero bytes that its caller trims.
 */
public class CryptoUtil {
    /**
     * Added to the round sum once per round; after 32 rounds the sum is DELTA*32 wrapped in 32-bit
     * int arithmetic, which is where decrypt starts.
     */
    private static final int DELTA = 0x9E3779B9;
    private static final int ROUNDS = 32;

    /** The four key words: the first 16 bytes of SHA-256 over the seed. */
    public static int[] createKey(String seed) throws NoSuchAlgorithmException {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        int[] key = new int[4];
        // Digest bytes 0-3 form key[0], bytes 4-7 form key[1], and so on; the last 16 digest bytes
        // are not used.
        for (int i = 0; i < 4; i++) key[i] = readInt(d, i * 4);
        return key;
    }

    public static byte[] encrypt(byte[] data, int[] key) {
        // Rounds the length up to whole blocks: 13 bytes give (13+7)/8*8 = 16, leaving three zero
        // bytes, and an empty input gives an empty output.
        byte[] out = new byte[(data.length + 7) / 8 * 8];
        System.arraycopy(data, 0, out, 0, data.length);
        for (int off = 0; off < out.length; off += 8) {
            int v0 = readInt(out, off), v1 = readInt(out, off + 4), sum = 0;
            for (int i = 0; i < ROUNDS; i++) {
                v0 += (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + key[sum & 3]);
                sum += DELTA;
                v1 += (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + key[(sum >>> 11) & 3]);
            }
            writeInt(out, off, v0);
            writeInt(out, off + 4, v1);
        }
        return out;
    }

    public static byte[] decrypt(byte[] data, int[] key) {
        byte[] out = data.clone();
        // Only whole blocks are decrypted; bytes past the last multiple of 8 stay as they were in
        // the clone.
        for (int off = 0; off + 8 <= out.length; off += 8) {
            int v0 = readInt(out, off), v1 = readInt(out, off + 4), sum = DELTA * ROUNDS;
            for (int i = 0; i < ROUNDS; i++) {
                // Runs the encrypt round backwards: v1 is undone first with the sum before DELTA
                // is subtracted, then v0 with the sum after.
                v1 -= (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + key[(sum >>> 11) & 3]);
                sum -= DELTA;
                v0 -= (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + key[sum & 3]);
            }
            writeInt(out, off, v0);
            writeInt(out, off + 4, v1);
        }
        return out;
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
