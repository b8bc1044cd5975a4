// Stand-in for RxPermissions' Permission (the library is not served): one permission and
// whether it is granted.
package app.permission;

/**
 * Lacks the shouldShowRequestPermissionRationale field that RxPermissions' Permission carries.
 */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
