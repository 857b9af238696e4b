// Stand-in for the Rx image-picker library: PermissionRequest.Companion.with(fm).request(type) opens
// the system gallery or camera and emits the picked image's Uri as an RxJava 2 Observable.
package imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class PermissionRequest {
    /** Tag of the headless fragment that starts the picker and receives its result. */
    public static final String FRAGMENT_TAG = "imagepicker.PermissionRequest";

    /** Reached from Java as PermissionRequest.Companion.with(fm), as from a Kotlin companion object. */
    public static final Companion Companion = new Companion();

    private final FragmentManager fragmentManager;

    private PermissionRequest(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public static final class Companion {
        private Companion() {
        }

        public PermissionRequest with(FragmentManager fragmentManager) {
            return new PermissionRequest(fragmentManager);
        }
    }

    /**
     * On subscribe, opens the gallery (ACTION_GET_CONTENT, image/*) or the camera
     * (ACTION_IMAGE_CAPTURE). Emits the picked Uri, or a file Uri of the camera picture saved as a
     * JPEG in the cache dir, then completes; a cancelled or failed pick only completes.
     */
    public Observable<Uri> request(PermissionType type) {
        return Observable.create(emitter -> {
            PickerFragment fragment = (PickerFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new PickerFragment();
                fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
            }
            PickerFragment picker = fragment;
            int requestCode = picker.pick(type, emitter);
            emitter.setCancellable(() -> picker.pending.remove(requestCode));
        });
    }

    /** Headless fragment: one started picker per request code, answered to its emitter. */
    public static class PickerFragment extends Fragment {
        final SparseArray<Pending> pending = new SparseArray<>();
        private int nextRequestCode = 1;

        @SuppressWarnings("deprecation")
        int pick(PermissionType type, ObservableEmitter<Uri> emitter) {
            int requestCode = nextRequestCode++ & 0xFFFF;
            Intent intent = type == PermissionType.CAMERA
                    ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            pending.put(requestCode, new Pending(type, emitter));
            try {
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                // No picker app: nothing is picked, as when the pick is cancelled.
                pending.remove(requestCode);
                emitter.onComplete();
            }
            return requestCode;
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            Pending request = pending.get(requestCode);
            if (request == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            pending.remove(requestCode);
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    Uri uri = request.type == PermissionType.CAMERA ? saveCameraPicture(data) : data.getData();
                    if (uri != null) request.emitter.onNext(uri);
                } catch (IOException e) {
                    // An unsaved camera picture counts as no picture.
                }
            }
            request.emitter.onComplete();
        }

        @SuppressWarnings("deprecation")
        private Uri saveCameraPicture(Intent data) throws IOException {
            Bundle extras = data.getExtras();
            Bitmap picture = extras == null ? null : (Bitmap) extras.getParcelable("data");
            if (picture == null) return null;
            File file = File.createTempFile("camera_", ".jpg", requireContext().getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                if (!picture.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("Cannot save camera picture to " + file);
                }
            }
            return Uri.fromFile(file);
        }
    }

    static final class Pending {
        final PermissionType type;
        final ObservableEmitter<Uri> emitter;

        Pending(PermissionType type, ObservableEmitter<Uri> emitter) {
            this.type = type;
            this.emitter = emitter;
        }
    }
}
