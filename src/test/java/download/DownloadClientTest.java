/*
 * Tests DownloadClient and FileDownloadCallback against the replacement server. Recorder stores
 * each callback into volatile fields, and the test thread polls those fields with Ui.waitFor. The
 * tests cover a plain file with progress, a zip that is unpacked and then deleted, failures from a
 * 404 or from a folder that cannot be made, a zip with no folder entries next to a cut one, and
 * ZipUtils.unzip refusing an entry whose path leaves the target folder.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.ResponseBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

import testsupport.AppRunner;
import testsupport.Ui;

@RunWith(AppRunner.class)
public class DownloadClientTest {

    /** The files lie on the shop's host; the app's server setting sends the request to the replacement. */
    private static final String FILES = "https://www.shop.example/files/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The callbacks can arrive on another thread, so the fields are volatile to let the polling
     * thread see the writes. finished and failed stay null, and done and total stay 0, until their
     * callback runs.
     */
    static class Recorder extends FileDownloadCallback {
        volatile long done;
        volatile long total;
        volatile File finished;
        volatile Throwable failed;

        Recorder(String saveDir, String fileName) {
            super(saveDir, fileName);
        }

        @Override
        public void onProgress(long done, long total) {
            // Only the latest progress pair is kept; the asserts check the final one.
            this.done = done;
            this.total = total;
        }

        @Override
        public void onFinish(File file) {
            finished = file;
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            failed = t;
        }
    }

    @Test
    public void aFileIsStreamedWithProgressAndSaved() throws IOException {
        File dir = new File(folder.getRoot(), "notices");
        Recorder callback = new Recorder(dir.getPath(), "notice.txt");

        DownloadClient.getInstance(FILES).download("notice.txt", callback);
        Ui.waitFor(() -> callback.finished != null);

        assertEquals(new File(dir, "notice.txt"), callback.finished);
        String text = new String(Files.readAllBytes(callback.finished.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("Store notice: the summer sale"));
        // Both the last reported total and the last reported done equal the saved file's length,
        // so the final progress call reported a complete download.
        assertEquals(callback.finished.length(), callback.total);
        assertEquals(callback.finished.length(), callback.done);
    }

    @Test
    public void aZipIsUnpackedIntoTheFolderAndThenDeleted() throws IOException {
        File dir = folder.newFolder("pack");
        Recorder callback = new Recorder(dir.getPath(), "pack.zip");

        DownloadClient.getInstance(FILES).download("pack.zip", callback);
        Ui.waitFor(() -> callback.finished != null);

        assertEquals(new File(dir, "pack.zip"), callback.finished);
        // onFinish still names the zip's own path, but the file is gone after unpacking.
        assertFalse(callback.finished.exists());
        assertEquals("Pack of shop images.\n", new String(
                Files.readAllBytes(new File(dir, "img/readme.txt").toPath()), StandardCharsets.UTF_8));
        // Besides the nested img/readme.txt, the pack also unpacks a top-level version.txt.
        assertTrue(new File(dir, "version.txt").isFile());
    }

    @Test
    public void anErrorStatusOrAFolderThatCannotBeMadeIsReportedAsAFailure() throws IOException {
        Recorder missing = new Recorder(folder.getRoot().getPath(), "missing.txt");
        DownloadClient.getInstance(FILES).download("missing.txt", missing);
        Ui.waitFor(() -> missing.failed != null);
        // The cast throws ClassCastException if the failure is not an HttpException, so this also
        // checks the failure's type.
        assertEquals(404, ((HttpException) missing.failed).code());

        // "taken" is a plain file, so the folder "taken/sub" cannot be created under it and the
        // download must fail.
        File notADir = folder.newFile("taken");
        Recorder unwritable = new Recorder(new File(notADir, "sub").getPath(), "notice.txt");
        DownloadClient.getInstance(FILES).download("notice.txt", unwritable);
        Ui.waitFor(() -> unwritable.failed != null);
        // Neither failing download calls onFinish as well.
        assertNull(missing.finished);
        assertNull(unwritable.finished);
    }

    @Test
    public void aZipWithoutFolderEntriesUnpacksAndACutOneIsReportedAsAFailure() throws Exception {
        StringBuilder text = new StringBuilder();
        Random random = new Random(1);
        // 4000 letters drawn from a generator seeded with 1, so the text is the same on every run.
        // Random letters compress poorly, so the compressed entry stays far longer than the 200
        // bytes kept below.
        for (int i = 0; i < 4000; i++) {
            text.append((char) ('a' + random.nextInt(26)));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // Only the file entry is written, with no "img/" entry, so unzip must create the
            // parent folder itself.
            out.putNextEntry(new ZipEntry("img/a.txt"));
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        File zip = folder.newFile("plain.zip");
        Files.write(zip.toPath(), bytes.toByteArray());
        File dir = folder.newFolder("plain");

        ZipUtils.unzip(zip, dir.getPath(), () -> { });
        assertEquals(text.toString(), new String(
                Files.readAllBytes(new File(dir, "img/a.txt").toPath()), StandardCharsets.UTF_8));

        Recorder cut = new Recorder(folder.newFolder("cut").getPath(), "cut.zip");
        // The callback's onResponse is fed directly, with a null call and only the first 200 bytes
        // of the zip. The truncated data must end in onFailure, which may arrive later, so the
        // test waits for it.
        cut.onResponse(null, Response.success(ResponseBody.create(null, Arrays.copyOf(bytes.toByteArray(), 200))));
        Ui.waitFor(() -> cut.failed != null);
        assertNull(cut.finished);
    }

    @Test
    public void anEntryLeavingTheFolderStopsTheUnzipAndKeepsTheZip() throws IOException {
        File zip = folder.newFile("evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write("x".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        File dir = folder.newFolder("out");
        // An array, so the lambda can set the flag.
        boolean[] unzipped = {false};

        try {
            ZipUtils.unzip(zip, dir.getPath(), () -> unzipped[0] = true);
            // An AssertionError is an Error, not an Exception, so the catch below does not swallow
            // it, and the test fails if unzip returns normally.
            throw new AssertionError("the entry was written outside the folder");
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("outside of the target directory"));
        }

        // After the rejection the done callback never ran, the zip is kept, and nothing was
        // written one level above the target.
        assertFalse(unzipped[0]);
        assertTrue(zip.exists());
        assertFalse(new File(folder.getRoot(), "escaped.txt").exists());
    }
}
