/*
 * Models one stored procedure, function or remote procedure of a SQL Anywhere database and turns
 * edits to it into catalog queries and DDL statements. A loaded object gets its identity from a
 * catalog row through load(SAQuery), and fetches its definition and source text lazily from
 * SYS.SYSPROCEDURE. A new object gets identity and generation settings through setters, then
 * buildSource() or setSource(), then create(). Source text is always kept without its CREATE/ALTER
 * header, and getSource() rebuilds that header from the owner, name and type. The comment and
 * source caches hold the values last known to be in the database; modify() compares against them
 * and revert() restores them.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Fortify;

import welredex.sa.SADatabase.Dialect;
import welredex.sa.SADatabase.Verb;
import welredex.sa.SADatabaseEvent.EventType;
import welredex.sa.SADatabaseEvent.ObjectType;
import welredex.sa.SAExternalEnv.EnvType;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

/**
 * Keeps an unloaded object editable through its identity setters, and a loaded one editable only
 * through its source and comment, which modify() applies with ALTER and COMMENT ON statements.
 */
public class SAProcedure extends SAObject<SAProcedure>
{
	// SAProcedure Types
	public static enum ProcedureType

	{
		/**
		 * Each constant carries an icon image name, a display name, an expression string, the SQL
		 * keyword used in DDL, and ten localized message templates; every template is formatted
		 * with the procedure's display name as {0}.
		 */
		PROC("proc", SAUtils.getLocalizedString("PROC_TYPE_PROC"), "Procedure", "PROCEDURE",
			SAUtils.getLocalizedString("PROC_ERRM_LOAD_FAILED_PROC"), SAUtils.getLocalizedString("PROC_ERRM_LOAD_PARAMETER_SET_FAILED_PROC"), SAUtils.getLocalizedString("PROC_ERRM_LOAD_DEFINITION_FAILED_PROC"),
			SAUtils.getLocalizedString("PROC_ERRM_LOAD_SOURCE_FAILED_PROC"), SAUtils.getLocalizedString("PROC_ERRM_CREATE_FAILED_PROC"), SAUtils.getLocalizedString("PROC_ERRM_MODIFY_FAILED_PROC"), SAUtils.getLocalizedString("PROC_ERRM_RECOMPILE_FAILED_PROC"),
			SAUtils.getLocalizedString("PROC_ERRM_DELETE_FAILED_PROC"), SAUtils.getLocalizedString("PROC_ERRM_WAS_DELETED_PROC"), SAUtils.getLocalizedString("PROC_ERRM_SET_COMMENT_FAILED_PROC")),
		FUNC("func", SAUtils.getLocalizedString("PROC_TYPE_FUNC"), "Function", "FUNCTION",
			SAUtils.getLocalizedString("PROC_ERRM_LOAD_FAILED_FUNC"), SAUtils.getLocalizedString("PROC_ERRM_LOAD_PARAMETER_SET_FAILED_FUNC"), SAUtils.getLocalizedString("PROC_ERRM_LOAD_DEFINITION_FAILED_FUNC"),
			SAUtils.getLocalizedString("PROC_ERRM_LOAD_SOURCE_FAILED_FUNC"), SAUtils.getLocalizedString("PROC_ERRM_CREATE_FAILED_FUNC"), SAUtils.getLocalizedString("PROC_ERRM_MODIFY_FAILED_FUNC"),
			SAUtils.getLocalizedString("PROC_ERRM_RECOMPILE_FAILED_FUNC"), SAUtils.getLocalizedString("PROC_ERRM_DELETE_FAILED_FUNC"), SAUtils.getLocalizedString("PROC_ERRM_WAS_DELETED_FUNC"),
			SAUtils.getLocalizedString("PROC_ERRM_SET_COMMENT_FAILED_FUNC")),
		/**
		 * Remote procedures share the PROCEDURE keyword, so the DROP, ALTER and RECOMPILE
		 * statements and the CREATE/ALTER header for them all say PROCEDURE.
		 */
		REMPROC("remproc", SAUtils.getLocalizedString("PROC_TYPE_REMPROC"), "RemoteProcedure", "PROCEDURE",
			SAUtils.getLocalizedString("PROC_ERRM_LOAD_FAILED_REMPROC"), SAUtils.getLocalizedString("PROC_ERRM_LOAD_PARAMETER_SET_FAILED_REMPROC"), SAUtils.getLocalizedString("PROC_ERRM_LOAD_DEFINITION_FAILED_REMPROC"),
			SAUtils.getLocalizedString("PROC_ERRM_LOAD_SOURCE_FAILED_REMPROC"), SAUtils.getLocalizedString("PROC_ERRM_CREATE_FAILED_REMPROC"), SAUtils.getLocalizedString("PROC_ERRM_MODIFY_FAILED_REMPROC"),
			SAUtils.getLocalizedString("PROC_ERRM_RECOMPILE_FAILED_REMPROC"), SAUtils.getLocalizedString("PROC_ERRM_DELETE_FAILED_REMPROC"), SAUtils.getLocalizedString("PROC_ERRM_WAS_DELETED_REMPROC"),
			SAUtils.getLocalizedString("PROC_ERRM_SET_COMMENT_FAILED_REMPROC"));

		// Creates an enum instance
		ProcedureType( String imageName, String localizedName, String exprString, String sqlKeyword,
			String errmLoadFailed, String errmLoadParametersFailed, String errmLoadDefinitionFailed, String errmLoadSourceFailed,
			String errmCreateFailed, String errmModifyFailed, String errmRecompileFailed, String errmDeleteFailed,
			String errmWasDeleted, String errmSetCommentFailed )
		{
			// The localized strings are resolved once, when the enum class initializes, so a
			// locale change after that is not reflected here.
			_imageName = imageName;
			_localizedName = localizedName;
			_exprString = exprString;
			_sqlKeyword = sqlKeyword;
			_errmLoadFailed = errmLoadFailed;
			_errmLoadParametersFailed = errmLoadParametersFailed;
			_errmLoadDefinitionFailed = errmLoadDefinitionFailed;
			_errmLoadSourceFailed = errmLoadSourceFailed;
			_errmCreateFailed = errmCreateFailed;
			_errmModifyFailed = errmModifyFailed;
			_errmRecompileFailed = errmRecompileFailed;
			_errmDeleteFailed = errmDeleteFailed;
			_errmWasDeleted = errmWasDeleted;
			_errmSetCommentFailed = errmSetCommentFailed;
		}

