/*
 * Models a version as a major, minor and revision triple. AbstractVersion bases ordering,
 * equality, hashing and text on those three getters alone, so versions of different classes
 * compare and match by value.
 */
package welredex.ml.system;

public interface Version extends Comparable<Version> {
	public int getMajor();
	public int getMinor();
	public int getRevision();
	
	public static abstract class AbstractVersion implements Version {
		/**
		 * Orders by major, then minor, then revision, returning their difference: 12.0.1 against
		 * 9.5.3 gives 3.
		 */
		public int compareTo(Version o) {
			if ( this.getMajor() != o.getMajor() ) 
				return this.getMajor() - o.getMajor();
			if ( this.getMinor() != o.getMinor() ) 
				return this.getMinor() - o.getMinor();
			return this.getRevision() - o.getRevision();
		}
		public boolean equals(Object o) {
			if ( this == o ) return true;
			if ( o == null ) return false;
			if ( ! ( o instanceof Version) ) return false;
			Version other = (Version) o;
			return this.getMajor() == other.getMajor()
				&& this.getMinor() == other.getMinor()
				&& this.getRevision() == other.getRevision();
		}
		public int hashCode() {
			// 12.0.1 hashes to 12001.
			return this.getMajor()*1000 + getMinor()*100 + getRevision();
		}
		public String toString() {
			// The all -1 value that VersionImpl builds from null prints as an empty string.
			if (this.getMajor() == -1 && this.getMinor() == -1 && this.getRevision() == -1 ) 
				return "";
			else
				return this.getMajor() + "." + this.getMinor() + "." + this.getRevision();
		}
	}
}
