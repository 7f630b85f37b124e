/*
 * Encodes bytes as Base32 text with a caller-supplied alphabet. Input is read in 5-byte groups.
 * Each group's 40 bits become eight 5-bit values, and each value indexes the alphabet. A short
 * last group writes fewer characters, as pad decides, and is optionally filled with '='. The
 * alphabet, padding and case settings are set only in the constructor and are read on every encode
 * call.
 */
package app.codec;

import java.io.ByteArrayOutputStream;

public class Base32Encoder {

    private String alphabet;
    private boolean padding;
    private boolean lowerCase;

    /**
     * Turns the count of real bytes in a group into how many of its 8 output characters are
     * padding. For example, 2 bytes are 16 bits, which need 4 characters, so 4 are padding. encode
     * only passes 1 to 5.
     */
    private static int pad (int len) {
        switch (len)
        {
            case 1:
                return 6;
            case 2:
                return 4;
            case 3:
                return 3;
            case 4:
                return 1;
            case 5:
                return 0;
            default:
                return -1;
        }
    }

    public Base32Encoder(String alphabet, boolean padding, boolean lowerCase) {
        this.alphabet = alphabet;
        this.padding = padding;
        this.lowerCase = lowerCase;
    }

    public String encode(byte[] input) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The division rounds up, so 7 bytes make 2 groups. Empty input makes no groups and
        // returns an empty string.
        for (int i = 0; i < (input.length+4)/5; i++) {
            short[] b = { 0,0,0,0,0 };
            byte[] s = { 0,0,0,0,0,0,0,0 };
            //input 5 bytes
            int len = 5;
            for (int j = 0; j < b.length; j++)  {
                int idx = i*5+j;
                if ( idx < input.length) {
                    // The mask gives 0 to 255, so a byte of -1 becomes 255 and does not
                    // sign-extend into the shifted bits.
                    b[j] = (short)(input[idx] & (short)0x00FF);
                } else {
                    b[j] = 0;
                    // Missing bytes stay zero so the slices below read zeros, while len counts
                    // only the real bytes.
                    --len;
                }
            }

            int pad = pad(len);

            // output 8*5 bit(to single byte)
            s[0] =       (byte)((b[0] >> 3) & 0x1F);
            // Each s[j] is a 5-bit slice (0 to 31) of the 40 bits, most significant first. Here
            // that is the low 3 bits of b[0] followed by the top 2 bits of b[1].
            s[1] =  (byte)(((b[0] &   7) << 2) | ((b[1] >> 6) & 3));
            s[2] =       (byte)((b[1] >> 1) & 0x1F);
            s[3] =  (byte)(((b[1] &   1) << 4) | ((b[2] >> 4) & 15));
            s[4] =  (byte)(((b[2] &  15) << 1) | ((b[3] >> 7) & 1));
            s[5] =       (byte)((b[3] >> 2) & 0x1F);
            s[6] =  (byte)(((b[3] &   3) << 3) | ((b[4] >> 5) & 7));
            s[7] =       (byte)(b[4] & 0x1F);

            for (int j = 0; j < 8-pad; j++) {
                // The slice is used as an index, so the alphabet needs at least 32 characters.
                char code = alphabet.charAt(s[j]);
                if (lowerCase) {
                    code = Character.toLowerCase(code);
                }
                os.write(code);
            }
            // With padding on, every group writes exactly 8 characters.
            if (padding) {
                for (int j = 8-pad; j < 8; j++) { os.write('='); }
            }
        }
        return new String(os.toByteArray());
    }

}
