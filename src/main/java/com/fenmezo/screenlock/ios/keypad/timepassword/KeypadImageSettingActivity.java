/*
 * Lets the user replace each of the ten digit-button images of the keypad with a cropped photo,
 * and reset all of them to the built-in drawables. A button tap goes to pickImage, which opens a
 * gallery picker when read-storage permission is held. The chosen Uri goes to startCrop, which
 * records the button index and launches UCrop, and onActivityResult passes the crop output to
 * saveCroppedImage. That method stores the file path under "image_" plus the index and redraws the
 * button through loadButtonImage. loadSavedImages uses the same routine for all ten buttons at
 * start-up and after a reset.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.yalantis.ucrop.UCrop;

import imagepicker.PermissionRequest;
import imagepicker.PermissionType;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.ImageUtils;

public class KeypadImageSettingActivity extends AdActivity {

    @BindView(R.id.button_1)
    ImageView btn1;
    @BindView(R.id.button_2)
    ImageView btn2;
    @BindView(R.id.button_3)
    ImageView btn3;
    @BindView(R.id.button_4)
    ImageView btn4;
    @BindView(R.id.button_5)
    ImageView btn5;
    @BindView(R.id.button_6)
    ImageView btn6;
    @BindView(R.id.button_7)
    ImageView btn7;
    @BindView(R.id.button_8)
    ImageView btn8;
    @BindView(R.id.button_9)
    ImageView btn9;
    @BindView(R.id.button_0)
    ImageView btn0;

    /**
     * Set in startCrop and read in saveCroppedImage. The crop result arrives later through
     * onActivityResult, so the index must be held here between the two calls, and is kept in the
     * saved state when the activity is recreated meanwhile.
     */
    private int selectedButtonIndex;

    /**
     * ButterKnife.bind runs before loadSavedImages because that method draws into the bound
     * ImageView fields. setSupportActionBar runs before getSupportActionBar, which would otherwise
     * return null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keypad_image_setting);

        setSupportActionBar(findViewById(R.id.toolbar));
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadSavedImages();
        loadBannerAd(findViewById(R.id.flAdsContainer));

        // The interstitial is loaded only when "is_ads_removed" is false and
        // MainActivity.adCounter is even. For example, a count of 0 or 2 loads it and a count of 1
        // or 3 does not.
        if (!preferences.getBoolean("is_ads_removed", false)) {
            if (MainActivity.adCounter % 2 == 0) {
                loadInterstitialAd();
            }
        }
    }

    /**
     * A missing key gives an empty string, which loadButtonImage maps to the button's default
     * drawable. Calling this after the keys are removed therefore restores the defaults.
     */
    private void loadSavedImages() {
        // Load images for buttons 0 to 9 from SharedPreferences
        loadButtonImage(preferences.getString("image_0", ""), btn0, R.drawable.b0);
        loadButtonImage(preferences.getString("image_1", ""), btn1, R.drawable.b1);
        loadButtonImage(preferences.getString("image_2", ""), btn2, R.drawable.b2);
        loadButtonImage(preferences.getString("image_3", ""), btn3, R.drawable.b3);
        loadButtonImage(preferences.getString("image_4", ""), btn4, R.drawable.b4);
        loadButtonImage(preferences.getString("image_5", ""), btn5, R.drawable.b5);
        loadButtonImage(preferences.getString("image_6", ""), btn6, R.drawable.b6);
        loadButtonImage(preferences.getString("image_7", ""), btn7, R.drawable.b7);
        loadButtonImage(preferences.getString("image_8", ""), btn8, R.drawable.b8);
        loadButtonImage(preferences.getString("image_9", ""), btn9, R.drawable.b9);
    }

    // Method to load image from a local file path, or fallback to default drawable
    private void loadButtonImage(String imageUriString, ImageView imageView, int fallbackDrawable) {
        // An empty path loads the fallback drawable resource itself, so both branches reach the
        // same masking in the target below. A non-empty string is loaded as a file path.
        RequestBuilder<Bitmap> requestBuilder = TextUtils.isEmpty(imageUriString) ? Glide.with(this)
                .asBitmap()
                .load(fallbackDrawable) : Glide.with(this)
                .asBitmap()
                .load(imageUriString);

        // The signature changes on every call, so Glide does not reuse a cached bitmap for the
        // same path. Each button's crop is always written to the same file name, so a cached entry
        // would keep showing the earlier crop. Placeholder and error both use the fallback
        // drawable. Every callback runs its bitmap through ImageUtils.applyMask with m9 and f9
        // before setting it. The two drawable callbacks cast to BitmapDrawable, so the fallback
        // resources must decode to bitmap drawables.
        requestBuilder.placeholder(fallbackDrawable).error(fallbackDrawable).signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable placeholder) {
                imageView.setImageBitmap(ImageUtils.applyMask(KeypadImageSettingActivity.this, ((BitmapDrawable) placeholder).getBitmap(), R.drawable.m9, R.drawable.f9));
            }

            @Override
            public void onLoadCleared(Drawable errorDrawable) {
                imageView.setImageBitmap(ImageUtils.applyMask(KeypadImageSettingActivity.this, ((BitmapDrawable) errorDrawable).getBitmap(), R.drawable.m9, R.drawable.f9));
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(ImageUtils.applyMask(KeypadImageSettingActivity.this, resource, R.drawable.m9, R.drawable.f9));
            }
        });
    }

    /**
     * Each digit button maps to the index used in its preference key and crop file name.
     * left_button clears all ten stored paths.
     */
    @OnClick({R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9, R.id.button_0, R.id.left_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_0:
                pickImage(0); // Pick image for button 0
                break;
            case R.id.button_1:
                pickImage(1); // Pick image for button 1
                break;
            case R.id.button_2:
                pickImage(2);
                break;
            case R.id.button_3:
                pickImage(3);
                break;
            case R.id.button_4:
                pickImage(4);
                break;
            case R.id.button_5:
                pickImage(5);
                break;
            case R.id.button_6:
                pickImage(6);
                break;
            case R.id.button_7:
                pickImage(7);
                break;
            case R.id.button_8:
                pickImage(8);
                break;
            case R.id.button_9:
                pickImage(9);
                break;
            case R.id.left_button:
                // Each remove is committed by its own apply. Afterwards loadSavedImages reads
                // empty strings and shows the b0 to b9 defaults.
                preferences.edit().remove("image_0").apply();  // Remove preference for image_0
                preferences.edit().remove("image_1").apply();  // Remove preference for image_1
                preferences.edit().remove("image_2").apply();  // Remove preference for image_2
                preferences.edit().remove("image_3").apply();  // Remove preference for image_3
                preferences.edit().remove("image_4").apply();  // Remove preference for image_4
                preferences.edit().remove("image_5").apply();  // Remove preference for image_5
                preferences.edit().remove("image_6").apply();  // Remove preference for image_6
                preferences.edit().remove("image_7").apply();  // Remove preference for image_7
                preferences.edit().remove("image_8").apply();  // Remove preference for image_8
                preferences.edit().remove("image_9").apply();  // Remove preference for image_9

                loadSavedImages();  // Reload images to reset to default state
                break;
        }
    }

    /**
     * When the permission is missing, this call only requests it and does not open the picker.
     */
    private void pickImage(int buttonIndex) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Permission is already granted, open image picker
            openImageSource(PermissionType.GALLERY, buttonIndex);
        } else {
            // Request permission
            requestStoragePermission();
        }
    }

    /**
     * Collects the permissions that are still missing and requests them with request code 1.
     * Nothing is requested when the permission is already held.
     */
    private void requestStoragePermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        List<String> listPermissionsNeeded = new ArrayList<>();

        String permission = permissions[0];
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(permission);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), 1);
        }
    }

    /**
     * Each Uri the picker request emits is passed to startCrop together with the button index
     * captured here.
     */
    private void openImageSource(PermissionType permissionType, int buttonIndex) {
        PermissionRequest.Companion
                .with(getSupportFragmentManager())
                .request(permissionType)
                .subscribe(new Consumer<Uri>() {
                    @Override
                    public void accept(Uri uri) throws Exception {
                        startCrop(uri, buttonIndex);
                    }
                });
    }

    /**
     * The index is stored before launching because the result comes back later through
     * onActivityResult, which does not carry it. The output file is named per button: index 3
     * writes cropped_info3.jpg in the app's external Pictures directory, overwriting any earlier
     * crop for that button. The result is square, at most 200 by 200 pixels, and JPEG-compressed.
     */
    private void startCrop(Uri imageUri, int buttonIndex) {
        selectedButtonIndex = buttonIndex;

        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

        UCrop.of(imageUri, Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cropped_info" + buttonIndex + ".jpg"))).withAspectRatio(1, 1).withMaxResultSize(200, 200).withOptions(options).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop request is saved. An error result shows a toast whatever the
        // request code, and a cancelled crop does nothing.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri uri = UCrop.getOutput(data);
            if (uri != null) {
                saveCroppedImage(uri);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_button_index", selectedButtonIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent, which selects button 0.
        selectedButtonIndex = savedInstanceState.getInt("selected_button_index");
    }

    /**
     * Converts the file Uri to an absolute path, stores it under the key for the selected button
     * and reloads only that button. For example, with selectedButtonIndex 7 the path goes to
     * "image_7" and btn7 is redrawn with b7 as fallback. An index outside 0 to 9 matches no case,
     * so nothing is stored and apply commits an empty edit.
     */
    private void saveCroppedImage(Uri croppedImageUri) {
        SharedPreferences.Editor editor = preferences.edit();
        File croppedImageFile = new File(croppedImageUri.getPath());
        String croppedImagePath = croppedImageFile.getAbsolutePath();
        Log.e("cropped url", croppedImagePath + "   " + selectedButtonIndex);

        switch (selectedButtonIndex) {
            case 0:
                editor.putString("image_0", croppedImagePath);
                loadButtonImage(croppedImagePath, btn0, R.drawable.b0);
                break;
            case 1:
                editor.putString("image_1", croppedImagePath);
                loadButtonImage(croppedImagePath, btn1, R.drawable.b1);
                break;
            case 2:
                editor.putString("image_2", croppedImagePath);
                loadButtonImage(croppedImagePath, btn2, R.drawable.b2);
                break;
            case 3:
                editor.putString("image_3", croppedImagePath);
                loadButtonImage(croppedImagePath, btn3, R.drawable.b3);
                break;
            case 4:
                editor.putString("image_4", croppedImagePath);
                loadButtonImage(croppedImagePath, btn4, R.drawable.b4);
                break;
            case 5:
                editor.putString("image_5", croppedImagePath);
                loadButtonImage(croppedImagePath, btn5, R.drawable.b5);
                break;
            case 6:
                editor.putString("image_6", croppedImagePath);
                loadButtonImage(croppedImagePath, btn6, R.drawable.b6);
                break;
            case 7:
                editor.putString("image_7", croppedImagePath);
                loadButtonImage(croppedImagePath, btn7, R.drawable.b7);
                break;
            case 8:
                editor.putString("image_8", croppedImagePath);
                loadButtonImage(croppedImagePath, btn8, R.drawable.b8);
                break;
            case 9:
                editor.putString("image_9", croppedImagePath);
                loadButtonImage(croppedImagePath, btn9, R.drawable.b9);
                break;
        }

        // loadButtonImage uses its path argument rather than the preference, so applying the edit
        // after the reload does not change the image shown.
        editor.apply();
    }

    /**
     * Back, and the toolbar's home arrow, both lead to showInterstitialAd.
     */
    @Override
    public void onBackPressed() {
        showInterstitialAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The home arrow is routed through onBackPressed so it takes the same path as the back
        // key. The item is still passed to super afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
