/*
 * Wraps a network response body so that each read posts the running byte count, with
 * contentLength, as a ProgressEvent on RxBus. The content type and length come from the wrapped
 * body.
 */
package download;

import java.io.IOException;

import app.event.RxBus;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 读取时通过RxBus发送下载进度的响应体
 */
public class ProgressResponseBody extends ResponseBody {

    Response response;

    public ProgressResponseBody(Response response) {
        this.response = response;
    }

    @Override
    public MediaType contentType() {
        return response.body().contentType();
    }

    @Override
    public long contentLength() {
        return response.body().contentLength();
    }

    @Override
    public BufferedSource source() {
        return Okio.buffer(new ForwardingSource(response.body().source()) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // An event is posted on every read, including the last one that returns -1, so the
                // final event repeats the full count. contentLength is -1 when the server sends no
                // length.
                RxBus.getInstance().post(new ProgressEvent(contentLength(), totalBytesRead));
                return bytesRead;
            }
        });
    }
}
