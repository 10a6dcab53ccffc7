// Replacement for the RxDownload library: downloads a URL to a file with OkHttp and reports the
// progress through an RxJava 1 Observable.
package zlc.season.rxdownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class RxDownload {

    private static final int STEP = 8 * 1024;
    private static final RxDownload INSTANCE = new RxDownload();

    private final OkHttpClient client = new OkHttpClient();
    private volatile int maxRetryCount;

    private RxDownload() {
    }

    public static RxDownload getInstance() {
        return INSTANCE;
    }

    /** Number of times a failed download is started again before the error is passed on. */
    public RxDownload maxRetryCount(int count) {
        maxRetryCount = count;
        return this;
    }

    /**
     * A cold Observable that, on the subscribing thread, saves url to new File(savePath, saveName),
     * emitting progress every 8 KiB and once at the end, then completes. A non-2xx answer or an I/O
     * failure deletes the partial file and is retried up to maxRetryCount times. Progress is
     * emitted with the latest-value backpressure, so a slow observer skips steps.
     */
    public Observable<DownloadStatus> download(final String url, final String saveName, final String savePath) {
        final File file = new File(savePath, saveName);
        return Observable.create(new Action1<Emitter<DownloadStatus>>() {
            @Override
            public void call(Emitter<DownloadStatus> emitter) {
                try {
                    final Call call = client.newCall(new Request.Builder().url(url).build());
                    emitter.setCancellation(new Cancellable() {
                        @Override
                        public void cancel() {
                            call.cancel();
                        }
                    });
                    save(call, file, emitter);
                } catch (IOException | RuntimeException e) {
                    file.delete();
                    emitter.onError(e);
                    return;
                }
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.LATEST).retry(Math.max(0, maxRetryCount));
    }

    private static void save(Call call, File file, Emitter<DownloadStatus> emitter) throws IOException {
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + response.request().url());
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            byte[] buffer = new byte[STEP];
            long done = 0;
            long reported = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (done - reported >= STEP) {
                        reported = done;
                        emitter.onNext(new DownloadStatus(done, total));
                    }
                }
            }
            emitter.onNext(new DownloadStatus(done, total));
        }
    }
}
