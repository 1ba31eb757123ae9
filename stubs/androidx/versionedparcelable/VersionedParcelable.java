// Stand-in for androidx.versionedparcelable:versionedparcelable (not served by Maven Central): the
// marker of objects that can be parcelled in a versioned form (androidx.core's IconCompat is one).
package androidx.versionedparcelable;

public interface VersionedParcelable {
}
