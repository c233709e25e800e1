/*
 * Reads up to maxBytes from a stream and decodes them, as UTF-8 when no encoding is given. It
 * splits the text at line feeds into at most maxEntries lines, which getText returns by zero-based
 * index.
 */
import java.io.IOException;
import java.io.InputStream;

/** A numbered list of text lines read from a resource, one entry per line. */
public class TextTable {

    private String[] entries;

    public TextTable() {
        entries = new String[0];
    }

    public void load(String encoding, InputStream in, int maxBytes, int maxEntries) throws IOException {
        byte[] buffer = new byte[maxBytes];
        int length = 0;
        while (length < maxBytes) {
            int n = in.read(buffer, length, maxBytes - length);
            // A read can return fewer bytes than asked, so the loop runs until the buffer is full
            // or the stream ends. Bytes past maxBytes stay unread.
            if (n < 0) {
                break;
            }
            length += n;
        }
        String text = new String(buffer, 0, length, encoding == null ? "UTF-8" : encoding);
        int start = 0;
        // Skips a leading byte-order mark so that the first entry does not start with it.
        if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
            start = 1;
        }
        String[] found = new String[maxEntries];
        int count = 0;
        while (start < text.length() && count < maxEntries) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String entry = text.substring(start, end);
            if (entry.length() > 0 && entry.charAt(entry.length() - 1) == '\r') {
                entry = entry.substring(0, entry.length() - 1);
            }
            found[count] = entry;
            count++;
            start = end + 1;
        }
        entries = new String[count];
        System.arraycopy(found, 0, entries, 0, count);
    }

    public String getText(int index) {
        if (index < 0 || index >= entries.length) {
            return null;
        }
        return entries[index];
    }
}