		// Returns the localized name
		public String getLocalizedName()
		{
			return _localizedName;
		}

		// Returns the expression string
		public String getExprString()
		{
			return _exprString;
		}

		// Decodes the procedure type from the function flag and the remote server id
		protected static ProcedureType _decode( boolean isFunction, Long serverId )
		{
			// The function flag is tested first, so a row that is a function and also has a server
			// id decodes as FUNC; only a non-function with a non-null server id is REMPROC.
			if( isFunction )
			{
				return FUNC;
			}
			if( serverId != null )
			{
				return REMPROC;
			}
			return PROC;
		}

		// Attributes
		protected String _imageName;
		/**
		 * Read by getDisplayType(); _imageName above feeds getIcon() and _sqlKeyword feeds the
		 * DROP, ALTER, RECOMPILE and prefix statements.
		 */
		protected String _localizedName;
		protected String _exprString;
		protected String _sqlKeyword;
		/**
		 * Each message template is chosen by the operation that failed and replaces the localized
		 * message of the SAException that is rethrown.
		 */
		protected String _errmLoadFailed;
		protected String _errmLoadParametersFailed;
		protected String _errmLoadDefinitionFailed;
		protected String _errmLoadSourceFailed;
		protected String _errmCreateFailed;
		protected String _errmModifyFailed;
		protected String _errmRecompileFailed;
		protected String _errmDeleteFailed;
		protected String _errmWasDeleted;
		protected String _errmSetCommentFailed;
	}

	// Constants
	protected static final String SQL_PREFIX = "{0} {1} \"{2}\".\"{3}\"";
	/**
	 * {0} and {1} sit inside single-quoted literals, so _loadDefinition passes the name and owner
	 * through prepareString before they are substituted.
	 */
	protected static final String SQL_SELECT_DEFINITION
		= "SELECT P.proc_defn FROM SYS.SYSPROCEDURE P JOIN SYS.SYSUSER U ON U.user_id = P.creator"
			+ " WHERE P.proc_name = '{0}' AND U.user_name = '{1}'";
	/**
	 * The LEFT OUTER JOIN with ISNULL returns the SYSSOURCE text when a row exists there and falls
	 * back to proc_defn when none does; {0} wraps the result in the requested dialect's conversion
	 * function.
	 */
	protected static final String SQL_SELECT_SOURCE
		= "SELECT {0}( ISNULL( S.source, P.proc_defn ) ) FROM SYS.SYSPROCEDURE P JOIN"
			+ " SYS.SYSUSER U ON U.user_id = P.creator LEFT OUTER JOIN SYS.SYSSOURCE S"
			+ " ON S.object_id = P.object_id WHERE P.proc_name = '{1}' AND U.user_name = '{2}'";

	// Regular expressions
	protected static final String REG_WC = "(?:\\s+|//[^\\n]*\\n|--[^\\n]*\\n|/\\*(?:[^*]|\\*[^/])*\\*/)";
	protected static final String REG_WC0 = '(' + REG_WC + "*)";
	/**
	 * The same as REG_WC0 but requiring at least one run, which is needed between two bare words
	 * such as CREATE and PROCEDURE.
	 */
	protected static final String REG_WC1 = '(' + REG_WC + "+)";
	/**
	 * A double-quoted identifier in which a doubled quote stands for one quote character, for
	 * example "my""proc".
	 */
	protected static final String REG_QI = "(?:\"(?:\"\"|[^\"])+\")";
	/**
	 * An unquoted identifier is any run of characters other than space, tab, newline, double
	 * quote, dot and parentheses, so it stops right before "(" or ".".
	 */
	protected static final String REG_UI = "(?:[^ \t\n\"./()]+)";

	/**
	 * Anchored at the start of the text, this matches CREATE or ALTER, an optional AGGREGATE,
	 * PROCEDURE, PROC or FUNCTION, and then either owner.name or a bare name. A quoted name may
	 * follow the keyword directly, while an unquoted one needs separating whitespace. For example,
	 * in "create proc dba.p1(x int)" the match ends after "p1", which leaves "(x int)".
	 */
	protected static final String REG_PREFIX = "\\A"
		+ REG_WC0
		+ "(?:CREATE|ALTER)"
		+ REG_WC1
		+ "(?:AGGREGATE" + REG_WC1 + ")?(?:PROCEDURE|PROC|FUNCTION)" // CREATE|ALTER [AGGREGATE] PROC|FUNC
		+ "(?:"
			+ "(?:" + REG_WC0 + REG_QI // Owner name - quoted
			+ "|" + REG_WC1 + REG_UI + ")" // Owner name - unquoted
		+ REG_WC0 + "\\." + REG_WC0 // owner.
		+ "(?:" + REG_QI + "|" + REG_UI + ")" // owner.name
		+ "|"
			+ "(?:" + REG_WC0 + REG_QI // Proc name - quoted
			+ "|" + REG_WC1 + REG_UI + ")" // Proc name - unquoted
		+ ")";

	/**
	 * Case-insensitive matching lets lowercase headers such as "create function" be recognized and
	 * stripped too.
	 */
	protected static final Pattern PAT_PREFIX = Pattern.compile( REG_PREFIX, Pattern.CASE_INSENSITIVE | Pattern.DOTALL );

	// Forces this class to get loaded into memory
	public static void forceLoad()
	{
	}

	// Returns the display name of a procedure from its name and owner
	public static String getDisplayName( String owner, String name )
	{
		// Combines owner and name into one display string through the shared utility.
		return SQLAnyUtils.buildNameWithOwner( owner, name );
	}

