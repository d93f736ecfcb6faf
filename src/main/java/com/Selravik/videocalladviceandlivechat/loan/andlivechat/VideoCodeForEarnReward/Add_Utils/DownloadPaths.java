/*
 * Holds the download features' state in static fields that last as long as the process: the
 * install offer list, the video folder name and the scanned video files. Store pages open through
 * the store app's market scheme, with a web fallback. An install reward runs as DownloadTask,
 * which polls the package manager in the background. Then, on the main thread, it adds the parsed
 * amount to the points kept by CommonMoneyHelper and shows a toast.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.Add_Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.Toast;

import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import unnamed.AppItem;

/**
 * Shared lists and paths of the download features: the cached list of apps offered for install,
 * the folder the videos are saved in and the video files found there. It also opens store pages
 * and rewards an install once the package shows up.
 */
public class DownloadPaths {
    /** Publisher shown by "more apps". */
    private static final String PUBLISHER = "Selravik";
    /**
     * Matched against the lower-cased file name, so "Clip.MP4" counts as a video.
     */
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm", ".mov", ".avi"};

    /** Apps offered for install, cached between visits of the install list. */
    public static ArrayList<AppItem> savedApps = new ArrayList<>();
    /** Name of the folder the app saves its videos in. */
    public static String folderName = "VideoCallAdvice";
    /** Video files found by the last {@link #scanDirectory(File)}. */
    public static ArrayList<File> videoList = new ArrayList<>();

    private DownloadPaths() {
    }

    /** Adds the video files directly inside dir to videoList (nothing when dir can't be read). */
    public static void scanDirectory(File dir) {
        // listFiles returns null when dir doesn't exist, isn't a folder or can't be read, and the
        // scan then adds nothing.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Sorted by path name, so the files are added in a stable order.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            for (String extension : VIDEO_EXTENSIONS) {
                // Only plain files directly in dir count; subfolders are not entered. The scan
                // appends, so files from earlier scans stay in videoList.
                if (file.isFile() && name.endsWith(extension)) {
                    videoList.add(file);
                    break;
                }
            }
        }
    }

    /** Opens the store page of packageName. */
    public static void startDownload(Activity activity, String packageName) {
        // The market query opens the package's page in the store app; the second address is the
        // same page on the web.
        openStore(activity, "details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /** Opens the store's list of the publisher's apps. */
    public static void showMoreApps(Activity activity) {
        openStore(activity, "search?q=pub:" + PUBLISHER, "https://play.google.com/store/apps/developer?id=" + PUBLISHER);
    }

    /** Opens market://query in the store app, or webUrl in a browser when no store app answers. */
    private static void openStore(Activity activity, String query, String webUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }

    /**
     * Waits in the background, up to {@link #WAIT_MS}, for a package to be installed; once it is,
     * adds the install amount to the stored points. A package is rewarded once while the app runs,
     * however many waits were started for it.
     */
    public static class DownloadTask extends AsyncTask<Boolean, Void, Boolean> {
        /**
         * Five minutes; with a check every 2 s, that is about 150 checks before giving up.
         */
        static final long WAIT_MS = 5 * 60 * 1000L;
        static final long STEP_MS = 2000L;
        /**
         * Static, so the once-per-package rule spans every task in the process and is lost when
         * the process ends.
         */
        private static final Set<String> rewardedPackages = new HashSet<>();

        private final String amount;
        private final String packageName;
        private final Activity activity;

        public DownloadTask(String amount, String packageName, Activity activity) {
            this.amount = amount;
            this.packageName = packageName;
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            // uptimeMillis doesn't advance during deep sleep, so the limit counts awake time.
            long end = SystemClock.uptimeMillis() + WAIT_MS;
            // cancel() is noticed at the next loop, within one step, because SystemClock.sleep
            // doesn't end early on interrupt. A cancelled task gets onCancelled instead of
            // onPostExecute.
            while (!isCancelled()) {
                // Checked before the time limit, so a package already present at the start is
                // rewarded at once.
                if (isInstalled()) {
                    return true;
                }
                if (SystemClock.uptimeMillis() >= end) {
                    return false;
                }
                SystemClock.sleep(STEP_MS);
            }
            return false;
        }

        private boolean isInstalled() {
            try {
                // getPackageInfo throws NameNotFoundException for a package that isn't installed,
                // which is how absence is detected.
                activity.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean installed) {
            // add returns false when the package was already rewarded, so only the first
            // successful task for it pays.
            if (!installed || !rewardedPackages.add(packageName)) {
                return;
            }
            int reward;
            try {
                // amount is trimmed first, so " 50 " reads as 50; text that isn't a whole number
                // adds nothing.
                reward = Integer.parseInt(amount.trim());
            } catch (NumberFormatException e) {
                return;
            }
            // Read, add, write: a stored "120" with a reward of 50 becomes "170". This runs on the
            // main thread, as onPostExecute always does.
            CommonMoneyHelper.putString("point", String.valueOf(Integer.parseInt(CommonMoneyHelper.getPoints()) + reward));
            Toast.makeText(activity, reward + " points added", Toast.LENGTH_SHORT).show();
        }
    }
}
