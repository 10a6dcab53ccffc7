// RxDownload replacement: download progress, bytes saved and the expected total (-1 when unknown).
package zlc.season.rxdownload;

import java.util.Locale;

public class DownloadStatus {

    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    /** Share saved, e.g. "42.00%"; "0.00%" while the total is unknown. */
    public String getPercent() {
        return String.format(Locale.US, "%.2f%%", totalSize > 0 ? downloadSize * 100.0 / totalSize : 0.0);
    }
}
