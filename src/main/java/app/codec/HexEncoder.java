package app.codec;

import java.io.ByteArrayOutputStream;

public class HexEncoder {
    /**
     * Gives two uppercase hex digits per byte, high nibble first, so {0x0A, 0xFF} gives "0AFF".
     * Empty input gives an empty string.
     */
    public static String toHex(byte[] b) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        for (int i = 0; i < b.length; i++) {
            // Retain only the least significant byte
            // NOTE: "byte" is signed, use a short to hold the unsigned representation
            short val = (short)(b[i] & 0x00FF);
            // Get leftmost Hex Digit
            os.write("0123456789ABCDEF".charAt((byte)(val >> 4)));
            // Get rightmost Hex Digit
            os.write("0123456789ABCDEF".charAt((byte)(val & 0x0F)));
        }

        return new String(os.toByteArray());
    }
}
