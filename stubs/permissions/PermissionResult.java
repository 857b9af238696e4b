// Stand-in for the runtime-permission helper library: the answer for one permission (see PermissionHelper).
package permissions;

public final class PermissionResult {
    public final String name;
    public final boolean granted;

    public PermissionResult(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PermissionResult other && other.granted == granted && other.name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + (granted ? 1 : 0);
    }

    @Override
    public String toString() {
        return "PermissionResult{" + name + (granted ? " granted}" : " denied}");
    }
}
