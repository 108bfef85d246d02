package welredex.sa;

import java.util.Comparator;

/**
 * Orders database option names as the server treats them: without regard to case.
 */
public class SADatabaseOptionComparator implements Comparator<String>
{
    public int compare( final String name1, final String name2 )
    {
        // So "Login_Mode" and "login_mode" compare equal, and a sorted map keeps only one of them.
        return String.CASE_INSENSITIVE_ORDER.compare( name1, name2 );
    }
}
