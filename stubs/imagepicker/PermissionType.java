// Stand-in for the Rx image-picker library: where PermissionRequest takes the picture from.
package imagepicker;

public enum PermissionType {
    GALLERY,
    CAMERA
}
