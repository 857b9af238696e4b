// Stand-in for the Rx runtime-permission helper library (an RxPermissions-style helper): asks for
// Android runtime permissions and reports the answers as RxJava 2 Observables.
package permissions;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class PermissionHelper {
    /** Tag of the headless fragment that makes the platform request and receives its answer. */
    public static final String FRAGMENT_TAG = "permissions.PermissionHelper";

    private final FragmentActivity activity;

    /** Only stores the activity, so it can be built in a field initialiser before onCreate. */
    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits true once if every permission is granted, else false, then completes. Permissions
     * already held answer at once on subscribe; the others are asked together and answer when the
     * platform's result comes back.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            RequestFragment fragment = fragment();
            int requestCode = fragment.ask(missing.toArray(new String[0]), emitter);
            emitter.setCancellable(() -> fragment.pending.remove(requestCode));
        });
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RequestFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment: one platform request per request code, answered to its emitter. */
    public static class RequestFragment extends Fragment {
        final SparseArray<Pending> pending = new SparseArray<>();
        private int nextRequestCode = 1;

        @SuppressWarnings("deprecation")
        int ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            int requestCode = nextRequestCode++ & 0xFFFF;
            pending.put(requestCode, new Pending(permissions, emitter));
            requestPermissions(permissions, requestCode);
            return requestCode;
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            Pending request = pending.get(requestCode);
            if (request == null) return;
            pending.remove(requestCode);
            Map<String, Boolean> answers = new HashMap<>();
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                answers.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            boolean allGranted = true;
            for (String permission : request.permissions) {
                // A permission missing from the answer (an interrupted request) is checked again.
                Boolean granted = answers.get(permission);
                if (granted == null) {
                    granted = ContextCompat.checkSelfPermission(requireContext(), permission)
                            == PackageManager.PERMISSION_GRANTED;
                }
                allGranted &= granted;
            }
            request.emitter.onNext(allGranted);
            request.emitter.onComplete();
        }
    }

    static final class Pending {
        final String[] permissions;
        final ObservableEmitter<Boolean> emitter;

        Pending(String[] permissions, ObservableEmitter<Boolean> emitter) {
            this.permissions = permissions;
            this.emitter = emitter;
        }
    }
}
