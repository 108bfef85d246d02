/*
 * Runs main of both version classes by reflection, capturing System.out, and expects each to print
 * the same version string.
 */
package welredex.ml.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import org.junit.Test;

public class IBuildNumTest
{
    @Test
    public void bothVersionToolsPrintTheVersion() throws Exception
    {
        for( String name : new String[] { "welredex.ml.util.IBuildNum", "welredex.ml.jdbcodbc.jdbc4.IBuildNum" } ) {
            Method main = Class.forName( name ).getMethod( "main", String[].class );
            main.setAccessible( true );
            PrintStream out = System.out;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            System.setOut( new PrintStream( buf, true, "UTF-8" ) );
            // The finally puts the real System.out back even when main throws, so later tests
            // still print normally.
            try {
                main.invoke( null, (Object)new String[0] );
            } finally {
                System.setOut( out );
            }
            // The class name is the failure message; trim drops the printed line ending.
            assertEquals( name, "17.0.11.7458", buf.toString( "UTF-8" ).trim() );
        }
    }
}
