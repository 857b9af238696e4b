/*
 * Lets the user choose a name and a photo to show and stores them in default SharedPreferences
 * under "my_name", "my_image_url" and "image_style", where an empty string means that item is off.
 * Tapping the image row either clears the stored photo or, if storage read permission is held,
 * opens a gallery pick. The picked Uri goes to UCrop for a square crop, and the cropped file's
 * path is saved when onActivityResult reports success. refreshOwnerImage saves the chosen shape,
 * reloads the saved file with Glide and draws it through that shape's mask; it runs on creation,
 * on each shape change and after each crop.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.textfield.TextInputEditText;
import com.yalantis.ucrop.UCrop;

import app.ui.ImageUtils;
import imagepicker.PermissionRequest;
import imagepicker.PermissionType;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * preferences, loadBannerAd, loadInterstitialAd and showInterstitialAd are not declared in this
 * class and are inherited from AdActivity's hierarchy.
 */
public class OwnerInfoActivity extends AdActivity {
    /**
     * ButterKnife.bind fills these fields in onCreate; they are null before that call.
     */
    @BindView(R.id.et_ownerName)
    TextInputEditText etOwnerName;

    @BindView(R.id.sc_show_my_name)
    SwitchCompat scMyName;

    @BindView(R.id.sc_show_image)
    SwitchCompat scShowImage;

    @BindView(R.id.content)
    LinearLayout llContent;

    @BindView(R.id.ivOwnerImage)
    ImageView ownerImage;

    @BindView(R.id.rg_image_shape)
    RadioGroup rgImageShape;

