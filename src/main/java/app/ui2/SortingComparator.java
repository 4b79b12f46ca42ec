/*
 * A comparator whose construction mode picks the element type. Mode 0 compares Wi-Fi ScanResults
 * by signal level; any other mode compares ScanGroup.Entry items by group and then by index.
 */
package app.ui2;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import scan.ScanGroup;

import java.util.Comparator;

public final class SortingComparator implements Comparator {

    public final int mode;

    public SortingComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int out;
        switch (mode) {
        case 0:
            {
                ScanResult sr1 = (ScanResult) o1;
                ScanResult sr2 = (ScanResult) o2;
                // compareSignalLevel is negative when the first signal is weaker, so a sort puts
                // the weakest first.
                out = WifiManager.compareSignalLevel(sr1.level, sr2.level);
            } break;
        default:
            {
                ScanGroup.Entry a = (ScanGroup.Entry) o1;
                ScanGroup.Entry b = (ScanGroup.Entry) o2;
                int def = ScanGroup.DEFAULT_ORDER;
                // Groups ascending, indexes within a group descending
                if (a.group < b.group) {
                    out = -1;
                } else if (a.group > b.group) {
                    out = 1;
                } else if (a.index < b.index) {
                    out = 1;
                } else if (a.index > b.index) {
                    out = -1;
                } else {
                    out = 0;
                }
            } break;
        }
        return out;
    }
}
