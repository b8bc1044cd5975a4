// Stand-in for RxPermissions (the library is not served): request(...) emits one Permission per
// name, in the order asked, then completes. Granted names are emitted at once; the others are
// asked from the system through a headless fragment and emitted with its answer. A throw from the
// observer's onNext reaches its onError.
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class PermissionRequester {

    private static final String FRAGMENT_TAG = "PermissionRequester";

    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits one Permission per name, like RxPermissions' requestEach; RxPermissions' request
     * instead emits a single Boolean, true only when all are granted.
     */
    public Observable<Permission> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                final List<String> missing = new ArrayList<>();
                for (String name : permissions) {
                    if (!isGranted(name)) {
                        missing.add(name);
                    }
                }
                if (missing.isEmpty() || !(activity instanceof FragmentActivity)) {
                    emitAll(emitter, permissions, missing);
                    return;
                }
                requestFragment().ask(missing.toArray(new String[0]), new Answer() {
                    @Override
                    public void onAnswer(List<String> denied) {
                        try {
                            emitAll(emitter, permissions, denied);
                        } catch (Throwable t) {
                            emitter.onError(t);
                        }
                    }
                });
            }
        });
    }

    private boolean isGranted(String name) {
        return ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
    }

    private static void emitAll(ObservableEmitter<Permission> emitter, String[] permissions, List<String> denied) {
        for (String name : permissions) {
            emitter.onNext(new Permission(name, !denied.contains(name)));
        }
        emitter.onComplete();
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    interface Answer {
        void onAnswer(List<String> denied);
    }

    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private Answer pending;

        void ask(String[] names, Answer answer) {
            pending = answer;
            requestPermissions(names, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(names[i]);
                }
            }
            Answer answer = pending;
            pending = null;
            answer.onAnswer(denied);
        }
    }
}
