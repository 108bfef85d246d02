/*
 * Formats ints and byte ranges as uppercase hexadecimal.
 */
package welredex.ml.protocol;

public class HexSupport {
    public static final String hex( int a, int minDigits ) {
        return append( new StringBuffer(), a, minDigits ).toString();
    }

    /**
     * Emits exactly minDigits nibbles, most significant first, so higher digits are dropped: 0x1AB
     * with 2 digits gives "AB".
     */
    private static final StringBuffer append( StringBuffer sb, int a, int minDigits ) {
        for( ; minDigits > 0; ) {
            int digit = 0xF & (a >> (--minDigits*4));
            sb.append( (digit > 9) ? (char) ('A' + digit - 10) : (char) ('0' + digit) );
        }
        
        return sb;
    }
    
    /**
     * n is an end index, not a count, and each byte gets a leading space; -1 becomes " FF".
     */
    public static final String hex( byte[] b, int n, int off ) {
        StringBuffer sb = new StringBuffer();
        
        for( int i = off; i < n; ++i )
            append( sb.append(' '), b[i], 2 );
        
        return sb.toString();
    }

    public static final String hex( byte[] b, int n ) {
        return hex(b, n, 0);
    }
    
}
