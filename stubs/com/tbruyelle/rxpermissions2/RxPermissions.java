// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves: checks
// permissions with the platform and asks for them through a headless fragment, reporting what was granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentManager fragmentManager;
    private final FragmentActivity activity;
    private final Fragment owner;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.owner = null;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.activity = null;
        this.owner = fragment;
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public boolean isGranted(String permission) {
        android.content.Context context = activity != null ? activity : owner.requireContext();
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One value once all are answered: true only when every permission was granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            for (Permission p : list) {
                if (!p.granted) {
                    return false;
                }
            }
            return true;
        }).toObservable();
    }

    /** One Permission per name asked for, in the order given. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                for (String name : permissions) {
                    emitter.onNext(new Permission(name, isGranted(name)));
                }
                emitter.onComplete();
                return;
            }
            requestFragment().request(permissions, emitter);
        });
    }

    private RequestFragment requestFragment() {
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /** Headless fragment that receives the platform's answer. */
    public static class RequestFragment extends Fragment {
        private final android.util.SparseArray<ObservableEmitter<Permission>> pending = new android.util.SparseArray<>();
        private final android.util.SparseArray<String[]> asked = new android.util.SparseArray<>();
        private int nextCode = 1;

        void request(String[] permissions, ObservableEmitter<Permission> emitter) {
            int code = nextCode++ & 0xFF;
            pending.put(code, emitter);
            asked.put(code, permissions);
            requestPermissions(permissions, code);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            ObservableEmitter<Permission> emitter = pending.get(requestCode);
            if (emitter == null) {
                return;
            }
            String[] names = asked.get(requestCode);
            pending.remove(requestCode);
            asked.remove(requestCode);
            // An interrupted request comes back with no results: each permission counts as refused.
            for (int i = 0; i < names.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new Permission(names[i], granted));
            }
            emitter.onComplete();
        }
    }
}