	// Adds the specified prefix to Procedure source
	public static String addPrefixToSource( SADatabase database, SADatabase.Verb verb, ProcedureType type, String owner, String name, String source )
	{
		// NONE means that no header is wanted; duplicate() uses it to copy only the body.
		if( verb == SADatabase.Verb.NONE )
		{
			return source;
		}
		// The header has the form "<verb keyword> <type keyword> "owner"."name"" with no trailing
		// separator, so the source must supply its own next character; bodies from buildSource
		// start with "(" or "() AT", and stripped sources start with what followed the name.
		return MessageText.format( SQL_PREFIX, new Object[] { verb.getSQLKeyword(), type._sqlKeyword,
			database.prepareIdentifier( owner ), database.prepareIdentifier( name ) } ) + source;
	}

	// Replaces the prefix of Procedure source with the specified prefix
	public static String replacePrefixOfSource( SADatabase database, SADatabase.Verb verb, ProcedureType type, String owner, String name, String source )
	{
		// Stripping first means a source that already carries a CREATE or ALTER header ends up
		// with exactly one header, for the requested verb.
		return addPrefixToSource( database, verb, type, owner, name, removePrefixFromSource( source ) );
	}

	// Removes the prefix from Procedure source
	public static String removePrefixFromSource( String source )
	{
		// Match the prefix
		Matcher matcher = PAT_PREFIX.matcher( source );
		// Text that does not begin with a recognizable CREATE/ALTER header, such as a bare body,
		// is returned unchanged.
		if( !matcher.find() )
		{
			return source;
		}

		// Get the un-prefixed source
		String source2 = source.substring( matcher.end() );

		// Preserve comments
		StringBuilder sb = null;
		String s;
		String se;
		// Every capturing group in REG_PREFIX comes from REG_WC0 or REG_WC1, so each one holds the
		// whitespace and comments found between two header tokens; groups from alternatives that
		// did not take part are null.
		int max = matcher.groupCount();
		for( int i = 1; i <= max; i++ )
		{
			s = matcher.group( i );
			// Groups that hold only whitespace are skipped; what remains after trimming is comment
			// text, which would otherwise be lost with the header.
			if( s == null || ( se = s.trim() ).isEmpty() )
			{
				continue;
			}
			s = se;
			if( sb == null )
			{
				// The leading newline lets the kept comments start on their own line ahead of the
				// body once a new header is added.
				sb = new StringBuilder( 128 );
				sb.append( '\n' );
			}
			sb.append( s );

			// Append a newline if we don't end with one already
			if( s.charAt( s.length() - 1 ) != '\n' )
			{
				sb.append( '\n' );
			}
		}
		if( sb != null )
		{
			source2 = sb.toString() + source2;
		}
		return source2;
	}

	// Constructor
	public SAProcedure( SADatabase database )
	{
		super( database );
	}

	// Called to clean-up 
	@Override
	public void destroy()
	{
		// Relies on the inherited destroyed flag, so a second call does not destroy the parameter
		// set again or reach super.destroy() twice.
		if( _isDestroyed == true )
		{
			return;
		}

		// Release all resources and clear all fields
		_objectId = null;
		_name = null;
		_owner = null;
		_type = null;
		_dialect = null;
		_serverId = null;
		_remoteServerName = null;
		_comment = null;
		// The parameter set is created and owned by this object in getParameterSet(), so it is
		// destroyed here before the reference is dropped; primitive fields keep their values.
		if( _parameterSet != null )
		{
			_parameterSet.destroy();
		}
		_parameterSet = null;
		_definition = null;
		_source = null;
		_returnName = null;
		_returnType = null;
		_sourceDialectLoaded = null;
		_commentCache = null;
		_sourceCache = null;

		// Delegate
		super.destroy();
	}

	// Get access methods
	public long getProcedureId()
	{
		// The id getters are valid only after a successful load; on a new or unloaded object they
		// throw instead of returning the default of 0.
		if( !_isLoaded )
		{
			throw new UnsupportedOperationException( "Can't obtain a new procedure's procedure id" );
		}
		return _procedureId;
	}

	public long getOwnerId()
	{
		if( !_isLoaded )
		{
			throw new UnsupportedOperationException( "Can't obtain a new procedure's owner id" );
		}
		return _ownerId;
	}

	public BigDecimal getObjectId()
	{
		if( !_isLoaded )
		{
			throw new UnsupportedOperationException( "Can't obtain a new procedure's object id" );
		}
		return _objectId;
	}

	public String getName()
	{
		return _name;
	}

	public void setName( String name )
	{
		// Name and owner also key the catalog query in load(boolean), so they can be set only
		// while the object is not loaded; after unload() the setters are accepted again.
		if( _isLoaded )
		{
			throw new UnsupportedOperationException( "Can't modify an existing procedure's name" );
		}
		_name = name;
	}

	public String getOwner()
	{
		return _owner;
	}

	public void setOwner( String owner )
	{
		if( _isLoaded )
		{
			throw new UnsupportedOperationException( "Can't modify an existing procedure's owner" );
		}
		_owner = owner;
	}

	public boolean isSystemProcedure()
	{
		// Set in load(SAQuery) when the owner equals the SYS role name; it stays false for new
		// objects.
		return _isSystemProcedure;
	}

	public ProcedureType getType()
	{
		return _type;
	}

	public boolean isProcedure()
	{
		// isProcedure() is false for a remote procedure, because each of these three checks tests
		// exactly one type.
		return _type == ProcedureType.PROC;
	}

	public boolean isFunction()
	{
		return _type == ProcedureType.FUNC;
	}

	public boolean isRemote()
	{
		return _type == ProcedureType.REMPROC;
	}

	public void setType( ProcedureType type )
	{
		if( _isLoaded )
		{
			throw new UnsupportedOperationException( "Can't modify an existing procedure's type" );
		}
		_type = type;
	}

	public SADatabase.Dialect getDialect()
	{
		return _dialect;
	}

	public void setDialect( SADatabase.Dialect dialect )
	{
		// For a loaded object the dialect comes from the catalog row; it changes only when altered
		// source is reloaded.
		if( _isLoaded )
		{
			throw new UnsupportedOperationException( "Can't modify an existing procedure's dialect via setDialect() (use setSource() instead)" );
		}
		_dialect = dialect;
	}

	public Long getServerId()
	{
		// The server id is null for local routines, and a non-null id is what makes load() decode
		// REMPROC.
		if( !_isLoaded )
		{
			throw new UnsupportedOperationException( "Can't obtain a new procedure's server id" );
		}
		return _serverId;
	}

