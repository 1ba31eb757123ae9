// Stand-in for androidx.versionedparcelable:versionedparcelable (not served by Maven Central): the
// base of androidx.core's IconCompat (notification actions build one), with the two hooks the
// parcelling calls around its work, which do nothing unless a subclass overrides them.
package androidx.versionedparcelable;

public abstract class CustomVersionedParcelable implements VersionedParcelable {

    public void onPreParceling(boolean isStream) {
    }

    public void onPostParceling() {
    }
}
