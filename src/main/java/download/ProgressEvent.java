/*
 * Carries the expected total and the bytes read so far for one progress update; the constructor
 * takes total before done.
 */
package download;

/**
 * 下载进度事件
 */
public class ProgressEvent {

    long total;
    long done;

    public long getDone() {
        return done;
    }

    public long getTotal() {
        return total;
    }

    public ProgressEvent(long total, long done) {
        this.total = total;
        this.done = done;
    }
}
