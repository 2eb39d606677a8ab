/*
 * Keeps a bounded score list in an RMS record store, with each record stored as the text "name -
 * value". The class is its own RecordComparator and orders records by their parsed value,
 * descending by default; sortOrder is set to ascending only while firstRecordId builds its
 * enumeration, so the first record found has the lowest value. openStore must run before any other
 * call, because every operation goes through the store it opens. Once the store holds maxRecords
 * entries, addEntry deletes the lowest entry before adding a new one.
 */
package storage;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordLog implements RecordComparator {

    private final int maxRecords;
    private final String storeName;
    private RecordStore store;
    // 2 sorts highest value first, 1 sorts lowest value first
    private int sortOrder = 2;

    public RecordLog(String recordStoreName, int maxRecords) {
        this.storeName = recordStoreName;
        this.maxRecords = maxRecords;
    }

    /**
     * With room left the value is always kept; otherwise it must at least equal the lowest stored
     * value. With 5 slots full and a lowest value of 30, a value of 30 is kept and 29 is not. Any
     * error, such as an unopened store, gives false.
     */
    public final boolean shouldKeep(int value) {
        try {
            if (this.getStore().getNumRecords() < this.maxRecords) {
                return true;
            }
            int position = this.firstRecordId();
            return (position == 0) ||
                    (value >= this.parseValue(this.getStore().getRecord(position)));
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Builds records like "abc - 120"; all failures are silently dropped.
     */
    public final void addEntry(int value, String name) {
        try {
            StringBuffer item = new StringBuffer(name);
            item.append(" - ").append(value);
            byte[] bytes = item.toString().getBytes();
            if (this.getStore().getNumRecords() >= this.maxRecords) {
                // Deletes the lowest entry so that the count stays at maxRecords.
                this.getStore().deleteRecord(this.firstRecordId());
            }
            this.getStore().addRecord(bytes, 0, bytes.length);
        } catch (Exception e) {
        }
    }

    // id of the record with the lowest value, or 0 if there is none
    private int firstRecordId() throws Exception {
        RecordEnumeration enumeration = null;
        int nextIndex = 0;
        try {
            this.sortOrder = 1;

            // A null filter enumerates every record, ordered by this comparator.
            enumeration = getStore().enumerateRecords(null, this, false);
            this.sortOrder = 2;
            if (enumeration.hasNextElement()) {
                nextIndex = enumeration.nextRecordId();
            }
        } catch (Exception error) {
            // Errors are rethrown as a plain Exception that carries only the original message.
            throw new Exception(error.toString());
        } finally {
            if (enumeration != null) {
                enumeration.destroy();
            }
        }
        return nextIndex;
    }

    public final String[] getEntries() throws Exception {
        RecordEnumeration enumeration = null;
        try {
            enumeration = getStore().enumerateRecords(null, this, false);
            // The array is sized to the record count and filled highest value first.
            String[] strings = new String[getStore().getNumRecords()];

            int idx = 0;
            while (enumeration.hasNextElement()) {
                strings[idx++] = new String(enumeration.nextRecord());
            }

            return strings;
        } catch (Exception error) {
            throw new Exception(error.toString());
        } finally {
            if (enumeration != null) {
                enumeration.destroy();
            }
        }
    }

    /**
     * With sortOrder 2, a = 50 and b = 20 gives PRECEDES; with sortOrder 1 the same pair gives
     * FOLLOWS. Equal values, including records that both parse to 0, are EQUIVALENT.
     */
    public final int compare(byte[] rec1, byte[] rec2) {
        int a = this.parseValue(rec1);
        int b = this.parseValue(rec2);

        if (a > b) {
            return this.sortOrder == 2
                    ? RecordComparator.PRECEDES : RecordComparator.FOLLOWS;
        }
        if (a < b) {
            return this.sortOrder == 2
                    ? RecordComparator.FOLLOWS : RecordComparator.PRECEDES;
        }

        return RecordComparator.EQUIVALENT;
    }

    public final void closeStore() throws RecordStoreException {
        this.store.closeRecordStore();
    }

    public final void openStore() throws RecordStoreException {
        this.store = RecordStore.openRecordStore(this.storeName, true);
    }

    public final RecordStore getStore() {
        return this.store;
    }

    /**
     * Parses the text after the last " - ", e.g. "x - 42" gives 42. A missing separator or a
     * non-numeric tail gives 0.
     */
    private int parseValue(byte[] data) {
        int value = 0;
        try {
            String text = new String(data);
            int offset = text.lastIndexOf(" - ");
            if (offset != -1 && offset < text.length()) {
                // Skips the three-character separator; parseInt also accepts a leading minus sign.
                value = Integer.parseInt(text.substring(offset + 3));
            }
        } catch (Exception e) {
            // Malformed record - return zero.
        }
        return value;
    }
}
