// Stand-in for Decoder.BASE64Decoder (a repackaged sun.misc.BASE64Decoder): decodes over
// java.util.Base64's MIME decoder, which skips line breaks and other non-alphabet characters.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String s) throws IOException {
        if (s == null) {
            throw new IOException("null input");
        }
        try {
            return Base64.getMimeDecoder().decode(s.trim());
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
