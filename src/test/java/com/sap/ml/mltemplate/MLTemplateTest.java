package com.sap.ml.mltemplate;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class MLTemplateTest
{
    @Test
    public void newWithoutProjectFilePrintsItsUsage() throws Exception
    {
        // SQLANY17 is set for the tests by the build (surefire), as the tool needs it before parsing.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut( new PrintStream( buf, true, "UTF-8" ) );
        try {
            MLTemplate.main( new String[] { "new" } );
        } finally {
            System.setOut( out );
        }
        String text = buf.toString( "UTF-8" );
        assertTrue( text, text.startsWith( "A project file must be specified" ) );
        assertTrue( text, text.contains( "Usage: mltemplate new <projectFile> [options]" ) );
    }
}
