/*
 * Formats a byte range as uppercase hex for logging. A header gives the byte count and optional
 * tag, then each byte takes three characters, with rows wrapped near 80 columns.
 */
package app.codec;

public class HexDump {
    private final static char[] hexDigits = "0123456789ABCDEF".toCharArray();

    public static String dump(String tag, byte[] data) {
        return dumpRange(tag, data, 0, data.length);
    }

    public static String dumpRange(String tag, byte[]data, int s, int l) {
        StringBuffer sb = new StringBuffer();
        sb.append(l+"b");
        if (tag != null) sb.append(" ("+tag+")");
        sb.append(':');
        // Rounds the header up past the next multiple of 8 to find its tab stop. For example, "16b
        // (rx):" is 9 characters, so len is 16, c is 21 bytes per row, and continuation rows get 2
        // tabs.
        int len = (sb.toString().length()+0x8) & ~0x7;
        sb.append('\t');
        int c = (80-len) / 3;
        for (int i = 0; i < l; i++) {
            if (i != 0 && (i % c == 0)) {
                sb.append('\n');
                for (int j = 0; j < (len / 8); j++) sb.append('\t');
            }
            int bc = data[i+s] & 0xFF;
            sb.append(hexDigits[bc >> 4]);
            sb.append(hexDigits[bc & 0xF]);
            sb.append(' ');
        }
        sb.append('\n');
        return sb.toString();

    }
}
