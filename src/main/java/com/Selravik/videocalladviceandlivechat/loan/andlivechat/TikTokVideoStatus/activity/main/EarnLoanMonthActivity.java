/*
 * Shows the reward_loan_month layout and registers a click listener on its eminext image; it has
 * no other logic.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.Selravik.videocalladviceandlivechat.R;

public class EarnLoanMonthActivity extends AppCompatActivity {
    ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_loan_month);
        backImage = findViewById(R.id.eminext);
        backImage.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
            }
        });
    }
}
