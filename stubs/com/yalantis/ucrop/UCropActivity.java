// Stand-in for the uCrop library's crop screen (com.yalantis.ucrop.UCropActivity): no UI, it crops
// the source image to the centred region of the asked ratio, scales it down to the max size,
// writes it to the destination and finishes with the result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    /**
     * The quality is always 90 here, unlike uCrop, which reads the compression-quality option from
     * the intent and only falls back to 90 when it is not set.
     */
    private static final int COMPRESSION_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Uri output = crop(getIntent());
            // The result carries only the output Uri, unlike uCrop, which also adds the crop
            // aspect ratio, the output image width and height, and the crop offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception | OutOfMemoryError e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    @SuppressWarnings("deprecation")
    private Uri crop(Intent intent) throws IOException {
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (source == null || destination == null) {
            throw new IllegalArgumentException("Both source and destination Uri are required");
        }
        Bitmap image;
        try (InputStream in = openInput(source)) {
            // The image is decoded at full size, and its EXIF orientation is never read, unlike
            // uCrop, which samples large images down on load and rotates them by their EXIF tag.
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) throw new IOException("Cannot decode image " + source);

        // The largest centred region with the asked ratio; no ratio keeps the whole image.
        int width = image.getWidth(), height = image.getHeight();
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        int cropWidth = width, cropHeight = height;
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if ((float) width / height > ratio) {
                cropWidth = Math.max(1, Math.min(width, Math.round(height * ratio)));
            } else {
                cropHeight = Math.max(1, Math.min(height, Math.round(width / ratio)));
            }
        }

        // Scaled down (never up) to fit inside the max result size on each limited side.
        int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_WIDTH, 0);
        int maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, 0);
        float scale = 1f;
        if (maxWidth > 0) scale = Math.min(scale, (float) maxWidth / cropWidth);
        if (maxHeight > 0) scale = Math.min(scale, (float) maxHeight / cropHeight);

        Bitmap result = Bitmap.createBitmap(image, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        if (scale < 1f) {
            int outWidth = Math.max(1, (int) (cropWidth * scale));
            int outHeight = Math.max(1, (int) (cropHeight * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(result, outWidth, outHeight, true);
            if (result != image && scaled != result) result.recycle();
            result = scaled;
        }

        String formatName = intent.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
        Bitmap.CompressFormat format = formatName == null
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(formatName);
        try (OutputStream out = openOutput(destination)) {
            if (!result.compress(format, COMPRESSION_QUALITY, out)) {
                throw new IOException("Cannot encode image as " + format);
            }
        } finally {
            if (result != image) result.recycle();
            image.recycle();
        }
        return destination;
    }

    private InputStream openInput(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return new FileInputStream(uri.getPath());
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) throw new FileNotFoundException("Cannot open " + uri);
        return in;
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create directory " + parent);
            }
            return new FileOutputStream(file);
        }
        OutputStream out = getContentResolver().openOutputStream(uri);
        if (out == null) throw new FileNotFoundException("Cannot open " + uri);
        return out;
    }
}
