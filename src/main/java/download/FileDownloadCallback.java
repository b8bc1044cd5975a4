/*
 * Abstract Retrofit callback that writes a successful response body to saveDir/fileName and unzips
 * it there when the name ends in ".zip". It reports through onFinish, or through onFailure on an
 * error status or an IOException. Progress reaches onProgress through an RxBus subscription keyed
 * by the ProgressEvent class name; it is made in the constructor and removed once the body is
 * fully written. The events come from ProgressResponseBody as saveFile reads the stream.
 */
package download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.event.RxBus;
import app.rx.EventConsumer;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 文件下载回调
 */
public abstract class FileDownloadCallback implements Callback<ResponseBody> {

    private String saveDir;    // 保存目录
    private String fileName;    // 保存文件名

    /**
     * The subscription starts here, so progress is forwarded from creation, before any call is
     * enqueued.
     */
    public FileDownloadCallback(String saveDir, String fileName) {
        this.saveDir = saveDir;
        this.fileName = fileName;
        subscribeProgress();
    }


    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        // An error status has no body to save: it goes to onFailure.
        if (!response.isSuccessful()) {
            onFailure(call, new HttpException(response));
            return;
        }
        // Saving runs on a new thread so disk writes stay off the callback thread. onFinish is
        // called from that thread. An IOException, also one from unzipping, goes to onFailure
        // from that thread instead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    saveFile(response);
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        }).start();

    }

    /**
     * 将文件存入磁盘中
     *
     * @param response
     * @throws IOException
     */
    public void saveFile(Response<ResponseBody> response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();

            // mkdirs also creates missing parents. If the directory can't be made, the
            // FileOutputStream below throws an IOException, which goes to onFailure.
            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);

            fos = new FileOutputStream(file);
            // Each read pulls through ProgressResponseBody, so this loop is what drives
            // onProgress; read returns -1 at end of stream.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // 下载完成
            unsubscribeProgress();
            // 文件存储完成，如果是zip格式文件进行解压操作
            if (fileName.endsWith(".zip")) {
                // onFinish then gets the zip File itself, which ZipUtils deletes right after that
                // listener returns.
                unzipFile(file);
            } else {
                onFinish(file);
            }

        } finally {
            // Both streams are closed even when writing or unzipping threw. A close error is only
            // logged, so it never reaches onFailure.
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                Log.e("saveFile", e.getMessage());
            }
        }
    }


    /**
     * 订阅下载进度
     */
    private void subscribeProgress() {
        // rxbus监听进度条通知
        RxBus.getInstance().register(ProgressEvent.class.getName())
                .subscribe(new EventConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleProgress((ProgressEvent) o);
                    }

                    public void handleProgress(ProgressEvent progressEvent) {
                        onProgress(progressEvent.getDone(), progressEvent.getTotal());
                    }
                });
    }

    /**
     * 取消订阅
     */
    private void unsubscribeProgress() {
        RxBus.getInstance().remove(ProgressEvent.class.getName());
    }


    /**
     * 解压received文件操作
     *
     * @param zipFile
     */
    private void unzipFile(final File zipFile) throws IOException {
        try {
            ZipUtils.unzip(zipFile, saveDir, new ZipUtils.UnzipListener() {
                @Override
                public void onUnzipped() {
                    onFinish(zipFile);
                }
            });
        } catch (Exception e) {
            // Any exception from unzipping, checked or not, is wrapped so that onResponse's worker
            // thread passes a single IOException to onFailure.
            throw new IOException(e);
        }
    }

    /**
     * 进度条展示
     *
     * @param done  已完成
     * @param total 总程度
     */
    public abstract void onProgress(long done, long total);

    /**
     * 下载完成
     * @param file 保存的文件
     */
    public abstract void onFinish(File file);
}
