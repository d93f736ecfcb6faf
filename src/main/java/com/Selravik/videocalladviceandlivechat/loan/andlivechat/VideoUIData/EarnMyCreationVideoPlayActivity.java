/*
 * Plays one video on a loop under a toolbar that shows a title built from the file name and the
 * stored point total. A grid of related videos and a menu of share buttons sit below the player.
 * Intent extras drive the screen: "videourl" and "thumburl" get their spaces encoded as %20, while
 * "justcheck" and "categoryname" choose which adapter shows the "objclass" list, and only when the
 * network is up. The player area is sized to five sixths of the screen height. Sharing builds a
 * send intent with a store link plus either the video's URL or a FileProvider URI, and it can be
 * aimed at one installed app.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.Add_Utils.DownloadPaths;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import unnamed.ActivityLauncher;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import unnamed.DownloadedAdapter;
import unnamed.LanguageAdapter;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import unnamed.VideoAdapter;

public class EarnMyCreationVideoPlayActivity extends AppCompatActivity {

    VideoView videoView;
    private TextView pointsView;
    TextView timeCountView, relatedTitleView;
    private ProgressBar downloadCountBar, downloadProgressBar;
    private RelativeLayout downloadProgressLayout;
    private TextView percentageView;
    String videoUrl, thumbUrl, checkType, lastSegment, fileName, categoryName;
    LinearLayout videoPlayLayout, downloadProgressContainer;
    private LinearLayout downloadLayout;
    private FloatingActionMenu fabMenu;
    private FloatingActionButton whatsappButton, facebookButton, instagramButton, moreButton;
    RecyclerView relatedRecyclerView;
    DownloadedAdapter downloadedAdapter;
    private Activity activity;
    VideoAdapter videoAdapter;

    LanguageAdapter languageAdapter;

    ArrayList<Long> downloadIds = new ArrayList();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before Jelly Bean the fullscreen window flag hides the status bar. From then on the same
        // effect comes from a system UI flag on the decor view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            // Hide the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        setContentView(R.layout.class_earn_video_play);
        activity = EarnMyCreationVideoPlayActivity.this;
        ActivityLauncher.setupScreen(EarnMyCreationVideoPlayActivity.this);
        ActivityLauncher.setupPlayerScreen(this);
        // Preferences must be set up here, before getPoints is read for the toolbar.
        CommonMoneyHelper.initPreferences("UserData");

        RelativeLayout adContainerView = findViewById(R.id.BannerAdsContainer);

        Intent intent = getIntent();
        categoryName = intent.getStringExtra("categoryname");
        String videoUrlExtra = intent.getStringExtra("videourl");
        // Spaces become %20 so Uri.parse gets a valid address, for example "my clip.mp4" becomes
        // "my%20clip.mp4". The file-name values below are taken from the unencoded extra, so they
        // keep their spaces.
        videoUrl = videoUrlExtra.replaceAll(" ", "%20");
        thumbUrl = intent.getStringExtra("thumburl");
        thumbUrl = thumbUrl.replaceAll(" ", "%20");
        checkType = intent.getStringExtra("justcheck");
        System.out.println("url....." + videoUrl);
        lastSegment = videoUrlExtra.substring(videoUrlExtra.lastIndexOf('/') + 1);

        videoPlayLayout = findViewById(R.id.ll_videoplay);
        fabMenu = findViewById(R.id.fabMenu);
        whatsappButton = findViewById(R.id.fabWhatsapp);
        facebookButton = findViewById(R.id.fabFacebook);
        instagramButton = findViewById(R.id.fabInstagram);
        moreButton = findViewById(R.id.fabMore);

        downloadLayout = findViewById(R.id.llDownload);
        relatedRecyclerView = findViewById(R.id.recyclarViewrelatedvideo);


        String fullName = videoUrlExtra.substring(videoUrlExtra.lastIndexOf('/') + 1);
        // The name must contain a dot, otherwise lastIndexOf returns -1 and substring throws. For
        // example ".../my_funny_clip.mp4" becomes "my_funny_clip", and then "my funny clip" after
        // the underscores are replaced.
        String title = fullName.substring(0, fullName.lastIndexOf("."));
        title = title.replaceAll("_", " ");

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleTextView = toolbar.findViewById(R.id.tvTitle);
        pointsView = toolbar.findViewById(R.id.tvPointVideoPlay);
        titleTextView.setText(title);
        pointsView.setText(CommonMoneyHelper.getPoints());

        // The related grid uses the same 8-span rule: two items per row, with every seventh item
        // (positions 6, 13, 20 and so on) taking a full row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 8);
        // Every seventh item spans the whole row, the others take half of it.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 7 == 6) {
                    return 8;
                } else {
                    return 4;
                }
            }
        });


        relatedRecyclerView.setLayoutManager(gridLayoutManager);
        // Nested scrolling is off, so the grid sends no nested-scroll events to its parent.
        relatedRecyclerView.setNestedScrollingEnabled(false);
        relatedTitleView = findViewById(R.id.textViewrelated);


        // With no network the grid gets no adapter and stays empty. The three checks are separate
        // ifs, so when more than one matches, the last match decides the adapter.
        if (CommonMoneyHelper.isInternetAvailable(getApplicationContext())) {
            if (checkType.equals("categoryalltype")) {
                ArrayList subFiles = (ArrayList) intent.getSerializableExtra("objclass");
                // The related list is shuffled in place, seeded from nanoTime, so its order
                // differs each time the screen opens.
                Collections.shuffle(subFiles, new Random(System.nanoTime()));
                videoAdapter = new VideoAdapter(activity, subFiles, categoryName);
                relatedRecyclerView.setAdapter(videoAdapter);
            }
            if (checkType.equals("languagealltype")) {
                ArrayList subFiles = (ArrayList) intent.getSerializableExtra("objclass");
                Collections.shuffle(subFiles, new Random(System.nanoTime()));
                languageAdapter = new LanguageAdapter(activity, subFiles, categoryName);
                relatedRecyclerView.setAdapter(languageAdapter);
            }

            // This check reads categoryName rather than checkType, so it can replace an adapter
            // set by either check above.
            if (categoryName.equals("Downloded")) {
                ArrayList downloadFiles = (ArrayList) intent.getSerializableExtra("objclass");
                downloadedAdapter = new DownloadedAdapter(activity, downloadFiles);
                relatedRecyclerView.setAdapter(downloadedAdapter);
            }
        }

        // Division happens first in integer arithmetic. A 1920-pixel screen gives 320 * 5 = 1600,
        // and so does 1921, since 1921 / 6 is also 320.
        int height = (getResources().getDisplayMetrics().heightPixels / 6) * 5;
        int width = getResources().getDisplayMetrics().widthPixels;

        ViewGroup.LayoutParams params = videoPlayLayout.getLayoutParams();
        params.height = height;
        params.width = width;

        videoPlayLayout.setLayoutParams(params);

        videoView = findViewById(R.id.video_view);
        // Stops any playback still running before the view is restarted and given new media.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        timeCountView = findViewById(R.id.tvTimeCount);

        videoView.restart();
        videoView.setScaleType(ScaleType.FIT_XY);
        Log.e("TAG ", videoUrl);
        // Loads the %20-encoded URL. Playback starts only in onPrepared below.
        videoView.setMedia(Uri.parse(videoUrl));
        // Repeat-all mode and the completion listener's restart both keep the video looping.
        videoView.setRepeatMode(Player.REPEAT_MODE_ALL);
        videoView.setMeasureBasedOnAspectRatioEnabled(true);
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Starts playback once the media is ready and sets up the count bar with a maximum
                // of 20. Any exception in these steps is caught and dropped, so playback setup
                // does not stop the screen.
                try {
                    videoView.start();

                    videoView.setScaleType(ScaleType.FIT_XY);
                    Drawable drawable = getResources().getDrawable(R.drawable.download_progress);
                    downloadCountBar = findViewById(R.id.pbCount);
                    downloadCountBar.setProgress(0);   // Main Progress
                    downloadCountBar.setSecondaryProgress(100); // Secondary Progress
                    downloadCountBar.setMax(20); // Maximum Progress
                    downloadCountBar.setProgressDrawable(drawable);
                } catch (Exception e) {
                }
            }
        });

        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {

                videoView.restart();
            }
        });

        downloadProgressLayout = findViewById(R.id.relative_downloadprogress);
        downloadProgressBar = findViewById(R.id.progressbar);
        percentageView = findViewById(R.id.tvpercentage);

        downloadProgressContainer = findViewById(R.id.ll_downloadprogress);


        // Takes the file name from the unencoded extra, so a name like "my clip.mp4" keeps its
        // space.
        fileName = videoUrlExtra.substring(videoUrlExtra.lastIndexOf("/") + 1);

        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), DownloadPaths.folderName);
        // Creates the app's folder under the public Downloads directory if it is absent. mkdirs
        // also makes any missing parent folders.
        if (!gallery.exists())
            gallery.mkdirs();
        File file = new File(gallery + "/" + fileName);

        fabMenu.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.animateClick(EarnMyCreationVideoPlayActivity.this.moreButton);
                shareVideo();
            }
        });

        // Each app-specific button animates, then shares only if that package is installed.
        // Otherwise the click does nothing after the animation.
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.animateClick(EarnMyCreationVideoPlayActivity.this.whatsappButton);
                if (isAppInstalled("com.whatsapp")) {
                    shareToApp("com.whatsapp");
                }
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.animateClick(EarnMyCreationVideoPlayActivity.this.facebookButton);

                if (isAppInstalled("com.facebook.katana")) {
                    shareToApp("com.facebook.katana");
                }
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.animateClick(EarnMyCreationVideoPlayActivity.this.instagramButton);

                if (isAppInstalled("com.instagram.android")) {
                    shareToApp("com.instagram.android");
                }
            }
        });

    }

    /**
     * Shares the video through a chooser, together with a store link to this app.
     */
    private void shareVideo() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The wildcard type lets one intent carry both the text and, for local files, a stream.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TEXT, "Download App From here : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
        // addVideo must run after EXTRA_TEXT is set, because for web videos it reads that text
        // back and appends the URL.
        addVideo(intent);
        startActivity(Intent.createChooser(intent, "Share Image!"));
    }

    /**
     * Works like shareVideo, but setPackage limits the receivers to the given app, and the chooser
     * still appears.
     */
    private void shareToApp(String app) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        shareIntent.setPackage(app);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download App From here : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
        addVideo(shareIntent);
        startActivity(Intent.createChooser(shareIntent, "Share Image!"));
    }

    /**
     * Adds the video to a share intent. A local file is sent as a stream through the FileProvider,
     * the %20 in videoUrl turned back into spaces to form its path; a streamed http(s) video is
     * sent as its URL in the text instead.
     */
    private void addVideo(Intent intent) {
        if (videoUrl.matches("(?i)https?://.*")) {
            intent.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra(Intent.EXTRA_TEXT) + "\n" + videoUrl);
        } else {
            // FileProvider.getUriForFile throws IllegalArgumentException if the file is not under
            // a path set up for this authority.
            Uri uri = FileProvider.getUriForFile(this, "com.Selravik.videocalladviceandlivechat.provider", new File(videoUrl.replaceAll("%20", " ")));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
    }

    @SuppressLint("WrongConstant")
    public boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {

        // Pauses playback before ActivityLauncher handles the back press, so the sound does not
        // keep playing during the transition.
        videoView.pause();
        ActivityLauncher.handleBack(EarnMyCreationVideoPlayActivity.this);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