	public String getRemoteServerName()
	{
		return _remoteServerName;
	}

	public void setRemoteServerName( String remoteServerName )
	{
		if( _isLoaded )
		{
			throw new UnsupportedOperationException( "Can't modify an existing procedure's remote server" );
		}
		_remoteServerName = remoteServerName;
	}

	public boolean isDebuggable()
	{
		return _isDebuggable;
	}

	public String getComment()
	{
		return _comment;
	}

	public void setComment( String comment )
	{
		// This is allowed on loaded objects, because modify() detects a change by comparing
		// _comment against _commentCache.
		_comment = comment;
	}

	public SAParameterSet getParameterSet()
	{
		if( !_isLoaded )
		{
			throw new UnsupportedOperationException( "Can't obtain a new procedure's parameter set" );
		}

		// Short-circuit if we already have a parameter set
		if( _parameterSet != null )
		{
			// The set is created once and reused; load, unload and alter mark it dirty instead of
			// replacing it, so references already handed out stay attached to this procedure.
			return _parameterSet;
		}

		// Get the parameter set
		_parameterSet = new SAParameterSet( _database, this );
		return _parameterSet;
	}

	public String getDefinition() throws SAException
	{
		// Conditionally refresh the definition
		if( _isLoaded && !_isDefinitionLoaded )
		{
			_loadDefinition();
		}

		return _definition;
	}

	public String getSource( SADatabase.Verb verb, SADatabase.Dialect dialect ) throws SAException
	{
		// Conditionally refresh the source
		if( _isLoaded && ( !_isSourceLoaded || dialect != _sourceDialectLoaded ) )
		{
			_loadSource( dialect );
		}

		// Add the prefix
		return addPrefixToSource( _database, verb, _type, _owner, _name, _source );
	}

	public void setSource( String source )
	{
		// Stores only the body, so the owner, name and verb in a later header always come from the
		// fields; this works on loaded objects and is how their source is edited before modify().
		_source = removePrefixFromSource( source );
	}

