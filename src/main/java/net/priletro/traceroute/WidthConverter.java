/*
 * Maps full-width forms to ASCII: toHalfWidth passes each char of a string through toHalfWidthChar
 * and rebuilds the string, leaving characters outside the mapped ranges unchanged.
 */
package net.priletro.traceroute;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

/**
 * Converts full-width characters to their half-width forms.
 */
public final class WidthConverter {
    public static final WidthConverter INSTANCE;

    static {
        INSTANCE = new WidthConverter();
    }

    private WidthConverter() {
        super();
    }

    public final char toHalfWidthChar(char c) {
        char ch;
        switch (c) {
            // The ideographic space U+3000 becomes an ordinary space, since it lies outside the
            // shifted range below.
            case '\u3000': {
                ch = ' ';
                break;
            }
            default: {
                int i = 65281;
                // Code points 65281 to 65374 (U+FF01 to U+FF5E) shift down by 65248 onto ASCII 33
                // to 126; for example full-width A, 65313, becomes 65, plain A.
                if (i > ((int) c) ? false : ((int) c <= 65374) ? true : false) {
                    ch = (char) ((int) c - 65248);
                } else {
                    ch = c;
                }
            }
        }
        return ch;
    }

    public final String toHalfWidth(String text) {
        // The list is sized to the input length, since each input char yields exactly one output
        // char.
        Collection<Character> destination = new ArrayList<>(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            destination.add(WidthConverter.INSTANCE.toHalfWidthChar(ch));
        }
        return new String(CollectionsKt.toCharArray(destination));
    }
}
