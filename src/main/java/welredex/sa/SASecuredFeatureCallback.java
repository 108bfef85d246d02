/*
 * Declares two calls over a set of secure features: get a key, given the previous one, or report
 * that there is none.
 */
package welredex.sa;

import java.util.Set;

public interface SASecuredFeatureCallback
{
	public SASecureFeatureKey	getSecureFeatureKey( Set<SASecureFeature> setFeatures, SASecureFeatureKey sfkOldKey, boolean boolReplaceIncorrect);
	public void					reportNoSecureFeatureKey( Set<SASecureFeature> setFeatures);
}
