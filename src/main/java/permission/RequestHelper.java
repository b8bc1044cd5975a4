/*
 * Wraps Android runtime permission requests. requestPermissions asks the system only for
 * permissions not yet granted, always under REQUEST_CODE. The activity must forward its
 * onRequestPermissionsResult to the method here, which ignores other request codes and reports
 * each answered permission to a PermissionCallback.
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请 (ActivityCompat)
 */
public class RequestHelper {

	public static final int REQUEST_CODE = 0x101;

	public RequestHelper() {
	}

	/** 只申请尚未授予的权限 */
	public void requestPermissions(Activity activity, String[] permissions) {
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		// When every permission is already granted, no dialog appears and no result ever comes
		// back. Callers must not wait for a callback in that case.
		if (!denied.isEmpty()) {
			ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), REQUEST_CODE);
		}
	}

	/** 把本类发起的申请结果逐个交给 callback */
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
			PermissionCallback callback) {
		if (requestCode != REQUEST_CODE) {
			return;
		}
		// Both arrays are walked only up to the shorter length. Empty arrays, which Android sends
		// when the request is interrupted, call nothing.
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
			// The rationale flag is read after the answer. granted false together with
			// showRationale false can mean the user chose not to be asked again.
			callback.onPermissionResult(permissions[i], granted,
					ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]));
		}
	}

	public interface PermissionCallback {
		void onPermissionResult(String permission, boolean granted, boolean showRationale);
	}
}