	/**
	 * Writes a template body for a new object, built from the type, dialect, external flag,
	 * environment type, return name and type, and remote procedure. envNameOut receives the
	 * placeholder text placed in the template: the EXTERNAL NAME value for external routines, the
	 * body placeholder comment for SQL bodies, and null for remote procedures.
	 */
	public void buildSource( boolean returnAsInteger, OutputParm<String> envNameOut )
	{
		if( _isLoaded )
		{
			throw new UnsupportedOperationException( "Can't modify an existing procedure's source via buildSource() (use setSource() instead)" );
		}

		// Build the source
		StringBuilder sb = new StringBuilder( 128 );
		String envName = null;
		String returnName = null;
		if( _type == ProcedureType.REMPROC )
		{
			// Requires setRemoteProcedure() to have been called; the location joins server,
			// database, owner and name with ';' and becomes the quoted literal of the AT clause.
			String procLocation = SARemoteServer.buildLocation( _remoteProcedure.getRemoteServer().getName(), _remoteProcedure.getDatabaseName(),
				_remoteProcedure.getOwner(), _remoteProcedure.getName(), ';' );

			// Create a remote procedure; all we need is the AT clause
			sb.append( "() AT " );
			sb.append( _database.quoteString( procLocation ) );
			sb.append( '\n' );
		}
		else
		{
			// Compute a return variable name in case we end up needing one
			if( _type == ProcedureType.FUNC )
			{
				// Watcom and external functions use a quoted identifier for the return variable,
				// while a Transact-SQL body needs an @ variable, so spaces become underscores, for
				// example "my result" becomes "@my result" with the space turned into "_".
				// _returnName must be set for functions.
				if( _dialect != Dialect.TRANSACT_SQL || _isExternal )
				{
					returnName = _database.quoteIdentifier( _returnName );
				}
				else
				{
					returnName = '@' + _returnName.replace( ' ', '_' );
				}
			}

			// Create a non remote procedure; add the parameter list
			if( _isExternal )
			{
				// External routines get an empty parameter list; the placeholder comment is
				// written only for SQL bodies.
				sb.append( "()\n" );
			}
			else if( _dialect == Dialect.TRANSACT_SQL )
			{
				// The Transact-SQL template uses @name and "= default"; OUTPUT is offered only for
				// procedures, because function parameters are input only.
				sb.append( "( /* @" );
				sb.append( SAUtils.getLocalizedString( "PROC_SRCGEN_PARAMETER_NAME" ) );
				sb.append( ' ' );
				sb.append( SAUtils.getLocalizedString( "PROC_SRCGEN_PARAMETER_TYPE" ) );
				sb.append( " [= " );
				sb.append( SAUtils.getLocalizedString( "PROC_SRCGEN_DEFAULT_VALUE" ) );
				sb.append( ']' );
				if( _type != ProcedureType.FUNC )
				{
					sb.append( " [OUTPUT]" );
				}
				sb.append( ", ... */ )\n" );
			}
			else
			{
				// The Watcom template offers only IN for functions and all three modes for
				// procedures.
				if( _type == ProcedureType.FUNC )
				{
					sb.append( "( /* [IN] " );
				}
				else
				{
					sb.append( "( /* [IN | OUT | INOUT] " );
				}
				sb.append( SAUtils.getLocalizedString( "PROC_SRCGEN_PARAMETER_NAME" ) );
				sb.append( ' ' );
				sb.append( SAUtils.getLocalizedString( "PROC_SRCGEN_PARAMETER_TYPE" ) );
				sb.append( " [DEFAULT " );
				sb.append( SAUtils.getLocalizedString( "PROC_SRCGEN_DEFAULT_VALUE" ) );
				sb.append( "], ... */ )\n" );
			}

			// Add the result type (and determinism)
			if( _type == ProcedureType.FUNC )
			{
				sb.append( "RETURNS " );
				// returnAsInteger overrides the stored return type with INTEGER and, below, forces
				// DETERMINISTIC and a localized return variable name.
				sb.append( returnAsInteger ? "INTEGER" : _returnType );
				sb.append( '\n' );

				// A determinism clause is written only for Watcom functions or external functions.
				if( _dialect == Dialect.WATCOM_SQL || _isExternal )
				{
					// Note that Transact-SQL only permits this for external functions
					if( returnAsInteger )
					{
						sb.append( "DETERMINISTIC" );
					}
					else
					{
						sb.append( _isDeterministic ? "DETERMINISTIC" : "NOT DETERMINISTIC" );
					}
					sb.append( '\n' );
				}
			}
			else if( _dialect == Dialect.WATCOM_SQL && !_isExternal )
			{
				// Note that Transact-SQL never permits the RESULT clause and External-Procedures don't either
				sb.append( "/* RESULT( " );
				sb.append( SAUtils.getLocalizedString( "PROC_SRCGEN_COLUMN_NAME" ) );
				sb.append( ' ' );
				sb.append( SAUtils.getLocalizedString( "PROC_SRCGEN_COLUMN_TYPE" ) );
				sb.append( ", ... ) */\n" );
			}

			if( _isExternal )
			{
				// Without a built-in environment the generic C/C++ placeholder is used and the
				// literal is closed with no LANGUAGE clause; with one, the placeholder depends on
				// the environment and its LANGUAGE keyword follows. The database capability picks
				// between two wordings of the C/C++ placeholder.
				sb.append( "EXTERNAL NAME '" );
				if( _builtinEnvType == null )
				{
					envName = SAUtils.getLocalizedString( _database.isExternalNameExtendedSyntaxAvailable() ? "PROC_SRCGEN_EXTERNAL_C_CPP_ESQL_ODBC" : "PROC_SRCGEN_EXTERNAL_C_CPP_ESQL_ODBC_VERSION_16" );
					sb.append( envName );
					sb.append( '\'' );
				}
				else
				{
					switch( _builtinEnvType )
					{
					case C_ESQL32:
					case C_ESQL64:
					case C_ODBC32:
					case C_ODBC64:
						envName = SAUtils.getLocalizedString( _database.isExternalNameExtendedSyntaxAvailable() ? "PROC_SRCGEN_EXTERNAL_C_CPP_ESQL_ODBC" : "PROC_SRCGEN_EXTERNAL_C_CPP_ESQL_ODBC_VERSION_16" );
						break;
					case CLR:
						envName = SAUtils.getLocalizedString( "PROC_SRCGEN_EXTERNAL_CLR" );
						break;
					case JAVA:
						envName = SAUtils.getLocalizedString( "PROC_SRCGEN_EXTERNAL_JAVA" );
						break;
					case JS:
						envName = SAUtils.getLocalizedString( "PROC_SRCGEN_EXTERNAL_JS" );
						break;
					case PERL:
						envName = SAUtils.getLocalizedString( "PROC_SRCGEN_EXTERNAL_PERL" );
						break;
					case PHP:
						envName = SAUtils.getLocalizedString( "PROC_SRCGEN_EXTERNAL_PHP" );
						break;
					default:
						// Any environment type not listed above reaches this branch and fails
						// loudly instead of writing an incomplete EXTERNAL NAME clause.
						throw new AssertionError( "Unexpected external environment: " + _builtinEnvType );
					}
					sb.append( envName );
					sb.append( "' LANGUAGE " );
					sb.append( _builtinEnvType.getSQLKeyword() );
				}
			}
			else
			{
				// Transact-SQL includes an explicit "AS"
				if( _dialect == Dialect.TRANSACT_SQL )
				{
					sb.append( "AS\n" );
				}

				// Add the body
				sb.append( "BEGIN\n" );
				// A function body declares its return variable, then a placeholder, then returns
				// that variable; Watcom statements end with ';' and Transact-SQL ones do not.
				if( _type == ProcedureType.FUNC )
				{
					sb.append( "\tDECLARE " );
					sb.append( returnAsInteger ? SAUtils.getLocalizedString( "PROC_SRCGEN_RETURN_NAME" ) : returnName );
					sb.append( ' ' );
					sb.append( returnAsInteger ? "INTEGER" : _returnType );
					sb.append( _dialect == Dialect.WATCOM_SQL ? ";\n" : "\n" );
				}
				sb.append( '\t' );
				if( _type == ProcedureType.FUNC )
				{
					// envName is reused here, so for SQL bodies the output parameter reports this
					// placeholder comment.
					envName = "/* " + SAUtils.getLocalizedString( "PROC_SRCGEN_TYPE_HERE_FUNC" ) + " */";
				}
				else
				{
					envName = "/* " + SAUtils.getLocalizedString( "PROC_SRCGEN_TYPE_HERE_PROC" ) + " */";
				}
				sb.append( envName );
				sb.append( '\n' );

				if( _type == ProcedureType.FUNC )
				{
					sb.append( "\tRETURN " );
					sb.append( returnAsInteger ? SAUtils.getLocalizedString( "PROC_SRCGEN_RETURN_NAME" ) : returnName );
					sb.append( _dialect == Dialect.WATCOM_SQL ? ";\n" : "\n" );
				}
				sb.append( "END\n" );
			}
		}

		// Assign the source
		_source = sb.toString();
		// The generated text has no CREATE header; getSource() with Verb.CREATE adds it during
		// create(). The output parameter is optional.
		if( envNameOut != null )
		{
			envNameOut.value = envName;
		}
	}

	/**
	 * This and the following setters only feed buildSource(), and they are refused once loaded
	 * because a loaded routine is changed by editing its source.
	 */
	public void setDeterministic( boolean isDeterministic )
	{
		if( _isLoaded )
		{
			throw new UnsupportedOperationException( "Can't modify an existing procedure's deterministic setting via setDeterministic() (use setSource() instead)" );
		}
		_isDeterministic = isDeterministic;
	}

	public void setExternal( boolean isExternal )
	{
		if( _isLoaded )
		{
			throw new UnsupportedOperationException( "Can't modify an existing procedure's external setting via setExternal() (use setSource() instead)" );
		}
		_isExternal = isExternal;
	}

	public void setBuiltinEnvType( SAExternalEnv.EnvType builtinEnvType )
	{
		if( _isLoaded )
		{
			throw new UnsupportedOperationException( "Can't modify an existing procedure's built-in external environment type via setBuiltinEnvType() (use setSource() instead)" );
		}
		_builtinEnvType = builtinEnvType;
	}

