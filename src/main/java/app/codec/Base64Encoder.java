/*
 * Encodes bytes as standard Base64 with '=' padding. formatLines can also split the encoded text
 * into prefixed lines of a fixed width.
 */
package app.codec;

import java.io.ByteArrayOutputStream;

public class Base64Encoder{

    /**
     * Each chunk of charCount characters gets the prefix, and all but the last end in a newline.
     * With p4cc, " )" follows the last chunk. For example, 10 characters with charCount 4 give
     * three lines of 4, 4 and 2 characters. Empty input returns "" with no suffix. charCount must
     * be positive, or i never advances.
     */
    public static String formatLines(byte[] input, int charCount, String prefix, boolean p4cc) {
        String s = encode(input);
        StringBuffer sb =  new StringBuffer();
        for (int i = 0; i < s.length(); i += charCount) {
            sb.append(prefix);
            if (i+charCount >= s.length()) {
                sb.append(s.substring(i));
                if (p4cc) {
                    sb.append(" )");
                }
            } else {
                sb.append(s.substring(i, i+charCount));
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    public static String encode(byte[] input)  {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Each 3-byte group becomes 4 characters, and the last group may hold 1 or 2 real bytes.
        for (int i = 0; i < (input.length+2)/3; i++) {
            short[] b = { 0,0,0 };
            short[] s = { 0,0,0,0 };
            for (int j = 0; j < b.length; j++)  {
                if ((i*3+j) < input.length) {
                    b[j] = (short)(input[(i*3)+j] & (short)0x00FF);
                } else {
                    // marks a missing input byte
                    b[j] = -1;
                }
            }
            // 24bit(to 6bit)
            s[0] = (byte)(b[0] >> 2);
            // If the second byte is missing, s[1] holds only the low 2 bits of the first byte.
            if (b[1] == -1) { s[1] = (byte)((b[0] & 3) << 4); }
            else              { s[1] = (byte)(((b[0] & 3) << 4) + (b[1] >> 4)); }
            // Index 64 is '=' at the end of the lookup string. One real byte gives two '=' and two
            // real bytes give one.
            if (b[1] == -1) { s[3] = s[2] = 64; }
            else if (b[2] == -1) { s[2] = (byte)((b[1] & 0x0F) << 2); s[3] = 64; }
            else { s[2] = (byte)(((b[1] & 0x0F) << 2) + (b[2] >> 6));
                s[3] = (byte)(b[2] & 0x3F); }
            for (int j = 0; j < 4; j++) { os.write("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(s[j])); }
        }
        return new String(os.toByteArray());
    }

}
