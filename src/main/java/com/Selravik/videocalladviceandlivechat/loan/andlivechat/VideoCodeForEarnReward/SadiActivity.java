/*
 * Base activity whose onCreate adds nothing of its own, plus a static helper that turns a Bitmap
 * into a Base64 string. User_Detail uses the helper to store the profile picture.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;

public class SadiActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    /**
     * Compresses to lossless PNG, where the quality value of 100 has no effect, then encodes with
     * Base64.DEFAULT, which breaks lines every 76 characters. A null bitmap throws here.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        String encodedImage = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        Log.d("Image Log:", encodedImage);
        return encodedImage;
    }
}
