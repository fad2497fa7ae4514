/*
 * Book record whose flags field packs Flags values as bits: Fanfic is 1, Gold is 2 and Read is 4.
 */
package com.torbetia.alexandrov.library.model.data;

public class BookInfo {
    public enum Flags {
        none(0), Fanfic(1), Gold(2), Read(4);

        private final int m_value;

        Flags(int value) {
            m_value = value;
        }

        public int toInt() {
            return m_value;
        }

        /**
         * Returns flags with this bit added and does not change any record, so the caller must
         * assign the result; for example, Gold.set(1) is 3.
         */
        public int set(int flags) {
            return flags | m_value;
        }
    }

    public String title;
    public String authors;
    public String cycle;
    public long cycleNumber;
    public String description;
    public String urlCover;
    public String urlText;
    public int index;
    public int flags;

    public boolean isRead() {
        return (flags & Flags.Read.toInt()) != 0;
    }
}
