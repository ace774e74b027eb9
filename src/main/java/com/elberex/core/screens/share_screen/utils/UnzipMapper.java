/*
 * Unpacks a downloaded zip archive into a sibling folder named after it, as an RxJava mapping step
 * from archive path to folder path. apply cuts the last four characters, so /cache/doc.zip becomes
 * /cache/doc/, and emits that folder. If the archive file cannot be opened, it emits a
 * FileNotFoundException error instead. unzipInputStream writes each file entry beneath the folder
 * and skips directories, entries that escape the folder and files that already exist.
 */
package com.elberex.core.screens.share_screen.utils;

import android.os.Build;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipMapper implements Function<String, SingleSource<String>> {

    @Override
    public SingleSource<String> apply(String url) {
        String unzipLocation;
        // The path must end in a four-character extension such as .zip, which is cut off without
        // being checked.
        String name = url.substring(0, url.length() - 4);
        unzipLocation = name + "/";
        try (
                FileInputStream fileInputStream = new FileInputStream(url)) {
            unzipInputStream(fileInputStream, unzipLocation);
        } catch (IOException e) {
            e.printStackTrace();
            // The original IOException is only logged, and the error carries just the archive
            // path.
            return Single.error(new FileNotFoundException(url));
        }
        return Single.just(unzipLocation);
    }

    public String unzipInputStream(
            InputStream fileInputStream,
            String finalpath
    ) {
        // mkdir creates only the last folder level, so the parent folders must already exist.
        new File(finalpath).mkdir();
        try {
            ZipInputStream zipInputStream;
            // The charset-taking constructor exists only from API 24, so earlier devices decode
            // entry names with the default UTF-8 instead of windows-1251.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                zipInputStream = new ZipInputStream(fileInputStream, Charset.forName("windows-1251"));
            } else {
                zipInputStream = new ZipInputStream(fileInputStream);
            }
            ZipEntry zipEntry;
            int count;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                File outFile = new File(finalpath + File.separator + zipEntry.getName());

                // skip entries that would be written outside the target directory
                if (!outFile.getCanonicalPath().startsWith(new File(finalpath).getCanonicalPath() + File.separator)) {
                    continue;
                }

                // Existing files are never overwritten, so running again over the same folder
                // keeps the earlier output. Directory entries are skipped because their folders
                // are created as parents of the files inside them. getNextEntry moves past any
                // unread data of a skipped entry.
                if (outFile.exists() || zipEntry.isDirectory()) {
                    continue;

                } else {
                    outFile.getParentFile().mkdirs();
                }

                FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                BufferedOutputStream bufferOutStream = new BufferedOutputStream(fileOutputStream);
                byte[] buffer = new byte[1024];
                // A failed read or write removes the partial file. IO errors are logged and
                // rethrown, so the target path is not returned.
                try {
                    while ((count = zipInputStream.read(buffer, 0, buffer.length)) >= 0) {
                        bufferOutStream.write(buffer, 0, count);
                    }
                    // Closing the buffered stream flushes it and also closes fileOutputStream, so
                    // the later close repeats it.
                    bufferOutStream.close();
                } catch (IOException e) {
                    fileOutputStream.close();
                    outFile.delete();
                    throw e;
                }
                zipInputStream.closeEntry();
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The unchecked wrapper is not caught by apply's IOException handler, so read failures
            // leave apply as a RuntimeException rather than the FileNotFoundException error.
            throw new RuntimeException(e);
        }
        return finalpath;
    }
}
