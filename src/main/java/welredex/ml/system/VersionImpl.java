/*
 * Immutable Version holding three fixed ints. Copying from null gives -1 for all three, which
 * prints as "" and fails valid(), since valid needs every part to be nonnegative.
 */
package welredex.ml.system;

public class VersionImpl 
  extends Version.AbstractVersion 
{
	final int _major, _minor, _revision;
	public VersionImpl (int major, int minor, int revision)  {
		_major =  major; _minor = minor; _revision  = revision;
	}
	public VersionImpl (Version src) {
		if ( src != null ) {
			_major = src.getMajor();
			_minor = src.getMinor();
			_revision = src.getRevision();
		} else {
			_major = _minor = _revision = -1;
		}
	}
	public int getMajor() { return _major; }
	public int getMinor() { return _minor; }
	public int getRevision() { return _revision; }
	public boolean valid() { return _major >= 0 && _minor >= 0 && _revision >= 0; }
}