	public void setReturnName( String returnName )
	{
		if( _isLoaded )
		{
			throw new UnsupportedOperationException( "Can't modify an existing procedure's return variable name via setReturnName() (use setSource() instead)" );
		}
		_returnName = returnName;
	}

	public void setReturnType( String returnType )
	{
		if( _isLoaded )
		{
			throw new UnsupportedOperationException( "Can't modify an existing procedure's return variable data type via setReturnType() (use setSource() instead)" );
		}
		_returnType = returnType;
	}

	public void setRemoteProcedure( SARemoteProcedure remoteProcedure )
	{
		if( _isLoaded )
		{
			throw new UnsupportedOperationException( "Can't modify an existing procedure's remote procedure via setRemoteProcedure()" );
		}
		_remoteProcedure = remoteProcedure;
	}

	// Reload Support
	@Override
	public void load( boolean forceReload ) throws SAException
	{
		// Initialization
		boolean wasLoaded = _isLoaded;
		// The query and the set are obtained before any unload so that the update logic below can
		// compare wasLoaded with the final state.
		SAQuery query = _database.createQuery();
		SAProcedureSet procedureSet = _database.getProcedureSet();

		// Force a reload if requested
		if( forceReload && wasLoaded )
		{
			// Unloading clears the definition and source flags, so the next getDefinition() or
			// getSource() refetches instead of serving cached text.
			unload();
		}

		// Perform the load, catching all exceptions for clean-up and translation
		try
		{
			// Open the procedure query
			query.open( SAProcedureSet.getQuerySQL( _database, _name, _owner ), null, null, true );

			// Load the procedure if found
			if( query.next() )
			{
				// Only the first row is used; load(SAQuery) sets _isLoaded to true, and no row
				// leaves the object unloaded.
				load( query );
			}
			else
			{
				_isLoaded = false;
			}
		}
		catch( SAException e )
		{
			// The SAException keeps its cause but gets a type-specific message, and the finally
			// block closes the query on every path.
			e.setLocalizedMessage( MessageText.format( _type._errmLoadFailed, new Object[] { getDisplayName() } ) );
			throw e;
		}
		finally
		{
			// Clean-up
			query.close();
		}

		// Update the containing set
		if( _isLoaded )
		{
			// A reload of a loaded object reports a change, and a first successful load reports an
			// addition. An object that was loaded and is now missing is removed from the set, and
			// any missing object ends with the was-deleted exception.
			if( wasLoaded )
			{
				procedureSet.objectChanged( this );
			}
			else
			{
				procedureSet.objectAdded( this );
			}
		}
		else
		{
			if( wasLoaded )
			{
				procedureSet.objectRemoved( this );
			}
			throw new SAException( MessageText.format( _type._errmWasDeleted, new Object[] { getDisplayName() } ) );
		}
	}

	/**
	 * Column positions 1 to 11 must match the select list of SAProcedureSet.getQuerySQL;
	 * reordering either side shifts every field read here.
	 */
	@Override
	public void load( SAQuery query ) throws SAException
	{
		// Capture the data
		_procedureId = query.getLong( 1 );
		_ownerId = query.getLong( 2 );
		_objectId = query.getBigDecimal( 3 );
		_name = query.getString( 4 );
		_owner = query.getString( 5 );
		boolean isFunction = query.isYes( 6 );
		_serverId = query.getLongObject( 7 );
		_remoteServerName = query.getString( 8 );
		String dialectName = query.getString( 9 );
		_isDebuggable = query.isYes( 10 );
		_comment = query.getString( 11 );

		// Check if the owner is SYS (the procedure is considered to be a system procedure if its owner is SYS)
		_isSystemProcedure = _owner.equals( SAPredefinedRole.SYS.getRoleName() );

		// Identify the types
		_type = ProcedureType._decode( isFunction, _serverId );
		_dialect = SADatabase.Dialect.decode( dialectName );

		// Finalize
		_isLoaded = true;
		// The definition and source flags are left untouched here, so cached text survives a plain
		// load; the comment cache is reset to the catalog value so that modify() detects later
		// edits.
		if( _parameterSet != null )
		{
			_parameterSet.markDirty();
		}
		// Initialize the cache
		_commentCache = _comment;
	}

	@Override
	public void unload() throws SAException
	{
		// Clearing _sourceDialectLoaded together with the flag forces getSource() to query again
		// for any dialect.
		_isLoaded = false;
		_isDefinitionLoaded = false;
		_isSourceLoaded = false;
		_sourceDialectLoaded = null;

		if( _parameterSet != null )
		{
			_parameterSet.markDirty();
		}
	}

	// Create support
	@Override
	public void create() throws SAException
	{
		// Try clause (this is not used for exception translation)
		boolean created = false;
		try
		{
			// Create the procedure and set the comment
			created = _executeCreateProcedure();
			_executeSetComment( false );
		}

		// Finally clause (all paths go through here)
		finally
		{
			// Load once the procedure exists, regardless of error state
			if( created )
			{
				// created becomes true only when CREATE succeeded, so a failing COMMENT still
				// leaves the object loaded from the catalog before its exception propagates.
				load( false );
			}
		}
	}

	// Modify support
	@Override
	public boolean modify() throws SAException
	{
		// Alter the procedure and change the comment; the non-short-circuit '&' makes sure both are applied
		if( !_executeAlterProcedure() & !_executeSetComment( true ) )
		{
			// Both helpers always run; for example, with only the comment changed, the alter
			// returns false and the comment returns true, giving true & false, so the method goes
			// on to reload and returns true. It returns false only when neither the source nor the
			// comment differed.
			return false;
		}

		// Load (this is not used for exception translation)
		load( false );

		// Return
		return true;
	}

	// Revert support
	@Override
	public void revert()
	{
		// Revert
		_comment = _commentCache;
		// Restores the values last applied or loaded; before any source load or create,
		// _sourceCache is null, so reverting then clears the source.
		_source = _sourceCache;
	}

	// Delete support
	@Override
	public void delete() throws SAException
	{
		// Drop the procedure
		_executeDropProcedure();

		// Update the containing sets, unload and destroy
		_database.getProcedureSet().objectRemoved( this );
		// The order matters: drop first, which fires events and clears permissions; then leave the
		// set; then unload and destroy. After this the object's fields are null and it must not be
		// reused.
		unload();
		destroy();
	}

