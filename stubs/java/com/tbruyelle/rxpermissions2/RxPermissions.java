// Stand-in for RxPermissions of the RxPermissions library (tbruyelle), written for this project.
// Permissions already held answer at once from Context.checkSelfPermission; missing ones are
// asked for through a headless framework Fragment added to the Activity, whose
// onRequestPermissionsResult gives the answer. When the Activity cannot ask (it is finishing,
// destroyed or has saved its state) the answer is "not granted".
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {

    private static final String TAG = "RxPermissionsStandIn";
    private static final int REQUEST_CODE = 4207;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * This stub calls Activity.checkSelfPermission, which exists only from Android 6.0; the
     * library counts every permission as granted below that level.
     */
    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits once, on subscription or after the user answered: true when all are granted. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) missing.add(permission);
            }
            // With no permissions given, this stub answers true; the library's request throws
            // IllegalArgumentException instead.
            if (missing.isEmpty()) {
                answer(emitter, true);
            } else if (activity.isFinishing() || activity.isDestroyed()) {
                answer(emitter, false);
            } else {
                try {
                    PermissionFragment fragment = new PermissionFragment();
                    fragment.permissions = missing.toArray(new String[0]);
                    fragment.emitter = emitter;
                    activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
                } catch (IllegalStateException e) {
                    answer(emitter, false);
                }
            }
        });
    }

    static void answer(ObservableEmitter<Boolean> emitter, boolean granted) {
        if (emitter.isDisposed()) return;
        emitter.onNext(granted);
        emitter.onComplete();
    }

    /** Asks for its permissions once added, answers, and removes itself. */
    public static class PermissionFragment extends Fragment {
        String[] permissions;
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (emitter == null) {
                // Recreated by the system with nobody waiting for the answer.
                finish();
            } else {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE || emitter == null) return;
            boolean granted = results.length == permissions.length;
            for (int result : results) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            answer(emitter, granted);
            emitter = null;
            finish();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (emitter != null && getActivity() != null && getActivity().isFinishing()) {
                answer(emitter, false);
                emitter = null;
            }
        }

        private void finish() {
            if (getFragmentManager() != null && !isRemoving()) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
