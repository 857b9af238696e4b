/*
 * Collects lock-screen helpers: loading a file image through Glide and cutting it to a shape,
 * choosing battery and signal icons from raw levels, formatting the current time and reading the
 * system status bar height. loadMaskedImage picks a mask and frame drawable pair from the selected
 * radio id and passes the decoded bitmap to applyMask, which composites the result on a 200×200
 * canvas. getSignalLevel reduces a raw GSM value to 0–4, and getSignalIcon maps that level to a
 * drawable.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.fenmezo.screenlock.ios.keypad.timepassword.R;
import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {

  public static void loadMaskedImage(int maskId, final String imagePath, final ImageView imageView) {
    Log.e("imageUrl", imagePath);
    // The signature is the current time, so every call gets a new cache key and the file is
    // decoded again, which picks up a file rewritten under the same path.
    Glide.with(imageView.getContext())
        .asBitmap().load(new File(imagePath))
        .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
        .into(new CustomTarget<Bitmap>() {

          @Override
          public void onLoadFailed(Drawable drawable) {
            super.onLoadFailed(drawable);
            Log.e("imageUrl3", imagePath);
          }

          @Override
          public void onLoadCleared(Drawable placeholder) {
            Log.e("imageUrl2", imagePath);
          }



          @Override
          public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            Log.e("imageUrl1", imagePath);
            int masksId = R.drawable.m9;
            int maskFrameId = R.drawable.f9;
            // Any id other than these three shapes keeps the m9/f9 default pair.
            switch (maskId) {
              case R.id.rb_heart:
                masksId = R.drawable.m3;
                maskFrameId = R.drawable.f3;
                break;
              case R.id.rb_rounded:
                masksId = R.drawable.m2;
                maskFrameId = R.drawable.f2;
                break;
              case R.id.rb_star:
                masksId = R.drawable.m1;
                maskFrameId = R.drawable.f1;
                break;
            }
            imageView.setImageBitmap(applyMask(imageView.getContext(), bitmap, masksId, maskFrameId));
          }
        });
  }

  public static Bitmap applyMask(Context context, Bitmap bitmap, int maskId, int maskFrameId) {
    Bitmap mask = BitmapFactory.decodeResource(context.getResources(), maskId);
    // Both images are stretched to 200×200 without keeping their aspect ratio, so mask and photo
    // line up pixel for pixel.
    mask = Bitmap.createScaledBitmap(mask, 200, 200, false);
    bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, false);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    Bitmap result = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    Canvas mCanvas = new Canvas(result);
    mCanvas.drawBitmap(mask, 0, 0, paint);
    // SRC_IN keeps the photo only where the mask has already drawn opaque pixels, so the photo
    // takes on the mask's shape.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    mCanvas.drawBitmap(bitmap, 0, 0, paint);

    Bitmap maskFrame =
        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
            maskFrameId), 200, 200, false);
    // The frame is drawn last, with no paint, on top of the masked photo.
    mCanvas.drawBitmap(maskFrame, 0, 0, null);
    return result;
  }

  public static int getBatteryIcon(int power, int isPlugin) {
    Log.e("level", power + "");
    // Any nonzero isPlugin selects the z icon set. Example: power 74 fails the 90 and 75 checks
    // but passes 60, giving battery4.
    if (isPlugin == 0) {
      if (power >= 90) {
        return R.drawable.battery6;
      } else if (power >= 75) {
        return R.drawable.battery5;
      } else if (power >= 60) {
        return R.drawable.battery4;
      } else if (power >= 45) {
        return R.drawable.battery3;
      } else if (power >= 30) {
        return R.drawable.battery2;
      } else {
        return R.drawable.battery1;
      }
    } else {
      if (power >= 90) {
        return R.drawable.battery6z;
      } else if (power >= 75) {
        return R.drawable.battery5z;
      } else if (power >= 60) {
        return R.drawable.battery4z;
      } else if (power >= 45) {
        return R.drawable.battery3z;
      } else if (power >= 30) {
        return R.drawable.battery2z;
      } else {
        return R.drawable.battery1z;
      }
    }
  }

  public static String formatNow(String pattern) {
    Calendar cal = Calendar.getInstance(Locale.getDefault());
    Date now = cal.getTime();
    return new SimpleDateFormat(pattern, Locale.getDefault()).format(now);
  }

  public static int getSignalIcon(int level) {
    int resId;
    // Level 1, and any value outside 0–4, falls through to the poor icon.
    switch (level) {
      case 0:
        resId = R.drawable.signal_none;
        break;
      case 2:
        resId = R.drawable.signal_moderate;
        break;
      case 3:
        resId = R.drawable.signal_good;
        break;
      case 4:
        resId = R.drawable.signal_great;
        break;
      default:
        resId = R.drawable.signal_poor;
        break;
    }
    return resId;
  }

  public static int getSignalLevel(int level) {
    // 99 is grouped with 0–2 as no signal, and negative values also give 0. Example: 7 is below 8
    // but at least 5, so it gives level 2.
    if (level <= 2 || level == 99) {
      return 0;
    } else if (level >= 12) {
      return 4;
    } else if (level >= 8) {
      return 3;
    } else if (level >= 5) {
      return 2;
    } else {
      return 1;
    }
  }

  public static int getStatusBarHeight(Context context) {
    int result = 0;
    // Looks up the platform's own status_bar_height dimen by name; 0 is returned when it is not
    // found.
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = context.getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }
}
