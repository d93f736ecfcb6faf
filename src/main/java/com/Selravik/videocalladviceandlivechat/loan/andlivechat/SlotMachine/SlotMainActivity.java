/*
 * Runs a three-reel slot game whose balances are stored as strings through CommonMoneyHelper. A
 * spin spends one stored slot, scrolls each WheelView a random distance and posts a delayed
 * message to spinHandler, which scores the stopped reels and credits points. Each wheel's
 * scroll-finished listener writes its stopped index into a field, and the handler reads those
 * fields one second after the scroll duration ends. Points and slots are read with
 * Integer.parseInt and written back as strings, so every stored count must be a decimal integer or
 * a NumberFormatException follows. Side panels trade points for slots and add a slot after a video
 * ad, and onCreate sizes the reels and frames from the screen metrics.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.SlotMachine;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.MainAppController;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.EarnHistoryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.ActivityLauncher;
import unnamed.AdLoader;

/**
 * Holds the reels together with the UI state that the click listeners and spinHandler share. The
 * activity owns the MediaPlayer and the handler's pending messages and frees both in onDestroy.
 */
public class SlotMainActivity extends AppCompatActivity {
    RelativeLayout offerLayout;
    ImageView closeImage;
    LinearLayout watchVideoAdsLayout, getMoreSlotLayout;
    TextView watchVideoAdText;

    RelativeLayout frameLayout;
    RelativeLayout mainFrameLayout;
    ImageView likeImage;

    Random random;
    MediaPlayer mediaPlayer;

    /**
     * Milliseconds passed as each wheel's scroll duration. The result message is sent 1000 ms
     * after this, so scoring happens 4500 ms after the tap.
     */
    private final int spinDuration = 3500;
    private final int startIndex = 0;
    Button spinButton;
    Button slotCountButton;
    private TextView pointsText;

    /**
     * Drawables shown by SlotItemView, indexed by item index 0 to 3. The wheel's slot type picks
     * which of the three arrays is used.
     */
    private final int[] girlImages1 = {R.drawable.girl1, R.drawable.girl2, R.drawable.girl3, R.drawable.girl4};
    private final int[] girlImages2 = {R.drawable.girl1, R.drawable.girl2, R.drawable.girl3, R.drawable.girl4};
    private final int[] girlImages3 = {R.drawable.girl1, R.drawable.girl2, R.drawable.girl3, R.drawable.girl4};

    /**
     * Last stopped index reported by each wheel's ScrollFinishedListener and compared by
     * spinHandler. Until a listener overwrites a value, it keeps the value from the previous spin.
     */
    private int wheelResult1, wheelResult2, wheelResult3;

    WheelView wheelOne;
    WheelView wheelTwo;
    WheelView wheelThree;
    List<WheelItem> wheelOneItems;
    List<WheelItem> wheelTwoItems;
    List<WheelItem> wheelThreeItems;
    @Override
    protected void onResume() {
        super.onResume();
        pointsText.setText(""+CommonMoneyHelper.getPoints());

    }

    /**
     * Adds the same amount to both the stored "point" total and "tempPoint", then redraws through
     * onResume. For example, with 120 points and tempPoint 30, addPoints(10) stores 130 and 40.
     */
    public void addPoints(int point){

        String tempPoint = String.valueOf(Integer.parseInt(CommonMoneyHelper.getTempPoints()) + point);
        CommonMoneyHelper.putString("point", String.valueOf(Integer.parseInt(CommonMoneyHelper.getPoints())+point));
        CommonMoneyHelper.putString("tempPoint", tempPoint);
        onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.slot_main_activity_layout);

        // Called before any CommonMoneyHelper value is read in this method.
        CommonMoneyHelper.initPreferences("UserData");

