/*
 * Formats ad history records by joining their fields with a pipe, so parts a and b give a|b, and
 * writes the records to the info log under ULAdvRecord.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.ULLog;

/**
 * Keeps a line of the ads' history in the app's log.
 */
public class ULAdvRecord {
    private static final ULAdvRecord instance = new ULAdvRecord();

    public static ULAdvRecord getInstance() {
        return instance;
    }

    public String getRecordFormat(String... parts) {
        return String.join("|", parts);
    }

    public void upDateAdvRecord(String record) {
        ULLog.i("ULAdvRecord", record);
    }
}
