/*
 * Checks that LogWriter.writeLog puts each text for a LogFile key into a numbered file, in a
 * directory named after that key, and that index.xml one level above records the latest number.
 * Noted wraps the app's LogFile so a test can see, after each write, which file the writer got
 * through getFile. File names cycle through ten numbers: the tenth write lands in number 0, and
 * the eleventh reuses number 1 and replaces its content.
 */
package com.pridalin.mall1.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.log.LogFile;
import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class LogWriterTest {

    /** The app's LogFile, noting which file each write went to. */
    static class Noted extends LogFile {
        /**
         * Set again on every getFile call, so after a writeLog it names the file that write was
         * given; it is null before the first call.
         */
        File last;

        Noted(String key) {
            // key is a field of LogFile itself. It names both the per-key directory and the file
            // prefix, so "orders" gives orders/orders1.txt.
            this.key = key;
        }

        @Override
        public File getFile() {
            last = super.getFile();
            return last;
        }
    }

    /**
     * Reads the whole file at once as UTF-8, so a file that had been appended to would show both
     * texts.
     */
    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void eachWriteGoesToTheNextNumberedFileAndTheIndexKeepsTheCounter() throws IOException {
        Noted log = new Noted("orders");

        LogWriter.writeLog(log, "first answer");
        File first = log.last;
        LogWriter.writeLog(log, "second answer");

        // The expected files sit in a subdirectory of LogManager.instance.serverDataLocalDir named
        // after the key, and index.xml sits in that directory's parent.
        File dir = new File(LogManager.instance.serverDataLocalDir, "orders");
        assertEquals(new File(dir, "orders1.txt"), first);
        assertEquals(new File(dir, "orders2.txt"), log.last);
        assertEquals("first answer", read(first));
        assertEquals("second answer", read(log.last));
        File index = new File(LogManager.instance.serverDataLocalDir.getParentFile(), "index.xml");
        // After two writes the index holds counter 2, under an element named after the key.
        assertTrue(read(index).contains("<orders>2</orders>"));
    }

    @Test
    public void theTenFileNamesAreReusedAndAReusedFileIsOverwritten() throws IOException {
        Noted log = new Noted("crash");
        // Ten writes use numbers 1 to 9 and then 0, so the last file is crash0.txt.
        for (int i = 1; i <= 10; i++) {
            LogWriter.writeLog(log, "crash " + i);
        }
        assertEquals("crash0.txt", log.last.getName());

        LogWriter.writeLog(log, "crash 11");

        assertEquals("crash1.txt", log.last.getName());
        // The content equals only the eleventh text, which shows that crash1.txt was replaced
        // rather than appended to.
        assertEquals("crash 11", read(log.last));
    }
}
