/*
 * Robolectric tests of PermissionActivity.requestPermissions. The request reaches the system with
 * the given permissions, and onRequestPermissionsResult passes the request code to the callback
 * with 0 for granted or 1 for refused, but only when the code matches.
 */
package app.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private final PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
    private int[] reported;

    @Test
    public void reportsGrantedAndRefusedToItsCallback() {
        activity.requestPermissions((code, result) -> reported = new int[]{code, result}, 7, CAMERA);
        assertArrayEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        activity.onRequestPermissionsResult(7, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted camera gives {7, 0}, and the refusal below gives {7, 1}.
        assertArrayEquals(new int[]{7, 0}, reported);
        activity.onRequestPermissionsResult(7, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertArrayEquals(new int[]{7, 1}, reported);
        // An empty result array reports nothing, so reported keeps the earlier {7, 1}.
        activity.onRequestPermissionsResult(7, CAMERA, new int[0]);
        assertArrayEquals(new int[]{7, 1}, reported);
    }

    @Test
    public void anotherRequestCodeIsNotReported() {
        activity.requestPermissions((code, result) -> reported = new int[]{code, result}, 7, CAMERA);
        // Code 8 does not match the pending 7, so the callback is never called and reported stays
        // null.
        activity.onRequestPermissionsResult(8, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(reported);
    }
}
