/*
 * Shows the profile values held in CommonMoneyHelper: name, mobile, email, points, referral code
 * and picture. It also offers buttons to share or copy the referral code and to open the wallet,
 * history and edit screens. onCreate binds the views once, fills them and wires the click
 * listeners; onResume fills them again on every return. This screen only reads the store, while
 * User_Detail writes to it through putString, so the edit screen and this one meet only through
 * CommonMoneyHelper.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.EarnHistoryActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import unnamed.ActivityLauncher;
import unnamed.AdLoader;

public class ProfileActivity extends AppCompatActivity
{
    /**
     * Static, so every instance shares the one string. It is rebuilt from scratch on each share
     * tap.
     */
    static String shareMessage;
    TextView userNameView;
    TextView mobileView;
    TextView emailView;
    TextView balanceView;
    TextView referralView;
    CircleImageView profileImage;
    /**
     * Set only when the copy button is tapped, just before it is placed on the clipboard.
     */
    String referralCode;

    /**
     * onCreate does not run again when the user comes back from another screen, so the fields and
     * the picture are read again here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The lifecycle runs onCreate before the first onResume, so the view fields are already
        // bound here. On first start the views are therefore filled twice, once from each method.
        populateData();

        if(CommonMoneyHelper.getProfileBitmap() !=null)
        {
            profileImage.setImageBitmap(CommonMoneyHelper.getProfileBitmap());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profile);
        ActivityLauncher.setUpScreen(this);
        ActivityLauncher.completeScreenSetup(this);

        // Each ad frame gets its own AdLoader instance, with ad_view and ad_view1 handed over
        // separately together with this activity.
        FrameLayout ads = findViewById(R.id.ad_view);
        AdLoader adloader = new AdLoader();
        adloader.showAd(this, ads);

        FrameLayout ads1 = findViewById(R.id.ad_view1);
        AdLoader adloader1 = new AdLoader();
        adloader1.showAd(this, ads1);

        LinearLayout ads2 = findViewById(R.id.AdLinear);

        // bindViews must come first because populateData and the later onResume use the fields it
        // sets. setupClickListeners looks its views up by id, so it needs only setContentView to
        // have run.
        bindViews();
        populateData();
        setupClickListeners();
    }

    private void setupClickListeners()
    {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.imgShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at tap time, so it carries the referral code current at that moment.
                // getPackageName makes the store link match whatever package this build is
                // installed under.
                shareMessage = "Hello Friends, "+ getString(R.string.app_name) +" is Earning app with Rupee and Dollar Both and Also Earn with PayTm, PayPal Keep Share With Your Friend/Relative/AnyOne to Fast Earning. Thank You " +  " \n Url : "  + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n Referral Code : " + CommonMoneyHelper.getReferralCode();

                // createChooser makes the system show the app picker on every share rather than
                // reusing a remembered default handler.
                Intent in = new Intent(Intent.ACTION_SEND);
                in.setType("text/plain");
                in.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                in.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(in, "Share Via"));
            }
        });
        findViewById(R.id.imgCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.playSound(R.raw.click);
                referralCode = CommonMoneyHelper.getReferralCode();

                // Below API 11 only android.text.ClipboardManager exists; from 11 on, the ClipData
                // path is used. Both branches copy the same code and show the same toast.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(referralCode);
                    Toast.makeText(ProfileActivity.this, "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // "Text Label" is only the clip's description; referralCode alone becomes the
                    // copied text.
                    android.content.ClipData clip = android.content.ClipData.newPlainText("Text Label",referralCode);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(ProfileActivity.this, "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.walletAc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.playSound(R.raw.click);
                // Each navigation button plays the click sound first, then opens its target
                // through ActivityLauncher.openActivity with the same "false" argument.
                ActivityLauncher.openActivity(ProfileActivity.this, EarnUpado_Home.class, "false");
            }
        });
        findViewById(R.id.wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.playSound(R.raw.click);
                ActivityLauncher.openActivity(ProfileActivity.this, EarnHistoryActivity.class, "false");
            }
        });

        findViewById(R.id.EditProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMoneyHelper.playSound(R.raw.click);
                ActivityLauncher.openActivity(ProfileActivity.this,User_Detail.class, "false");
            }
        });

    }
    /**
     * Must follow setContentView, because before that findViewById finds nothing in
     * fragment_profile and every field would be null.
     */
    private void bindViews()
    {
        userNameView = findViewById(R.id.user_name);
        mobileView = findViewById(R.id.MobileNo);
        emailView = findViewById(R.id.Emailid);
        balanceView = findViewById(R.id.TotalBalance);
        referralView = findViewById(R.id.txt_referal);
        profileImage = findViewById(R.id.imgProfile);
    }

    /**
     * Fills the views from CommonMoneyHelper. It must run after bindViews.
     */
    private void populateData()
    {
        mobileView.setText(CommonMoneyHelper.getMobile());
        emailView.setText(CommonMoneyHelper.getEmail());
        balanceView.setText(CommonMoneyHelper.getPoints());
        referralView.setText(CommonMoneyHelper.getReferralCode());
        userNameView.setText(CommonMoneyHelper.getName());

        // With no stored bitmap, the image view keeps whatever the layout or an earlier call put
        // there.
        if(CommonMoneyHelper.getProfileBitmap() !=null)
          {
              profileImage.setImageBitmap(CommonMoneyHelper.getProfileBitmap());
          }
    }
}
