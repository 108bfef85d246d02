package welredex.sa;

/**
 * Represents a database.
 */



public class SADatabase {

    protected SAServer _server;
    protected SAConnection _saConnection;
    protected boolean _isConnected;
    
    /**
     * Set true only after execute succeeds, so a failed CREATE leaves the flag false and the next
     * call retries.
     */
    protected boolean _doesGetMailErrorMessageFunctionExist;
    protected boolean _doesCountFragmentsFunctionExist;
    protected boolean _doGetDatabaseVariableFunctionsExist;

    /**
     * Creates a temporary function mapping a mail return code to a localized message. Returns at
     * once if it was already created, so it is safe to call before every use.
     */
    public void createIfNecessaryGetMailErrorMessageFunction() throws SAException {
        if( _doesGetMailErrorMessageFunctionExist)
            return;

        StringBuilder cmd = new StringBuilder(2048);

        cmd.append( "CREATE TEMPORARY FUNCTION get_mail_error_message( IN return_code INTEGER )\n" );
        cmd.append( "RETURNS LONG VARCHAR\n" );
        cmd.append( "BEGIN\n" );
        cmd.append( "    DECLARE @MSG LONG VARCHAR;\n" );
        cmd.append( "    CASE return_code\n" );
        // The set of codes depends on which mail error codes are available: the new scheme maps 1
        // through 8, the old scheme a sparse list from 2 to 105.
        if( areNewSMTPAndMAPIErrorCodesAvailable() ) {
            // Every localized text goes through prepareString before being spliced between single
            // quotes, so the generated CREATE stays well-formed SQL.
            cmd.append( "        WHEN   1 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_NEW_RETURN_CODE_1" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   2 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_NEW_RETURN_CODE_2" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   3 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_NEW_RETURN_CODE_3" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   4 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_NEW_RETURN_CODE_4" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   5 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_NEW_RETURN_CODE_5" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   6 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_NEW_RETURN_CODE_6" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   7 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_NEW_RETURN_CODE_7" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   8 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_NEW_RETURN_CODE_8" ) ) ).append( "';\n" );
        } else {
            cmd.append( "        WHEN   2 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_2" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   3 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_3" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   5 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_5" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  11 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_11" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  12 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_12" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  13 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_13" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  14 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_14" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  15 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_15" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  16 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_16" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  17 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_17" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  18 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_18" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  19 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_19" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  20 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_20" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  21 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_21" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  22 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_22" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  23 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_23" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  24 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_24" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  25 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_25" ) ) ).append( "';\n" );
            cmd.append( "        WHEN 100 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_100" ) ) ).append( "';\n" );
            cmd.append( "        WHEN 101 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_101" ) ) ).append( "';\n" );
            cmd.append( "        WHEN 102 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_102" ) ) ).append( "';\n" );
            cmd.append( "        WHEN 103 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_103" ) ) ).append( "';\n" );
            cmd.append( "        WHEN 104 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_104" ) ) ).append( "';\n" );
            cmd.append( "        WHEN 105 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_105" ) ) ).append( "';\n" );
        }
        // Any code not listed, including 0 and negatives, falls to the unknown-error text, so @MSG
        // is never left unset before the append below.
        cmd.append( "        ELSE          SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_UNKNOWN_ERROR" ) ) ).append( "';\n" );
        cmd.append( "    END CASE;\n" );
        // The numeric code is always appended, e.g. code 3 yields "<message> (<label> = 3)".
        cmd.append( "    SET @MSG = @MSG || ' (" ).append( prepareString( SAUtils.getLocalizedString( "MAINTPLAN_ERRM_RETURN_CODE" ) ) ).append( " = ' || return_code || ')';\n" );
        // Must use the same test as the CASE above. Only under the new scheme are codes -1, 5, 6
        // and 7 further detailed with the mail error text and code.
        if( areNewSMTPAndMAPIErrorCodesAvailable() ) {
            cmd.append( "    IF return_code IN ( -1, 5, 6, 7 ) THEN\n" );
            cmd.append( "        SET @MSG = @MSG || ' ' + dbo.xp_get_mail_error_text() || ' (" ).append( prepareString( SAUtils.getLocalizedString( "MAINTPLAN_ERRM_MAIL_ERROR_CODE" ) ) ).append( " = ' || dbo.xp_get_mail_error_code() || ')';\n" );
            cmd.append( "    END IF;\n" );
        }
        cmd.append( "    RETURN @MSG;\n" );
        cmd.append( "END;" );

        // The flag is set only after execute returns; if execute throws, the flag stays false.
        execute( cmd.toString() );
        _doesGetMailErrorMessageFunctionExist = true;
    }

    /**
     * Creates a temporary function counting runs of consecutive set bits in a bitmap. Each set bit
     * whose window of itself and the bit one below has itself as minimum starts a new run. For
     * bits 2,3,4,9,10 the first bits are 2 and 9, giving 2.
     */
    public void createIfNecessaryCountFragmentsFunction() throws SAException {
        if( _doesCountFragmentsFunctionExist )
            return;

        // An empty bitmap yields no rows, so SUM and the result are NULL rather than 0.
        execute( "CREATE TEMPORARY FUNCTION count_fragments( bitmap LONG VARBIT )\n" +
                 "RETURNS INTEGER\n" +
                 "BEGIN\n" +
                 "    DECLARE num_fragments INTEGER;\n" +
                 "    SELECT SUM( is_first_bit ) INTO num_fragments\n" +
                 "    FROM (\n" +
                 "    SELECT bitnum, IF bitnum = MIN( bitnum ) OVER ( ORDER BY bitnum RANGE\n" +
                 "    BETWEEN 1 PRECEDING AND CURRENT ROW ) THEN 1 ELSE 0 END IF AS is_first_bit\n" +
                 "    FROM dbo.sa_get_bits( bitmap )\n" +
                 "    ) DT;\n" +
                 "    RETURN num_fragments;\n" +
                 "END;" );

        _doesCountFragmentsFunctionExist = true;
    }

    /**
     * Creates four temporary functions reading a database variable by owner and name. The
     * current-value text and nchar versions return at most 4096 characters; the binary version
     * uses BIT_SUBSTR with length 4096.
     */
    public void createIfNecessaryGetDatabaseVariableFunctions() throws SAException {
        if( _doGetDatabaseVariableFunctionsExist )
            return;

        // Create get_dbvar_current_value_char function
        execute( "CREATE TEMPORARY FUNCTION get_dbvar_current_value_char( IN variable_owner CHAR(128), IN variable_name CHAR(128) )\n" +
                 "RETURNS LONG VARCHAR\n" +
                 "BEGIN\n" +
                 "    DECLARE val LONG VARCHAR;\n" +
                 "    EXECUTE IMMEDIATE 'SET val = LEFT( CAST (\"' || variable_owner || '\".\"' || variable_name || '\" AS LONG VARCHAR ), 4096 )';\n" +
                 "    RETURN val;\n" +
                 "END;"
        );

        // Create get_dbvar_current_value_nchar function
        execute( "CREATE TEMPORARY FUNCTION get_dbvar_current_value_nchar( IN variable_owner CHAR(128), IN variable_name CHAR(128) )\n" +
                 "RETURNS LONG NVARCHAR\n" +
                 "BEGIN\n" +
                 "    DECLARE val LONG NVARCHAR;\n" +
                 "    EXECUTE IMMEDIATE 'SET val = LEFT( CAST (\"' || variable_owner || '\".\"' || variable_name || '\" AS LONG NVARCHAR ), 4096 )';\n" +
                 "    RETURN val;\n" +
                 "END;"
        );

        // Create get_dbvar_current_value_binary function
        execute( "CREATE TEMPORARY FUNCTION get_dbvar_current_value_binary( IN variable_owner CHAR(128), IN variable_name CHAR(128) )\n" +
                 "RETURNS LONG BINARY\n" +
                 "BEGIN\n" +
                 "    DECLARE val LONG BINARY;\n" +
                 "    EXECUTE IMMEDIATE 'SET val = BIT_SUBSTR( CAST (\"' || variable_owner || '\".\"' || variable_name || '\" AS LONG BINARY ), 0, 4096 )';\n" +
                 "    RETURN val;\n" +
                 "END;"
        );

        // Create get_dbvar_initial_value_nchar function
        execute( "CREATE TEMPORARY FUNCTION get_dbvar_initial_value_nchar( IN variable_owner CHAR(128), IN variable_name CHAR(128) )\n" +
                 "RETURNS LONG NVARCHAR\n" +
                 "BEGIN\n" +
                 "    DECLARE cmd LONG VARCHAR;\n" +
                 "    DECLARE val LONG NVARCHAR;\n" +
                 "    EXECUTE IMMEDIATE 'SELECT V.initial_value_string INTO cmd FROM SYS.SYSDATABASEVARIABLE V JOIN SYS.SYSUSER U ON U.user_id = V.\"owner\" WHERE U.user_name = ''' || variable_owner || ''' AND V.variable_name = ''' || variable_name || '''';\n" +
                 "    EXECUTE IMMEDIATE 'SET val = ' || cmd;\n" +
                 "    RETURN val;\n" +
                 "END;"
        );

        // Set once, after all four CREATEs. If a later one fails, the flag stays false and a retry
        // re-runs the earlier CREATEs too.
        _doGetDatabaseVariableFunctionsExist = true;
    }
    
    /**
     * While this database is connected, its own connection is used; otherwise the server's
     * connection is returned.
     */
    protected SAConnection _getSAConnection()
    {
        return _isConnected ? _saConnection : _server.getSAConnection();
    }
}
