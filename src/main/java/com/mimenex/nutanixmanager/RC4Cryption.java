/*
 * Encrypts and decrypts strings with the RC4 stream cipher, using the 16-entry stream_key array as
 * the key and Base64 to carry the ciphertext as text. Because RC4 reruns the key schedule on every
 * call, each call yields the same keystream, so one routine serves both directions.
 */
package com.mimenex.nutanixmanager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Base64;

// RC4 Standard algorithm

public class RC4Cryption {

    // expects a 16 byte/ 128 bit key
    private static final int STREAM_KEY_SIZE = 16;
    private int[] stream_key = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00 };

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    String decodeUTF8(byte[] bytes) {
        return new String(bytes, UTF8_CHARSET);
    }

    byte[] encodeUTF8(String string) {
        return string.getBytes(UTF8_CHARSET);
    }

    /**
     * Each input byte advances i, mixes j, swaps two sbox entries and XORs the byte with sbox[t].
     * The output is as long as the input, and empty input gives empty output. sbox is instance
     * state rebuilt here, so one instance must not serve two calls at once; the static helpers
     * create a new instance every time.
     */
    public final byte[] RC4(byte[] text) {
        int i = 0, j = 0, t = 0;
        RC4Initialize();

        byte[] cipher = new byte[text.length];

        for (int ii = 0; ii < text.length; ii++) {
            i = (i + 1) % 256;
            j = (j + sbox[i]) % 256;
            int temp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = temp;

            t = (sbox[i] + sbox[j]) % 256;

            int keyvalue = sbox[t];

            // text[ii] is sign-extended, but the byte cast below keeps only the low 8 bits, which
            // matches an unsigned XOR.
            int cipherby = (text[ii] ^ keyvalue);

            cipher[ii] = (byte) cipherby;
        }

        return cipher;
    }

    private static final int KEY_DATA_LEN = 256;
    private int[] sbox;

    /**
     * sbox starts as 0..255 and the key repeats cyclically (keydata[17] = stream_key[1]); then 256
     * swaps driven by j permute sbox.
     */
    private void RC4Initialize() {
        sbox = new int[KEY_DATA_LEN];
        int[] keydata = new int[KEY_DATA_LEN];
        int k = STREAM_KEY_SIZE;

        for (int i = 0; i < KEY_DATA_LEN; i++) {
            keydata[i] = stream_key[i % k];
            sbox[i] = i;
        }
        int j = 0;
        for (int i = 0; i < KEY_DATA_LEN; i++) {
            j = (j + sbox[i] + keydata[i]) % 256;
            int temp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = temp;
        }
    }

    private static byte[] DeCodeBase64String(String encodedText) throws IOException {
        byte[] buffer = null;

        Base64.Decoder decoder = Base64.getDecoder();

        buffer = decoder.decode(encodedText);

        return buffer;
    }

    public static String encryptAndBase64(String plainText) throws UnsupportedEncodingException {
        RC4Cryption rc4Crypt = new RC4Cryption();

        byte[] inArray = rc4Crypt.RC4(plainText.getBytes(UTF8_CHARSET));

        String encodedText = Base64.getEncoder().encodeToString(inArray);
        if (encodedText.length() > 76) {
            return encodedText.replaceAll("\r\n", "");
        }
        return encodedText;
    }

    /**
     * Base64.Decoder throws IllegalArgumentException on malformed input; the decrypted bytes are
     * read as UTF-8.
     */
    public static String base64DecodeAndDecrypt(String encodedText) throws IOException {
        RC4Cryption rc4Crypt = new RC4Cryption();

        byte[] inArray = rc4Crypt.RC4(DeCodeBase64String(encodedText));

        return new String(inArray, UTF8_CHARSET);
    }

}
