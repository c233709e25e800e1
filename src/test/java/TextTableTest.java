/*
 * Checks how TextTable turns a UTF-8 stream into numbered lines, gives null outside them, and
 * replaces its contents on each load while staying within a byte limit and an entry limit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** The text table that every screen reads its texts from. */
public class TextTableTest {

    static TextTable load(TextTable table, String text, int maxBytes, int maxEntries) throws Exception {
        table.load(null, new ByteArrayInputStream(text.getBytes("UTF-8")), maxBytes, maxEntries);
        return table;
    }

    @Test
    public void entriesAreLinesAndAnIndexPastTheEndGivesNull() throws Exception {
        // The BOM is skipped, CRLF and LF both end a line, the empty line is entry 2, and the
        // final newline adds no entry.
        TextTable table = load(new TextTable(), "\uFEFFzero\r\none\n\nthree\n", 100, 80);
        assertEquals("zero", table.getText(0));
        assertEquals("one", table.getText(1));
        assertEquals("", table.getText(2));
        assertEquals("three", table.getText(3));
        assertNull(table.getText(4));
        assertNull(table.getText(-1));
    }

    @Test
    public void aLoadReplacesTheTableAndKeepsWithinItsLimits() throws Exception {
        TextTable table = load(new TextTable(), "a\nb\nc\nd\n", 100, 80);
        load(table, "Русский\nx\ny\n", 100, 2);
        assertEquals("Русский", table.getText(0));
        assertEquals("x", table.getText(1));
        assertNull("at most two entries", table.getText(2));
        // 13 and 26 take 3 bytes each with their newlines, A and B take 2 each, so ten bytes end
        // right after B and C is never read.
        load(table, "13\n26\nA\nB\nC\n", 10, 630);
        assertEquals("A", table.getText(2));
        assertEquals("B", table.getText(3));
        assertNull("only the first ten bytes are read", table.getText(4));
    }
}