	// Duplicate support
	@Override
	public SAProcedure duplicate() throws SAException
	{
		// The copy has no database and is not loaded, so the identity setters accept values and
		// getScript() later returns the script captured here.
		SAProcedure procedureNew = new SAProcedure( null );
		procedureNew.setDatabaseKey( _databaseKey );
		procedureNew.setName( _name );
		procedureNew.setOwner( _owner );
		procedureNew.setType( _type );
		if( _type == ProcedureType.REMPROC )
		{
			procedureNew.setRemoteServerName( _remoteServerName );
		}
		procedureNew.setComment( _comment );
		// Verb.NONE copies only the body; on a loaded original this may query the catalog for
		// DEFAULT-dialect source first.
		procedureNew.setSource( getSource( Verb.NONE, Dialect.DEFAULT ) );
		procedureNew._script = getScript();
		return procedureNew;
	}

	// Returns the icon
	@Override
	public Icon getIcon( boolean isOpen )
	{
		return SAUtils.getIcon( _type._imageName, isOpen );
	}

	// Appearance support
	@Override
	public String getDisplayName()
	{
		return getDisplayName( _name, _owner );
	}

	public String getDisplayType()
	{
		return _type._localizedName;
	}

	// Eventing Support
	@Override
	public Object getKey()
	{
		// The boxed procedure id is the event key; for an object that was never loaded it is the
		// default 0.
		return _procedureId;
	}

	// Eventing Support
	@Override
	public String getKeyString()
	{
		// Unlike getKey(), this key is built from owner and name, so it is available before the
		// object exists in the database.
		return SAUtils.buildKeyString( _owner, _name );
	}

	// Factory support
	@Override
	public String getDuplicateObjectName()
	{
		return _name;
	}

	// DDL Support
	@Override
	public String getScript() throws SAException
	{
		// Short-circuit if we have a script already
		if( !_isLoaded && _database == null )
		{
			// A copy made by duplicate() has no database to query, so it returns the script
			// captured when it was created.
			return _script;
		}

		// Build and return the script
		_script = SQLAnyUtils.buildScript( new String[] {
			getSource( Verb.CREATE, Dialect.DEFAULT ),
			_getSetCommentStatement( false )
		} );
		// The script is the CREATE statement followed by the COMMENT statement; passing false
		// makes the comment entry null when the comment is empty.
		return _script;
	}
	// Implementation
	protected void _loadDefinition() throws SAException
	{
		// Initialization
		SAQuery query = _database.createQuery();
		int rowsAffected = 0;

		// Build the SQL
		String sql = MessageText.format( SQL_SELECT_DEFINITION, new Object[] { _database.prepareString( _name ), _database.prepareString( _owner ) } );

		// Attempt to perform the load and translate errors
		boolean found;
		try
		{
			// Execute the statement and get the definition
			query.open( sql );

			// Fetch - this sets the definition as long as the procedure still exists
			if( found = query.next() )
			{
				// The name and owner were passed through prepareString because
				// SQL_SELECT_DEFINITION places them inside quoted literals; no row means the
				// procedure was dropped since it was loaded.
				_definition = query.getStringViaReader( 1 );
			}
		}
		catch( SAException e )
		{
			e.setLocalizedMessage( MessageText.format( _type._errmLoadDefinitionFailed, new Object[] { getDisplayName() } ) );
			throw e;
		}
		finally
		{
			// Clean-up
			query.close();
		}

		// Check for successful load
		if( !found )
		{
			throw new SAException( MessageText.format( _type._errmWasDeleted, new Object[] { getDisplayName() } ) );
		}

		// Set only after a row was read, so a failed or missing load is retried on the next
		// getDefinition().
		_isDefinitionLoaded = true;
	}

	protected void _loadSource( Dialect dialect ) throws SAException
	{
		// Initialization
		SAQuery query = _database.createQuery();
		int rowsAffected = 0;

		// Build the SQL
		String sql = MessageText.format( SQL_SELECT_SOURCE, new Object[] {
			dialect.getConversionFunctionName(),
			_database.prepareString( _name ), _database.prepareString( _owner ) } );

		// Attempt to perform the load and translate errors
		boolean found;
		try
		{
			// Execute the statement and get the source
			query.open( sql );

			// Fetch - this sets the source as long as the procedure still exists
			if( found = query.next() )
			{
				// Stored source begins with its CREATE header, which is stripped so that _source
				// matches what setSource() would store.
				_source = removePrefixFromSource( query.getStringViaReader( 1 ) );
			}
		}
		catch( SAException e )
		{
			e.setLocalizedMessage( MessageText.format( _type._errmLoadSourceFailed, new Object[] { getDisplayName() } ) );
			throw e;
		}
		finally
		{
			// Clean-up
			query.close();
		}

		// Check for successful load
		if( !found )
		{
			throw new SAException( MessageText.format( _type._errmWasDeleted, new Object[] { getDisplayName() } ) );
		}

		// Recording the dialect lets getSource() decide whether a later request needs a new query,
		// and the cache becomes the baseline for change detection in modify().
		_isSourceLoaded = true;
		_sourceDialectLoaded = dialect;

		// Initialize the cache
		_sourceCache = _source;
	}

	/**
	 * Returns true on success and throws the type-specific exception on failure; the source cache
	 * is then set so an immediate modify() sees no source change.
	 */
	protected boolean _executeCreateProcedure() throws SAException
	{
		// Create the procedure
		try
		{
			// Cleanse the SQL before executing it
			String sql = getSource( Verb.CREATE, Dialect.DEFAULT );
			// The full CREATE statement is passed through Fortify.cleanse before it is executed.
			sql = Fortify.cleanse( sql );
			_database.execute( sql );
		}
		catch( SAException e )
		{
			e.setLocalizedMessage( MessageText.format( _type._errmCreateFailed, new Object[] { getDisplayName() } ) );
			throw e;
		}

		// Initialize the cache
		_sourceCache = _source;

		return true;
	}

