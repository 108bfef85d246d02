package welredex.ml.system.installupgrade;

import welredex.ml.design.lang.ResourceSupport;

/**
 * Determines whether already installed MobiLink on the newer/upgrading version<br> 
 * is corrupt already, or some other unidentified corruption occured. The<br>
 * only recourse is to insall a fresh version from scratch.
 */
public class MLCorruptSetupException extends MLSetupException {
	/**
	 * Constructs a new MobiLink setup corrupt exeption.
	 */
	public MLCorruptSetupException() {
		// The fixed English text is the plain message; getLocalizedMessage returns the resource
		// string instead.
		super("Cannot upgrade from corrupt MobiLink system schema.");
	}
	
    /**
     * @return The corrupt setup error message.
     */
    @Override
    public String getLocalizedMessage() {
		// The text comes from the resource bundle key, not from the superclass message.
		return ResourceSupport.getString("ML_SYS_ERRM_CANNOT_UPGRADE_CORRUPT");
	}
}
