/*
 * Reads the screenshots folder named by the context service into beans, and deletes or renames
 * files there. Each operation reports success as a boolean instead of throwing. The presenter
 * calls removeFile and renameFile, then calls getScreenshotsList again to refresh its source data.
 */
package com.elberex.info.screens.screenshots;

import com.elberex.info.data.beans.InfoScreenshotsBean;
import com.elberex.info.services.InfoContextInteractorServiceInterface;
import com.elberex.screens.types.base.interactor.Interactor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ScreenshotsInteractor extends Interactor {

    private InfoContextInteractorServiceInterface contextInteractorService;

    @Inject
    public ScreenshotsInteractor(InfoContextInteractorServiceInterface contextInteractorService) {
        this.contextInteractorService = contextInteractorService;
    }

    public List<InfoScreenshotsBean> getScreenshotsList() {

        final List<InfoScreenshotsBean> screenshots = new ArrayList<>();
        final File screenshotsFile = new File(contextInteractorService.getScreenshotsFolder());

        // A missing folder, a plain file or an unreadable listing all yield an empty list.
        if (screenshotsFile.exists() && screenshotsFile.isDirectory() && screenshotsFile.listFiles() != null) {
            for (File file : screenshotsFile.listFiles()) {
                final String filePath = file.getName();
                // Matching is case-sensitive and looks for the text anywhere in the name, not only
                // at its end.
                if (filePath.contains(".jpg") || filePath.contains(".png")) {
                    final InfoScreenshotsBean screenshot = new InfoScreenshotsBean();
                    screenshot.path = file.getAbsolutePath();
                    // The display name drops everything from the last dot, e.g. "shot.1.png" gives
                    // "shot.1"; data holds the last-modified time in milliseconds.
                    screenshot.screenName = file.getName().substring(0, file.getName().lastIndexOf("."));
                    screenshot.data = file.lastModified();
                    screenshots.add(screenshot);
                }
            }
        }
        // Ordered by InfoScreenshotsBean's natural ordering.
        Collections.sort(screenshots);
        return screenshots;
    }

    public boolean removeFile(String path) {
        try {
            File file = new File(path);
            // A failed delete or any exception gives false.
            return file.delete();
        } catch (Exception ignored) {
        }
        return false;
    }

    public boolean renameFile(String path, String newName) {
        try {
            // Checked before trimming; the view's dialog already trims its input.
            if (newName.isEmpty()) {
                return false;
            }

            newName = newName.trim();
            // Same folder and extension, new base name
            String newPath = path.substring(0, path.lastIndexOf("/") + 1) + newName + path.substring(path.lastIndexOf("."));
            // E.g. path "/s/a.png" with newName "b" gives "/s/b.png".
            File file = new File(path);
            File target = new File(newPath);
            // An existing target blocks the rename unless it is the same file, so keeping the
            // current name still reaches renameTo.
            if (target.exists() && !newPath.equals(path)) {
                return false;
            }
            return file.renameTo(target);
        } catch (Exception e) {
            // Any exception, such as substring failing on a path with no dot or slash, is printed
            // and reported as false.
            e.printStackTrace();
            return false;
        }
    }
}
