/*
 * Extracts a zip archive entry by entry into a target directory, then notifies a listener and
 * deletes the archive. Each entry name goes through resolveEntry, which throws an IOException when
 * the canonical path falls outside the target directory.
 */
package download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压缩工具类
 */
public class ZipUtils {

    /**
     * 解压，完成后通知监听器并删除压缩文件
     *
     * @param zipFile  压缩文件
     * @param savePath 解压目录
     * @throws Exception e
     */
    public static void unzip(File zipFile, String savePath, UnzipListener listener) throws Exception {
        ZipInputStream zipInput;
        zipInput = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry zipEntry;
        while ((zipEntry = zipInput.getNextEntry()) != null) {

            String unzipPath = zipEntry.getName();
            // 文件夹只创建目录
            if (zipEntry.isDirectory()) {
                // Directory entry names end in '/', so the last character is dropped; for example,
                // "img/" becomes "img".
                String folderName = unzipPath.substring(0, unzipPath.length() - 1);
                File folderFile = resolveEntry(savePath, folderName);
                folderFile.mkdirs();
            } else {
                // 文件创建
                File newFile = resolveEntry(savePath, unzipPath);
                // Parent folders are made here too, as a zip need not list directory entries.
                newFile.getParentFile().mkdirs();
                // createNewFile leaves an existing file in place and FileOutputStream then
                // truncates it, so an existing file of the same name is overwritten.
                newFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(newFile);
                int len = 0;
                byte[] buf = new byte[1024];
                while ((len = zipInput.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    fos.flush();
                }
                fos.close();
            }
        }

        // The listener runs before the archive is deleted and the stream closed, so it still finds
        // the zip file on disk.
        listener.onUnzipped();
        zipFile.delete();
        zipInput.close();
    }

    private static File resolveEntry(String savePath, String entryName) throws IOException {
        File target = new File(savePath + File.separator + entryName);
        String basePath = new File(savePath).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // A separator is appended before startsWith so that a sibling such as "/data/out2" is
        // refused for base "/data/out", while the base itself is allowed.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
        return target;
    }

    public interface UnzipListener {
        void onUnzipped();
    }

}
