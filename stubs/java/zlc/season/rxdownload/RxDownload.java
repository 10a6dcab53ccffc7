// RxDownload replacement: downloads a URL with OkHttp, reporting progress through an RxJava 1 Observable.
package zlc.season.rxdownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Emitter;
import rx.Observable;

/**
 * Each attempt fetches the whole body in one OkHttp call and rewrites the file from byte zero,
 * deleting it on an IOException; unlike the RxDownload library, a broken download is never
 * resumed.
 */
public class RxDownload {

    private static final RxDownload INSTANCE = new RxDownload();
    private final OkHttpClient client = new OkHttpClient();
    private int maxRetryCount;

    public static RxDownload getInstance() {
        return INSTANCE;
    }

    public RxDownload maxRetryCount(int count) {
        maxRetryCount = count;
        return this;
    }

    /** Saves url to savePath/saveName, emitting progress; a failure is retried up to maxRetryCount times. */
    public Observable<DownloadStatus> download(String url, String saveName, String savePath) {
        File file = new File(savePath, saveName);
        return Observable.<DownloadStatus>create(emitter -> {
            Call call = client.newCall(new Request.Builder().url(url).build());
            emitter.setCancellation(call::cancel);
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                long total = response.body().contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        emitter.onNext(new DownloadStatus(done, total));
                    }
                }
                emitter.onCompleted();
            } catch (IOException e) {
                file.delete();
                emitter.onError(e);
            }
        }, Emitter.BackpressureMode.LATEST).retry(maxRetryCount);
    }
}
