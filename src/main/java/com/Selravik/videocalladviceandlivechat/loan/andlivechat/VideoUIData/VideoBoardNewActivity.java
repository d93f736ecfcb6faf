/*
 * Runs the dashboard screen: it shows the point balance kept in the "UserData" preferences, sends
 * each tile tap to another screen once a connectivity check passes, and keeps a horizontal strip
 * of entries from the bundled paid_user.json asset scrolling on its own. onCreate binds the views
 * and fills the strip through loadPaymentUsers, which reads the asset with readPaidUserJson. It
 * then starts a main-thread Handler loop that moves the strip a few pixels at a time. A scroll
 * listener spots the last item, stops the loop, rewinds the strip by swapping the adapter out and
 * back in, and restarts the loop. onResume and onPostResume rewrite the balance, and onDestroy
 * clears the handler.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.ScrollShuffleListener;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.SlotMachine.SlotMainActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main.EarnLoanCheck;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main.MainActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.ProfileActivity;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.ShareAppForExtraCoin;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward.VidcashRate_AppHome;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityLauncher;
import unnamed.AdLoader;
import unnamed.PaymentAdapter;
import unnamed.PaymentUser;

/**
 * One onClick serves all eleven tiles, since each is registered with this activity as its
 * listener; the view id picks the target screen.
 */
