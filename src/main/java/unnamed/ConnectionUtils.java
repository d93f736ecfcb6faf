/*
 * The fields are static, so they live for the whole process and a reader sees whatever was written
 * last.
 */
package unnamed;

import android.content.Context;

import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;

import java.util.ArrayList;

/**
 * Network check for the video screens, and the list and index of the tapped video that EarnVideoList
 * hands to ClassVideoInfo.
 */
public class ConnectionUtils {
    public static ArrayList<Video> sharedVideos = new ArrayList<>();
    /**
     * An index into sharedVideos. It starts at 0 and is never checked against the list size in
     * this class.
     */
    public static int selectedIndex;

    public static boolean isOnline(Context context) {
        return CommonMoneyHelper.isInternetAvailable(context);
    }
}