    /**
     * Saves shapeId as "image_style" before the load, so the switch in the Glide callback reads
     * the same value back. If nothing in the group is checked, getCheckedRadioButtonId returns -1,
     * which is stored and falls to the default circular mask.
     */
    private void refreshOwnerImage(int shapeId) {
        preferences.edit().putInt("image_style", shapeId).apply();

        // The content area is shown only while an image path is stored, but the load below runs in
        // both cases.
        if (!TextUtils.isEmpty(preferences.getString("my_image_url", ""))) {
            llContent.setVisibility(View.VISIBLE);
        } else {
            llContent.setVisibility(View.GONE);
        }

        // A fresh signature keeps Glide from serving the previously cropped image from its cache
        Glide.with(OwnerInfoActivity.this)
                .asBitmap()
                .load(new File(preferences.getString("my_image_url", "")))
                .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        // Each shape passes its own pair of drawables to ImageUtils.applyMask. The
                        // default branch also covers any id that matches no shape.
                        switch (preferences.getInt("image_style", R.id.rb_circular)) {
                            case R.id.rb_circular:
                            default:
                                ownerImage.setImageBitmap(ImageUtils.applyMask(OwnerInfoActivity.this, resource, R.drawable.m9, R.drawable.f9));
                                break;
                            case R.id.rb_rounded:
                                ownerImage.setImageBitmap(ImageUtils.applyMask(OwnerInfoActivity.this, resource, R.drawable.m2, R.drawable.f2));
                                break;
                            case R.id.rb_heart:
                                ownerImage.setImageBitmap(ImageUtils.applyMask(OwnerInfoActivity.this, resource, R.drawable.m3, R.drawable.f3));
                                break;
                            case R.id.rb_star:
                                ownerImage.setImageBitmap(ImageUtils.applyMask(OwnerInfoActivity.this, resource, R.drawable.m1, R.drawable.f1));
                                break;
                        }
                    }
                });

    }

    /**
     * The output file has a fixed name in the app's external Pictures folder, so each crop
     * overwrites the last one and the path never changes. That is why refreshOwnerImage needs the
     * time-based Glide signature.
     */
    private void startCrop(Uri uri) {
        UCrop.Options options = new UCrop.Options();

        options.setToolbarColor(ContextCompat.getColor(OwnerInfoActivity.this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(OwnerInfoActivity.this, R.color.colorPrimaryDark));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

        // The crop is locked to a 1:1 ratio and capped at 400 by 400 pixels. UCrop reports back
        // through onActivityResult with UCrop.REQUEST_CROP.
        UCrop.of(uri, Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "+cropped_info.jpg")))
                .withAspectRatio(1, 1)
                .withMaxResultSize(400, 400)
                .withOptions(options)
                .start(OwnerInfoActivity.this);
    }

    /**
     * Requests only the permissions not yet granted, under request code 1, and does nothing if all
     * are held. It does not open the picker, so the user has to tap the image row again after
     * granting.
     */
    private void requestStoragePermission() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        List<String> missingPermissions = new ArrayList<>();

        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(this, permission);

            if (result != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        if (!missingPermissions.isEmpty()) {
            String[] requestPermissions = new String[missingPermissions.size()];
            requestPermissions = missingPermissions.toArray(requestPermissions);
            ActivityCompat.requestPermissions(this, requestPermissions, 1);
        }
    }

    private void pickImage(PermissionType from) {
        // PermissionRequest emits the picked Uri to the Consumer, which passes it straight to
        // startCrop; the only call here uses PermissionType.GALLERY.
        PermissionRequest.Companion.with(getSupportFragmentManager()).request(from).subscribe(new Consumer<Uri>() {
            @Override
            public void accept(Uri uri) throws Exception {
                startCrop(uri);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful crop changes state. A crop error shows a toast whatever the request
        // code, and any other result, such as a cancelled crop, changes nothing.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                // scShowImage has no listener in this class, so setting it here only updates what
                // the switch shows.
                scShowImage.setChecked(true);
                SharedPreferences.Editor editor = preferences.edit();
                Log.e("cropped url", new File(resultUri.getPath()).getAbsolutePath());
                editor.putString("my_image_url", new File(resultUri.getPath()).getAbsolutePath());
                editor.apply();


                rgImageShape.setVisibility(View.VISIBLE);

                llContent.setVisibility(View.VISIBLE);

                // Passes the currently checked shape so that the new image is drawn with it
                // straight away.
                refreshOwnerImage(rgImageShape.getCheckedRadioButtonId());
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * super.onBackPressed is not called here, so whether the screen closes depends on
     * showInterstitialAd.
     */
    @Override
    public void onBackPressed() {
        showInterstitialAd();
    }

    /**
     * Each row toggles its switch. A checked switch means a value is stored, and tapping clears
     * it; an unchecked switch starts setting the value.
     */
    @OnClick({R.id.ll_my_image, R.id.ll_my_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_my_image:
                if (scShowImage.isChecked()) {
                    preferences.edit().putString("my_image_url", "").apply();
                    scShowImage.setChecked(false);
                    rgImageShape.setVisibility(View.GONE);
                    llContent.setVisibility(View.GONE);
                } else {
                    // If permission is missing, the request is made and nothing else happens on
                    // this tap.
                    int permissionCheck = ContextCompat.checkSelfPermission(OwnerInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        pickImage(PermissionType.GALLERY);
                    } else {
                        requestStoragePermission();
                    }
                }
                break;

            case R.id.ll_my_name:
                if (scMyName.isChecked()) {
                    preferences.edit().putString("my_name", "").apply();
                    scMyName.setChecked(false);
                } else if (etOwnerName.getText().toString().length() == 0) {
                    Toast.makeText(this, R.string.please_enter_your_name, Toast.LENGTH_SHORT).show();
                } else {
                    preferences.edit().putString("my_name", etOwnerName.getText().toString()).apply();
                    scMyName.setChecked(true);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Binding has to follow setContentView so that the annotated views exist.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Typeface face = Typeface.createFromAsset(getAssets(), "san_francisco_thin.ttf");

        etOwnerName.setTypeface(face);

        // Each switch's state comes from whether its stored string is non-empty, and the cursor is
        // placed after the restored name.
        scMyName.setChecked(preferences.getString("my_name", "").length() > 0);
        etOwnerName.setText(preferences.getString("my_name", ""));
        etOwnerName.setSelection(preferences.getString("my_name", "").length());
        scShowImage.setChecked(preferences.getString("my_image_url", "").length() > 0);
        rgImageShape.setVisibility(scShowImage.isChecked() ? View.VISIBLE : View.GONE);

        scMyName.setTypeface(face);
        scShowImage.setTypeface(face);

        // Every child of the group is cast to AppCompatRadioButton, so a child of any other type
        // would throw here.
        for (int i = 0; i < rgImageShape.getChildCount(); i++) {
            ((AppCompatRadioButton) rgImageShape.getChildAt(i)).setTypeface(face);
        }

        int checkedId = preferences.getInt("image_style", R.id.rb_circular);

        // The saved shape is checked before the listener is attached, so restoring it does not
        // trigger a refresh. The explicit call after the listener draws the image once.
        rgImageShape.check(checkedId);

        rgImageShape.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                refreshOwnerImage(rgImageShape.getCheckedRadioButtonId());
            }
        });

        refreshOwnerImage(rgImageShape.getCheckedRadioButtonId());

        loadBannerAd(findViewById(R.id.flAdsContainer));

        // The interstitial loads only when ads are not removed and MainActivity.adCounter is even;
        // with a counter of 3, for example, none is loaded.
        if (!preferences.getBoolean("is_ads_removed", false) && (MainActivity.adCounter % 2 == 0)) {
            loadInterstitialAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow gets the same ad-first back handling as the system back action,
        // and the item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
