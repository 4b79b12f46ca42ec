/*
 * Declares one hook that turns a rich-media URL into an extended link string for a given issue and
 * date.
 */
package app.files;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface RichMediaLinkExtender {
    /**
     * Callers must handle the checked key, algorithm, padding and block-size exceptions it
     * declares.
     */
    public String extendRichMediaLink(String url, String issueId, Date validDateSpanId)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException;
}