public class VideoBoardNewActivity
        extends AppCompatActivity
        implements View.OnClickListener {
    LinearLayout freeLoanLayout;
    /**
     * Created in loadPaymentUsers and attached again by the rewind step to restart the strip from
     * its first item.
     */
    PaymentAdapter paymentAdapter;
    boolean firstLaunch = true;

    /**
     * Each onLoadMore call appends a shuffled copy of the current contents, so a list of n items
     * grows to 2n on every call.
     */
    private ArrayList<Object> shuffledItems = new ArrayList<>();
    private RecyclerView recentPaymentList;
    private LinearLayoutManager layoutManager;
    private Handler handler;
    /**
     * With scrollIntervalMs these set the auto-scroll pace: a 10 pixel step every 10 ms, about
     * 1000 pixels a second if every step is applied in full.
     */
    private int scrollDistance = 10;
    private long scrollIntervalMs = 10L;
    public static int rowCount = 2;
    private Activity activity;
    private TextView pointsText;
    private LinearLayout slotMachineLayout,
            luckySpinnerLayout,
            videoStatusLayout,
            dailyCheckLayout,
            scratchCardLayout,
            getCoinLayout,
            inviteLayout,
            newOffersLayout,
            rateUsLayout,
            myProfileLayout;
    /**
     * Filled once by loadPaymentUsers and then shuffled; the adapter is built on this same list
     * object.
     */
    public ArrayList<PaymentUser> paymentUsers = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceStates) {
        super.onCreate(savedInstanceStates);
        setContentView(R.layout.class_earn_dashboard_new);
        this.activity = this;
        ActivityLauncher.prepareScreen(this);
        ActivityLauncher.configureScreen(this);
        // The "UserData" preferences must be initialised before getPoints() is read here and in
        // the resume callbacks.
        CommonMoneyHelper.initPreferences("UserData");
        // getPoints() returns the balance as text, and parseInt throws NumberFormatException
        // unless it holds a whole number, which would end onCreate at this point.
        int coins = Integer.parseInt(CommonMoneyHelper.getPoints());
        this.pointsText = findViewById(R.id.tvPoints);
        FrameLayout adContainerView = findViewById(R.id.ad_view);
        new AdLoader().loadBannerAd(this, adContainerView);

        RelativeLayout bottombanner = findViewById(R.id.BannerAdsContainer);
        this.videoStatusLayout = findViewById(R.id.llVideoStatus);
        this.luckySpinnerLayout = findViewById(R.id.llLuckySpinner);
        this.dailyCheckLayout = findViewById(R.id.llDailyCheck);
        this.scratchCardLayout = findViewById(R.id.ll_ScratchCard);
        this.getCoinLayout = findViewById(R.id.llGetCoin);
        this.rateUsLayout = findViewById(R.id.ll_RateUs);
        this.inviteLayout = findViewById(R.id.ll_Invite);
        this.newOffersLayout = findViewById(R.id.ll_NewOffers);
        this.myProfileLayout = findViewById(R.id.ll_MyProfile);
        this.slotMachineLayout = findViewById(R.id.ll_SlotMachine);
        this.freeLoanLayout = findViewById(R.id.freeloan);

        // Clicks on each tile reach onClick below, which tells them apart by view id.
        this.videoStatusLayout.setOnClickListener(this);
        this.getCoinLayout.setOnClickListener(this);
        this.luckySpinnerLayout.setOnClickListener(this);
        this.dailyCheckLayout.setOnClickListener(this);
        this.scratchCardLayout.setOnClickListener(this);
        this.rateUsLayout.setOnClickListener(this);
        this.inviteLayout.setOnClickListener(this);
        this.newOffersLayout.setOnClickListener(this);
        this.myProfileLayout.setOnClickListener(this);
        this.slotMachineLayout.setOnClickListener(this);
        this.freeLoanLayout.setOnClickListener(this);

        recentPaymentList = findViewById(R.id.rvRecentPayment);
        // Horizontal and not reversed, so item 0 sits at the left and a positive dx in
        // smoothScrollBy moves toward the last item.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recentPaymentList.setLayoutManager(layoutManager);
        // paymentAdapter has to be set here, before the rewind step below attaches it again.
        loadPaymentUsers();
        // newPosition is not used. The copy lets the appended half be shuffled while the first
        // half keeps its order, so [a, b] can become [a, b, b, a].
        recentPaymentList.setOnScrollListener(new ScrollShuffleListener(layoutManager) {
            @Override
            public void onLoadMore(int newPosition) {
                ArrayList<Object> itemsToShuffle = new ArrayList<>();
                itemsToShuffle.addAll(shuffledItems);
                Collections.shuffle(itemsToShuffle);
                shuffledItems.addAll(itemsToShuffle);
            }
        });
        // Bound to the main looper so the scroll steps run on the UI thread, where the
        // RecyclerView may be touched.
        handler = new Handler(Looper.getMainLooper());
        // The runnable reposts itself after each step. Once started, the loop keeps running until
        // its callbacks are removed from this same handler, at the end of the list or in onDestroy.
        Runnable scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Asks for a 10 pixel animated move to the right; the next step is queued 10 ms
                // later whether or not this one has finished.
                recentPaymentList.smoothScrollBy(scrollDistance, 0);
                handler.postDelayed(this, scrollIntervalMs);
            }
        };
        recentPaymentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // With 5 items the end is reached when position 4 is the last one visible. With no
                // items both values are -1, so the end branch is taken as well.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // The smooth scroll may report the end several times. Each report cancels the
                // pending scroll steps and any restart posted by an earlier report, so only one
                // scroll loop runs after the pause.
                if (lastVisibleItem == totalItemCount - 1) {
                    // Reached the end, stop scrolling and pause briefly
                    handler.removeCallbacksAndMessages(null);
                    // After the 1 second pause the strip is rewound, and scrolling then waits
                    // another second, so it stays still for about 2 seconds in all before moving
                    // again.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reset the adapter to start again from position 0 after a brief pause
                            view.setAdapter(null);
                            // Clearing and re-attaching the same adapter drops the laid-out views,
                            // so the list is drawn again from position 0 in the order
                            // loadPaymentUsers left it; nothing is reshuffled.
                            view.setAdapter(paymentAdapter);
                            // Continue seamless scrolling
                            handler.postDelayed(scrollRunnable, 1000);
                        }
                    }, 1000); // 1 second pause
                }
            }
        });
        // Start seamless scrolling
        handler.postDelayed(scrollRunnable, 1000); // Start after 1 second
        if (this.firstLaunch) {
            this.firstLaunch = false;

        }


    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        int coins = Integer.parseInt(CommonMoneyHelper.getPoints());
        // onResume has already written this text, so it is set twice on each return; either way a
        // balance changed on another screen shows up here.
        this.pointsText.setText("" + CommonMoneyHelper.getPoints());
    }

    @Override
    public void onClick(View objectView) {
        // Connectivity is checked here and again inside each case, so a connection lost in between
        // still ends in the toast. An id not listed below only plays the click sound.
        if (CommonMoneyHelper.isInternetAvailable(this)) {
            CommonMoneyHelper.playSound(R.raw.click);
            switch (objectView.getId()) {
                case R.id.freeloan: {
                    CommonMoneyHelper.animateClick(this.freeLoanLayout);
                    if (CommonMoneyHelper.isInternetAvailable(this)) {
                        ActivityLauncher.openActivity(this, EarnLoanCheck.class, "false");
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.llDailyCheck: {
                    CommonMoneyHelper.animateClick(this.dailyCheckLayout);
                    if (CommonMoneyHelper.isInternetAvailable(this)) {
                        ActivityLauncher.openActivity(this, VideoDailyCheckIn.class, "false");
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.llVideoStatus: {
                    CommonMoneyHelper.animateClick(this.videoStatusLayout);
                    if (CommonMoneyHelper.isInternetAvailable(this)) {
                        ActivityLauncher.openActivity(this, MainActivity.class, "false");
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.llLuckySpinner: {
                    CommonMoneyHelper.animateClick(this.luckySpinnerLayout);
                    if (CommonMoneyHelper.isInternetAvailable(this)) {
                        ActivityLauncher.openActivity(this, EarnSpinWheelActivity.class, "false");
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.llGetCoin: {
                    CommonMoneyHelper.animateClick(this.getCoinLayout);
                    if (CommonMoneyHelper.isInternetAvailable(this)) {
                        ActivityLauncher.openActivity(this, EarnHistoryActivity.class, "false");
                    } else if (CommonMoneyHelper.isInternetAvailable(this)) {
                        ActivityLauncher.openActivity(this, EarnHistoryActivity.class, "false");
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.ll_ScratchCard: {
                    CommonMoneyHelper.animateClick(this.scratchCardLayout);
                    if (CommonMoneyHelper.isInternetAvailable(this)) {
                        ActivityLauncher.openActivity(this, EarnScratchCardActivity.class, "false");
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.ll_SlotMachine: {
                    CommonMoneyHelper.animateClick(this.slotMachineLayout);
                    if (CommonMoneyHelper.isInternetAvailable(this)) {
                        ActivityLauncher.openActivity(this, SlotMainActivity.class, "false");
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.ll_Invite: {
                    CommonMoneyHelper.animateClick(this.inviteLayout);
                    if (CommonMoneyHelper.isInternetAvailable(this)) {
                        ActivityLauncher.openActivity(this, ShareAppForExtraCoin.class, "false");
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.ll_RateUs: {
                    CommonMoneyHelper.animateClick(this.rateUsLayout);
                    if (CommonMoneyHelper.isInternetAvailable(this)) {
                        ActivityLauncher.openActivity(this, VidcashRate_AppHome.class, "false");
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Leads to the same screen as the invite tile.
                case R.id.ll_NewOffers: {
                    CommonMoneyHelper.animateClick(this.newOffersLayout);
                    if (CommonMoneyHelper.isInternetAvailable(this)) {
                        ActivityLauncher.openActivity(this, ShareAppForExtraCoin.class, "false");
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.ll_MyProfile: {
                    CommonMoneyHelper.animateClick(this.myProfileLayout);
                    if (CommonMoneyHelper.isInternetAvailable(this)) {
                        ActivityLauncher.openActivity(this, ProfileActivity.class, "false");
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // Without a connection no sound or animation is played, only this toast.
            Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first; the override then gives the closing
        // transition the slide-right animations.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.pointsText.setText("" + CommonMoneyHelper.getPoints());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the strip's scroll loop, which would otherwise keep this screen alive.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Expects an object whose "payed_user" array holds objects with the five string keys read
     * below. getString throws JSONException when a key is missing, so entries read before it stay
     * in paymentUsers while the adapter is never set and the strip is not made visible.
     */
    private void loadPaymentUsers() {
        try {
            JSONObject jsonObject = new JSONObject(readPaidUserJson());
            JSONArray paidUsers = jsonObject.getJSONArray("payed_user");
            // Same bounds as i < length(); an empty array adds nothing and gives the adapter an
            // empty list.
            for (int i = 0; i <= paidUsers.length() - 1; i++) {
                PaymentUser paymentUserHistory = new PaymentUser();
                JSONObject paidUser = paidUsers.getJSONObject(i);
                paymentUserHistory.setName(paidUser.getString("name"));
                paymentUserHistory.setMobileNumber(paidUser.getString("mobile_number"));
                paymentUserHistory.setAmount(paidUser.getString("amount"));
                paymentUserHistory.setUserImage(paidUser.getString("user_image"));
                paymentUserHistory.setTransactionId(paidUser.getString("transaction_id"));
                this.paymentUsers.add(paymentUserHistory);
            }
            // Shuffled once per onCreate, so the order differs from launch to launch but stays
            // fixed through later rewinds.
            Collections.shuffle(this.paymentUsers);
            this.paymentAdapter = new PaymentAdapter(this, this.paymentUsers);
            this.recentPaymentList.setAdapter(this.paymentAdapter);
            this.recentPaymentList.setVisibility(View.VISIBLE);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sizes the buffer from available() and fills it with one read, then decodes the bytes as
     * UTF-8. On IOException it prints the trace and returns null.
     */
    public String readPaidUserJson() {
        String json = null;
        try {
            InputStream inputStream = getAssets().open("paid_user.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException exception) {
            exception.printStackTrace();
            return null;
        }
        return json;
    }
}