	protected boolean _executeAlterProcedure() throws SAException
	{
		// Short-circuit if there are no differences to apply
		if( SQLAnyUtils.equals( _source, _sourceCache ) )
		{
			// An unchanged source returns false without running any statement, which is what lets
			// modify() report "nothing to apply".
			return false;
		}

		// Alter the procedure
		try
		{
			// The ALTER statement carries the full header built from the current owner, name and
			// type, followed by the edited body.
			_database.execute( addPrefixToSource( _database, Verb.ALTER, _type, _owner, _name, _source ) );
		}
		catch( SAException e )
		{
			e.setLocalizedMessage( MessageText.format( _type._errmModifyFailed, new Object[] { getDisplayName() } ) );
			throw e;
		}

		// Initialize the cache
		_sourceCache = _source;
		// An altered source can change the parameter list, so the set is told to refresh.
		if( _parameterSet != null )
		{
			_parameterSet.markDirty();
		}

		return true;
	}

	protected boolean _recompile() throws SAException
	{
		// Build the script
		StringBuilder sb = new StringBuilder( 128 );
		// Builds "ALTER <keyword> owner.name RECOMPILE" with quoted identifiers; success always
		// returns true, and failure rethrows with the recompile message.
		sb.append( "ALTER " );
		sb.append( _type._sqlKeyword );
		sb.append( ' ' );
		sb.append( _database.quoteIdentifier( _owner ) );
		sb.append( '.' );
		sb.append( _database.quoteIdentifier( _name ) );
		sb.append( " RECOMPILE" );

		// Execute the statement
		try
		{
			_database.execute( sb.toString() );
		}
		catch( SAException e )
		{
			e.setLocalizedMessage( MessageText.format( _type._errmRecompileFailed, new Object[] { getDisplayName() } ) );
			throw e;
		}
		return true;
	}

	// Note that this method always applies to a valid procedure
	protected boolean _executeSetComment( boolean changeOnly ) throws SAException
	{
		// Get the statement
		String sql = _getSetCommentStatement( changeOnly );
		// A null statement means there is nothing to apply, which modify() reads as "no comment
		// change".
		if( sql == null )
		{
			return false;
		}

		// Add a comment for the procedure
		try
		{
			_database.execute( sql );
		}
		catch( SAException e )
		{
			e.setLocalizedMessage( MessageText.format( _type._errmSetCommentFailed, new Object[] { getDisplayName() } ) );
			throw e;
		}

		// Initialize the cache
		_commentCache = _comment;
		return true;
	}

	protected String _getSetCommentStatement( boolean changeOnly )
	{
		// Short-circuit if the statement is not necessary
		if( changeOnly && SQLAnyUtils.equals( _comment, _commentCache )
			|| !changeOnly && ( _comment == null || _comment.isEmpty() ) )
		{
			return null;
		}

		// Return the appropriate comment statement
		StringBuilder sb = new StringBuilder( 128 );
		// The PROCEDURE keyword is used for every type, including functions.
		sb.append( "COMMENT ON PROCEDURE " );
		sb.append( _database.quoteIdentifier( _owner ) );
		sb.append( '.' );
		sb.append( _database.quoteIdentifier( _name ) );
		sb.append( " IS " );
		if( _comment != null && !_comment.isEmpty() )
		{
			sb.append( _database.quoteString( _comment ) );
		}
		else
		{
			sb.append( "NULL" );
		}
		return sb.toString();
	}

	protected void _executeDropProcedure() throws SAException
	{
		// Build the script
		StringBuilder sb = new StringBuilder( 128 );
		// Builds "DROP <keyword> owner.name" with quoted identifiers.
		sb.append( "DROP " );
		sb.append( _type._sqlKeyword );
		sb.append( ' ' );
		sb.append( _database.quoteIdentifier( _owner ) );
		sb.append( '.' );
		sb.append( _database.quoteIdentifier( _name ) );

		// Fire the "objectChanging()" event
		_database.fireDatabaseObjectChanging( EventType.DELETE, ObjectType.PROC, this );

		// Execute the statement
		try
		{
			// The changing event fires before execution, but the changed event fires only after
			// success, so a failed drop leaves listeners with a changing event and no matching
			// changed event.
			_database.execute( sb.toString() );
		}
		catch( SAException e )
		{
			e.setLocalizedMessage( MessageText.format( _type._errmDeleteFailed, new Object[] { getDisplayName() } ) );
			throw e;
		}

		// Fire the "objectChanged()" event
		_database.fireDatabaseObjectChanged( EventType.DELETE, ObjectType.PROC, this );

		// Clean-up any SAProcedurePerm objects that refer to this SAProcedure
		_database.getProcedurePermSet()._removeAllForProcedure( _procedureId );

		// If we are the CURRENT USER, our permissions could change as a result of deleting this procedure
		_database._clearCurrentUserCachedProcedurePerms();
	}

	// Member data
	protected long _procedureId;
	protected long _ownerId;
	/**
	 * Object, procedure and owner ids are meaningful only while loaded, as their getters enforce.
	 */
	protected BigDecimal _objectId;
	protected String _name;
	protected String _owner;
	protected boolean _isSystemProcedure;
	protected ProcedureType _type;
	protected SADatabase.Dialect _dialect;
	/**
	 * This is null for local routines; remote procedures have a server id and a remote server
	 * name.
	 */
	protected Long _serverId;
	protected String _remoteServerName;
	protected boolean _isDebuggable;
	protected String _comment;
	protected SAParameterSet _parameterSet;

	// Source-related fields
	protected String _definition;
	/**
	 * This always holds the body without a CREATE/ALTER header.
	 */
	protected String _source;
	protected boolean _isDeterministic;
	protected boolean _isExternal;
	protected EnvType _builtinEnvType;
	protected String _returnName;
	protected String _returnType;
	protected SARemoteProcedure _remoteProcedure;

	// Load states
	protected boolean _isDefinitionLoaded;
	protected boolean _isSourceLoaded;
	/**
	 * The dialect the cached source was fetched in; it is null when nothing is cached.
	 */
	protected Dialect _sourceDialectLoaded;

	// Cached values
	protected String _commentCache;
	/**
	 * Both caches hold the last value known to be in the database; modify() compares against them
	 * and revert() restores them.
	 */
	protected String _sourceCache;
}