        offerLayout = findViewById(R.id.RL_Offer);
        closeImage = findViewById(R.id.ImgClose);
        pointsText = findViewById(R.id.tvPoints);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(createTitle(getResources().getString(R.string.app_name)));
        }

        random = new Random();

        // One player serves the whole activity: each spin starts it, and onDestroy releases it.
        mediaPlayer = MediaPlayer.create(this, R.raw.slot_level_pull);

        wheelOne = findViewById(R.id.wheel1);
        wheelTwo = findViewById(R.id.wheel2);
        wheelThree = findViewById(R.id.wheel3);

        wheelOneItems = new ArrayList<WheelItem>();
        wheelTwoItems = new ArrayList<WheelItem>();
        wheelThreeItems = new ArrayList<WheelItem>();

        // Each wheel gets four items whose slot type matches the wheel number and whose indexes 0
        // to 3 point into the drawable arrays.
        wheelOneItems.add(new SlotItemView(1, 0));
        wheelOneItems.add(new SlotItemView(1, 1));
        wheelOneItems.add(new SlotItemView(1, 2));
        wheelOneItems.add(new SlotItemView(1, 3));
        wheelOne.setSlotItems(wheelOneItems);

        wheelTwoItems.add(new SlotItemView(2, 0));
        wheelTwoItems.add(new SlotItemView(2, 1));
        wheelTwoItems.add(new SlotItemView(2, 2));
        wheelTwoItems.add(new SlotItemView(2, 3));
        wheelTwo.setSlotItems(wheelTwoItems);

        wheelThreeItems.add(new SlotItemView(3, 0));
        wheelThreeItems.add(new SlotItemView(3, 1));
        wheelThreeItems.add(new SlotItemView(3, 2));
        wheelThreeItems.add(new SlotItemView(3, 3));
        wheelThree.setSlotItems(wheelThreeItems);

        wheelOne.setNumberOfVisibleItems(2);
        wheelTwo.setNumberOfVisibleItems(2);
        wheelThree.setNumberOfVisibleItems(2);

        // Each listener only records the index its wheel stopped on; the scoring happens later, in
        // spinHandler.
        wheelOne.setScrollFinishedListener(new WheelView.ScrollFinishedListener() {
            @Override
            public void onScrollFinished(int selectedIndex) {
                wheelResult1 = selectedIndex;
            }
        });
        wheelTwo.setScrollFinishedListener(new WheelView.ScrollFinishedListener() {
            @Override
            public void onScrollFinished(int selectedIndex) {
                wheelResult2 = selectedIndex;
            }
        });
        wheelThree.setScrollFinishedListener(new WheelView.ScrollFinishedListener() {
            @Override
            public void onScrollFinished(int selectedIndex) {
                wheelResult3 = selectedIndex;
            }
        });

        spinButton = findViewById(R.id.spin);
        slotCountButton = findViewById(R.id.SlotCount);

        getMoreSlotLayout = findViewById(R.id.LL_GetMoreSlot);
        watchVideoAdsLayout = findViewById(R.id.llWatchVideoAds);

        watchVideoAdText = findViewById(R.id.tvWatchVideoAd);

        // The slot label is redrawn here, when the offer panel closes and when a spin's result
        // arrives. Spending or buying slots does not redraw it at once.
        slotCountButton.setText("Slot Left : " + CommonMoneyHelper.getSlotCount());

        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With zero slots the offer panel opens instead of a spin. A spin starts only
                // while the button text reads "Spin"; otherwise the wait dialog shows.
                if (Integer.parseInt(CommonMoneyHelper.getSlotCount())!=0){
                    if (spinButton.getText().toString().equals("Spin")){
                        mediaPlayer.start();
                        // The slot is spent before the wheels move. The button stays disabled
                        // until spinHandler handles message 0.
                        CommonMoneyHelper.putString("slot", String.valueOf(Integer.parseInt(CommonMoneyHelper.getSlotCount()) - 1));
                        spinButton.setEnabled(false);

                        // Each wheel draws 0 to 8 on its own, giving a first scroll argument of
                        // 8000 to 16000 in steps of 1000. For example, a draw of 3 gives 11000.
                        int value1 = random.nextInt(9);
                        wheelOne.scroll(8000 + (value1 * 1000), spinDuration);
                        int value2 = random.nextInt(9);
                        wheelTwo.scroll(8000 + (value2 * 1000), spinDuration);
                        int value3 = random.nextInt(9);
                        wheelThree.scroll(8000 + (value3 * 1000), spinDuration);

                        // Evaluate the result once all wheels have stopped
                        Message m = Message.obtain();
                        m.what = 0;
                        spinHandler.sendMessageDelayed(m, spinDuration + 1000);
                    }
                    else {
                        showWaitDialog();
                    }
                }
                else{
                    offerLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // On every tap, runs these steps in order: stores one more slot, shows a video ad through
        // ActivityLauncher, animates the text, then adds 10 points through addPoints.
        watchVideoAdsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.animateView(watchVideoAdsLayout);
                CommonMoneyHelper.playSound(R.raw.click);

                String temp = String.valueOf(Integer.parseInt(CommonMoneyHelper.getSlotCount()) + 1);

                CommonMoneyHelper.putString("slot", temp);
                ActivityLauncher.showVideoAd(SlotMainActivity.this);
                MainAppController.createTextAnimator(watchVideoAdsLayout, watchVideoAdText).start();

                addPoints(10);
            }
        });

        getMoreSlotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.animateView(getMoreSlotLayout);
                CommonMoneyHelper.playSound(R.raw.click);

                // Adds five slots and takes 50 points from the stored total in one tap, only while
                // the total holds at least 50 points.
                if (Integer.parseInt(CommonMoneyHelper.getPoints()) < 50) {
                    Toast.makeText(SlotMainActivity.this, "You need 50 points", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new slot count and points total appear once the offer panel is closed or a
                // spin finishes.
                String temp = String.valueOf(Integer.parseInt(CommonMoneyHelper.getSlotCount())+5);
                CommonMoneyHelper.putString("slot", temp);
                CommonMoneyHelper.putString("point", ""+(Integer.parseInt(CommonMoneyHelper.getPoints())-50));
                Toast.makeText(SlotMainActivity.this, "You Got 5 Slot", Toast.LENGTH_SHORT).show();
            }
        });

        // Hides the offer panel and redraws both the slot label and the points so that purchases
        // made in the panel become visible.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerLayout.setVisibility(View.GONE);
                slotCountButton.setText("Slot Left : "+CommonMoneyHelper.getSlotCount());
                onResume();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        // Converts 1 dp to pixels and rounds to nearest. At density 3.0 this is (int) 3.5 = 3 px,
        // which is used as the gap between reels.
        int padding = (int) (1 * getResources().getDisplayMetrics().density + 0.5f);

        int containerWidth = (screenWidth * 95) / 100;
        int containerHeight = (screenHeight * 45) / 100;
        // Three reels plus two gaps fill the container. On a 1080 by 2000 px screen the container
        // is 1026 by 900, and each reel is (1026 - 6) / 3 = 340 px wide.
        int wheelWidth = (containerWidth - (2 * padding)) / 3;

        // The cast requires the wheels to sit in a LinearLayout; otherwise a ClassCastException is
        // thrown. The params objects are edited in place.
        LinearLayout.LayoutParams wheelOneLayout = (LinearLayout.LayoutParams) wheelOne.getLayoutParams();
        wheelOneLayout.width = wheelWidth;
        wheelOneLayout.height = containerHeight;

        LinearLayout.LayoutParams wheelTwoLayout = (LinearLayout.LayoutParams) wheelTwo.getLayoutParams();
        wheelTwoLayout.width = wheelWidth;
        wheelTwoLayout.height = containerHeight;
        wheelTwoLayout.leftMargin = padding;

        LinearLayout.LayoutParams wheelThreeLayout = (LinearLayout.LayoutParams) wheelThree.getLayoutParams();
        wheelThreeLayout.width = wheelWidth;
        wheelThreeLayout.height = containerHeight;
        wheelThreeLayout.leftMargin = padding;

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated

        frameLayout = findViewById(R.id.rlFrame);
        mainFrameLayout = findViewById(R.id.rlMainFrame);
        likeImage = findViewById(R.id.imgLike);

        // The frame's height is derived from the width, not the screen height. At 1080 px wide the
        // frame is 1047 + 5 = 1052 by 486 px, centred in its parent.
        RelativeLayout.LayoutParams frameParam = new RelativeLayout.LayoutParams((width*97)/100+5, width*45/100);
        frameParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        frameLayout.setLayoutParams(frameParam);

        // The main frame takes 95% of the width and 50% of the height, for example 1026 by 1000 on
        // a 1080 by 2000 screen.
        RelativeLayout.LayoutParams frameMainParam = new RelativeLayout.LayoutParams((width*95)/100, (height*50)/100);
        frameMainParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainFrameLayout.setLayoutParams(frameMainParam);

        // Both sides and the top margin scale with width: at 1080 px this is 756 by 432 with a 108
        // px top margin, centred horizontally.
        RelativeLayout.LayoutParams likeImgParam = new RelativeLayout.LayoutParams((width*70)/100, width*40/100);
        likeImgParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        likeImgParam.setMargins(0, width*10/100, 0, 0);
        likeImage.setLayoutParams(likeImgParam);

        pointsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the points total opens EarnHistoryActivity with the string argument
                // "false".
                ActivityLauncher.openActivity(SlotMainActivity.this, EarnHistoryActivity.class,"false");
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A spin still turning, and its win dialog, are dropped once the screen is gone.
        spinHandler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }

    /**
     * Scores a finished spin when message 0 arrives. It refreshes the slot label and re-enables
     * the button, then checks three of a kind, then a pair on wheels one and two, then a pair on
     * wheels two and three; only the first branch that matches pays.
     */
    Handler spinHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                slotCountButton.setText("Slot Left : "+CommonMoneyHelper.getSlotCount());
                spinButton.setEnabled(true);
                // Only values 1 to 4 are compared. When wheels one and three match but the middle
                // wheel differs, no branch is taken and nothing is paid.
                if ((wheelResult1 == 1 && wheelResult2 == 1 && wheelResult3 == 1)
                    || (wheelResult1 == 2 && wheelResult2 == 2 && wheelResult3 == 2)
                    || (wheelResult1 == 3 && wheelResult2 == 3 && wheelResult3 == 3)
                    || (wheelResult1 == 4 && wheelResult2 == 4 && wheelResult3 == 4)) {

                    // Pays 66 to 80 points; for example, nextInt returning 9 gives 75. The amount
                    // goes to both "point" and "Extratemp", and the dialog opens one second later
                    // through the same handler.
                    int addPoint = new Random().nextInt(15) + 66;
                    CommonMoneyHelper.putString("point", ""+(Integer.parseInt(CommonMoneyHelper.getPoints())+addPoint));
                    CommonMoneyHelper.putString("Extratemp", String.valueOf(Integer.parseInt(CommonMoneyHelper.getValue("Extratemp")) + addPoint));
                    pointsText.setText(""+CommonMoneyHelper.getPoints());

                    spinHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showWinDialog(""+addPoint);
                        }
                    }, 1000);
                    showMatchResult(1);
                } else if ((wheelResult1 == 1 && wheelResult2 == 1)
                        || (wheelResult1 == 2 && wheelResult2 == 2)
                        || (wheelResult1 == 3 && wheelResult2 == 3)
                        || (wheelResult1 == 4 && wheelResult2 == 4)) {

                    // Pays 20 to 30 points for a pair on the first two wheels; for example,
                    // nextInt returning 4 gives 24.
                    int addPoint = new Random().nextInt(11) + 20;
                    CommonMoneyHelper.putString("point", ""+(Integer.parseInt(CommonMoneyHelper.getPoints())+addPoint));
                    CommonMoneyHelper.putString("Extratemp", String.valueOf(Integer.parseInt(CommonMoneyHelper.getValue("Extratemp")) + addPoint));
                    pointsText.setText(""+CommonMoneyHelper.getPoints());

                    spinHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showWinDialog(""+addPoint);
                        }
                    },1000 );
                    showMatchResult(2);
                }
                else if ((wheelResult3 == 1 && wheelResult2 == 1)
                        || (wheelResult3 == 2 && wheelResult2 == 2)
                        || (wheelResult3 == 3 && wheelResult2 == 3)
                        || (wheelResult3 == 4 && wheelResult2 == 4)) {

                    // Pays the same 20 to 30 range as the first pair and reports match code 3. It
                    // is reached only when the two earlier checks failed.
                    int addPoint = new Random().nextInt(11) + 20;
                    CommonMoneyHelper.putString("point", ""+(Integer.parseInt(CommonMoneyHelper.getPoints())+addPoint));
                    CommonMoneyHelper.putString("Extratemp", String.valueOf(Integer.parseInt(CommonMoneyHelper.getValue("Extratemp")) + addPoint));
                    pointsText.setText(""+CommonMoneyHelper.getPoints());

                    spinHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showWinDialog(""+addPoint);
                        }
                    },1000 );
                    showMatchResult(3);

                }

                // The button animation runs after every scored spin, whether it won or not.
                MainAppController.createViewAnimator(spinButton).start();

            }
        }
    };

    /**
     * Shows a dialog with a native ad loaded into its container; message is the point amount as
     * text. The dialog can't be cancelled, so only OK closes it, and when getScratchBySpin returns
     * "0" the text also promises a scratch card.
     */
    public void showWinDialog(String message) {

        CommonMoneyHelper.playSound(R.raw.dialog);
        final Dialog dialog = new Dialog(SlotMainActivity.this,
                R.style.PopupDialog);
        dialog.setContentView(R.layout.layout_dialog_spin_new);

        FrameLayout mNativeAdContainer = dialog.findViewById(R.id.NativeContainar);
        ImageView mImageView=dialog.findViewById(R.id.banner_layout);

        new AdLoader().loadNativeAd(SlotMainActivity.this,mNativeAdContainer,mImageView);

        ColorDrawable col=new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(col);
        dialog.setCancelable(false);
        dialog.show();

        TextView textDesc = dialog.findViewById(R.id.tvDescription);
        final Button okButton = dialog.findViewById(R.id.btnOk);

        if (CommonMoneyHelper.getScratchBySpin().equals("0")){
            textDesc.setText("You won " + message+" points, and get 1 scratch card!");
        }
        else {
            textDesc.setText("You won " + message + " points!");
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.playSound(R.raw.click);

                CommonMoneyHelper.animateView(okButton);
                dialog.dismiss();
            }
        });

    }

    /**
     * Shown when a spin is requested while the button text is not "Spin". Unlike the win dialog it
     * stays cancelable, and OK dismisses it.
     */
    public void showWaitDialog() {
        CommonMoneyHelper.playSound(R.raw.error);
        final Dialog dialog = new Dialog(SlotMainActivity.this,
                R.style.PopupDialog);
        dialog.setContentView(R.layout.layout_dialog_spin_timer);

        ColorDrawable col=new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(col);

        dialog.show();

        final Button okButton = dialog.findViewById(R.id.btnOk);
        TextView textDesc = dialog.findViewById(R.id.tvDescription);

        textDesc.setText("Please wait until 30 seconds to finish.");

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Wraps the whole title in a ClickableTitleSpan, from index 0 to its length.
     */
    public SpannableString createTitle(String title) {
        SpannableString s = new SpannableString(title);
        ClickableTitleSpan clickableTitleSpan = new ClickableTitleSpan(this);

        s.setSpan(clickableTitleSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * SlotItem View
     */
    class SlotItemView implements WheelItem {
        /**
         * Chooses the drawable array that getView uses: 1, 2 or 3. Any other value leaves the
         * image unset.
         */
        int slotType;
        /**
         * Index into the chosen array, 0 to 3. Any other value throws
         * ArrayIndexOutOfBoundsException in getView.
         */
        int itemIndex;

        public SlotItemView(int type, int itemIndex) {
            this.slotType = type;
            this.itemIndex = itemIndex;
        }

        @Override
        public View getView() {
            // Inflates a new item view on every call, without attaching it to a parent.
            LayoutInflater li = getLayoutInflater();
            View view = li.inflate(R.layout.slot_item_layout, null, false);
            ImageView iv = view.findViewById(R.id.itemImage);
            Resources res = getResources();

            if (slotType == 1) {
                iv.setImageResource(girlImages1[itemIndex]);
            } else if (slotType == 2) {
                iv.setImageResource(girlImages2[itemIndex]);
            } else if (slotType == 3) {
                iv.setImageResource(girlImages3[itemIndex]);
            }
            return view;
        }
    }

    /**
     * Match Result
     *
     * @param match
     */
    private void showMatchResult(int match) {
        Log.e("TAG", "MATCH" + match);

        // Maps match code 1, 2 or 3 to a name string. Any other code returns before any text is
        // built.
        int indexOfGirl = 0;
        Resources res = getResources();
        String girl;
        if (match == 1) {
            girl = res.getString(R.string.girl_one);
        } else if (match == 2) {
            girl = res.getString(R.string.girl_two);
        } else if (match == 3) {
            girl = res.getString(R.string.girl_three);
        } else {
            return;
        }

        // Formats the result template with the name, then finds the name's first occurrence,
        // searching from index 0, so that the spans cover exactly that name.
        String informText = String.format(res.getString(R.string.result_text), girl);
        indexOfGirl = informText.indexOf(girl, indexOfGirl);
        int lastIndex = indexOfGirl + girl.length();



        Spannable raw = new SpannableString(informText);
        // Colours the name and makes it 1.5 times the size of the surrounding text.
        raw.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_start_color)),
           indexOfGirl, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        raw.setSpan(new RelativeSizeSpan(1.5f), indexOfGirl, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }
}
