/*
 * Stores strings as UTF-8 records in an RMS record store that is opened, or created, by name. It
 * reads them back in record-ID order and can delete them all. Each read sets entryCount to the
 * number of strings returned. Store and encoding errors are printed and swallowed, so callers get
 * partial or empty results instead of exceptions.
 */
import java.io.UnsupportedEncodingException;
import java.util.Vector;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** Keeps the chosen language file name in an RMS record store. */
public class LanguageBundle {

    /**
     * Zero until the first readAll, then the length of the array that readAll last returned.
     */
    public int entryCount;

    private RecordStore store;

    public LanguageBundle(String name) {
        try {
            store = RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public String[] readAll() {
        Vector found = new Vector();
        try {
            int next = store.getNextRecordID();
            // Record IDs start at 1 and run below getNextRecordID, so this scan covers every
            // record. Gaps left by deleted records throw and are skipped.
            for (int id = 1; id < next; id++) {
                try {
                    byte[] data = store.getRecord(id);
                    if (data == null) {
                        // A record stored with no bytes can come back as null. It is listed as an
                        // empty string so that it still takes a place in the result.
                        found.addElement("");
                    } else {
                        found.addElement(new String(data, "UTF-8"));
                    }
                } catch (InvalidRecordIDException e) {
                    // deleted record: skip it
                }
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        entryCount = found.size();
        String[] result = new String[entryCount];
        found.copyInto(result);
        return result;
    }

    public void clear() {
        try {
            int next = store.getNextRecordID();
            for (int id = 1; id < next; id++) {
                try {
                    store.deleteRecord(id);
                } catch (InvalidRecordIDException e) {
                    // already deleted
                }
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public void write(String s) {
        try {
            byte[] data = s.getBytes("UTF-8");
            // Adds a new record and keeps the earlier ones, so a caller that wants a single entry
            // clears first.
            store.addRecord(data, 0, data.length);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
