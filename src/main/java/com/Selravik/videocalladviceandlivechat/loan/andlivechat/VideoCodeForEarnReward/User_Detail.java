/*
 * Edits name, mobile, email and picture, with each field prefilled from CommonMoneyHelper. Tapping
 * the picture opens the gallery picker, and onActivityResult shows the chosen image in the view.
 * Save reads the image back from the view and Base64-encodes it through
 * SadiActivity.encodeBitmapToBase64. It stores the image with the three texts and then closes the
 * screen. ProfileActivity rereads the store in its onResume.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoCodeForEarnReward;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.CommonMoneyHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import unnamed.ActivityLauncher;

/**
 * Edit screen for name, mobile, email and picture. The values are written through putString only
 * when the email is non-empty.
 */
public class User_Detail extends SadiActivity
{
    EditText nameEdit;
    EditText mobileEdit;
    EditText emailEdit;

    ImageView backButton;
    ImageView saveButton;
    CircleImageView profileImage;

    /**
     * Filled only at save time from the edit fields; nothing else reads them.
     */
    String mobile;
    String name;
    String email;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_mahiti);
        ActivityLauncher.setUpScreen(this);
        ActivityLauncher.completeScreenSetup(this);

        RelativeLayout ads1 = findViewById(R.id.ad_view);

        backButton = findViewById(R.id.back);
        saveButton = findViewById(R.id.btnsave);
        profileImage = findViewById(R.id.profile_image);
        nameEdit = findViewById(R.id.name);
        mobileEdit = findViewById(R.id.mobnum);
        emailEdit = findViewById(R.id.email);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // Without a stored bitmap the view keeps the layout's drawable, and save later reads the
        // picture from that.
        if(CommonMoneyHelper.getProfileBitmap() != null)
        {
            profileImage.setImageBitmap(CommonMoneyHelper.getProfileBitmap());
        }

        nameEdit.setText(CommonMoneyHelper.getName());
        mobileEdit.setText(CommonMoneyHelper.getMobile());
        emailEdit.setText(CommonMoneyHelper.getEmail());

        profileImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CommonMoneyHelper.playSound(R.raw.click);
                Intent getImage = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 selects the second case in onActivityResult.
                startActivityForResult(getImage, 1);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picture comes from whatever the view shows at that moment: the stored
                // bitmap, a picked image or the layout default. That drawable must be a
                // BitmapDrawable for this cast.
                Bitmap bitmap = ((BitmapDrawable)profileImage.getDrawable()).getBitmap();
                name = nameEdit.getText().toString();
                email = emailEdit.getText().toString();
                mobile = mobileEdit.getText().toString();

                if (!email.equals("") && !email.equals(null))
                {
                    // The picture is written first, under key "photo", and is re-encoded as PNG on
                    // every save even when unchanged.
                    CommonMoneyHelper.putString("photo",encodeBitmapToBase64(bitmap));
                    CommonMoneyHelper.putString("name",name);
                    CommonMoneyHelper.putString("mobile",mobile);
                    CommonMoneyHelper.putString("email",email);

                    // Closing after the writes means the previous screen's onResume already sees
                    // the new values.
                    onBackPressed();
                }
                else
                {
                    // Nothing is stored on this path, and the screen stays open.
                    emailEdit.setError("Please Enter Email Id");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image arrives as a content Uri, which setImageURI decodes into the view for the
        // next save. A cancelled pick, which does not return RESULT_OK, leaves the picture as it
        // was.
        switch (requestCode)
        {
            case 0:
            if (resultCode == RESULT_OK)
            {
                Uri selectedImage = data.getData();
                profileImage.setImageURI(selectedImage);

            }
            break;
            case 1:
            if (resultCode == RESULT_OK)
            {
                Uri selectedImage = data.getData();
                profileImage.setImageURI(selectedImage);

            }
            break;
        }
    }

}
