package welredex.sa.plugin.lang;

import java.util.ListResourceBundle;

/**
 * Resource bundle that maps message keys to display strings. Support.getString tries bundles 1,
 * 2, 3 and 4 in turn.
 */
public class SAPluginResourceBundle4 extends ListResourceBundle 
{
    /**
     * Override the base class method.
     * 
     * @return The contents of the bundle. 
     */
    @Override
    public Object[][] getContents() 
    { 
        return contents; 
    } 
    
    static final Object[][] contents = new Object[][] {
    };
}
