/*
 * Reads the points again each time the screen comes to the front, so a change made on another
 * screen shows on return.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;

/** Wallet screen: shows the stored points, with a back arrow in the header. */
public class EarnUpado_Home extends AppCompatActivity {
    private TextView pointsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shared_earn_upado_home);
        pointsView = findViewById(R.id.tvWalletPoints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header and the points are refreshed on every resume. pointsView is always set by
        // then, because onCreate runs before the first onResume.
        CommonMoneyHelper.setupHeader(this, getString(R.string.shared_wallet_title), true);
        pointsView.setText(CommonMoneyHelper.getPoints());
    }
}
