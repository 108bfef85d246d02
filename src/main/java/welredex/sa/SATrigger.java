/*
 * Represents one database trigger as an editable object. It fills its attributes from a catalog
 * query row, loads its definition and source text only when asked, and issues CREATE, ALTER,
 * COMMENT ON and DROP statements. Source is stored without its leading CREATE/ALTER TRIGGER name
 * header: removePrefixFromSource strips that header with PAT_PREFIX, and addPrefixToSource
 * rebuilds it for each statement or script. A new trigger gets its source either from setSource or
 * from buildSource, which assembles a skeleton from the timing, events, level, order, owner,
 * object name and optional conflict template set beforehand. Once a trigger is loaded, only
 * setSource and setComment change it, and modify compares those values against caches filled at
 * load time. Single-character catalog codes become enums through maps that the static block at the
 * end of the class fills.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

/**
 * Holds the state of one trigger and the SQL text needed to manage it. The _isLoaded flag
 * inherited from SAObject decides which setters and getters are allowed.
 */
public class SATrigger extends SAObject<SATrigger>
{
   //----------------------------------------------------------------------
   // Public methods:
   //----------------------------------------------------------------------
   
   public static void forceLoad()
   {
      // Used to force loading of SATrigger's static code (such as for localized strings).
      // No operation needed, just calling this method suffices.
   }
   
   //----------------------------------------------------------------------
   // Protected class data:
   //----------------------------------------------------------------------
   
   protected static final Map<Short,SATrigger.TriggeredObjectType> TRIGGERED_OBJECT_TYPE_MAP = new HashMap<Short,SATrigger.TriggeredObjectType>();
   
   /**
    * Maps the one-character event code read by load(SAQuery) to the set of events it stands for.
    * For example, 'B' decodes to INSERT plus UPDATE. The static block fills it.
    */
   protected static final Map<Character,EnumSet<SATrigger.Event>> EVENTS_MAP;
   
   /**
    * Built from each Timing's _triggerTimes, so several codes can lead to one timing. For example,
    * both 'I' and 'K' decode to INSTEAD_OF.
    */
   protected static final Map<Character,SATrigger.Timing> TIMING_MAP;
   
   /**
    * Keyed by the same trigger_time character as TIMING_MAP, so one code fixes both values. For
    * example, 'K' gives INSTEAD_OF in TIMING_MAP and STATEMENT here.
    */
   protected static final Map<Character,SATrigger.Level> LEVEL_MAP;
   
   // Correlation and column names used in the generated conflict templates:
   protected static final String STR_NEW_NAME = SAUtils.getLocalizedString( "TRIGGER_SRCGEN_NEW_NAME" );
   protected static final String STR_OLD_NAME = SAUtils.getLocalizedString( "TRIGGER_SRCGEN_OLD_NAME" );
   protected static final String STR_REMOTE_NAME = SAUtils.getLocalizedString( "TRIGGER_SRCGEN_REMOTE_NAME" );
   protected static final String STR_COLUMN_NAME = SAUtils.getLocalizedString( "TRIGGER_SRCGEN_COLUMN_NAME" );
   /**
    * Qualified forms (correlation name, dot, column name) that are substituted into the
    * ConflictTemplate SQL bodies.
    */
   protected static final String STR_NEW_COLUMN_NAME = STR_NEW_NAME + '.' + STR_COLUMN_NAME;
   protected static final String STR_OLD_COLUMN_NAME = STR_OLD_NAME + '.' + STR_COLUMN_NAME;
   protected static final String STR_REMOTE_COLUMN_NAME = STR_REMOTE_NAME + '.' + STR_COLUMN_NAME;
   
   protected static final String REG_WC   = "(?:\\s+|//[^\\n]*\\n|--[^\\n]*\\n|/\\*(?:[^*]|\\*[^/])*\\*/)";
   /**
    * REG_WC0 captures zero or more such units and REG_WC1 captures one or more. These are the only
    * capturing groups in REG_PREFIX, and removePrefixFromSource reads them to keep comments.
    */
   protected static final String REG_WC0  = "("+REG_WC+"*)";
   protected static final String REG_WC1  = "("+REG_WC+"+)";
   /**
    * A double-quoted identifier in which a doubled quote stands for a literal quote character.
    */
   protected static final String REG_QI   = "(?:\"(?:\"\"|[^\"])+\")";
   /**
    * An unquoted identifier: any run of characters up to a space, tab, newline, quote, dot, slash
    * or parenthesis.
    */
   protected static final String REG_UI   = "(?:[^ \t\n\"./()]+)";
   /**
    * Anchored at the start of the text. It matches CREATE or ALTER, then TRIGGER, then either
    * owner.name or a bare name. A quoted name may follow TRIGGER with no gap, but an unquoted name
    * needs at least one separator unit. The qualified alternative is tried first, and the bare
    * name is the fallback.
    */
   protected static final String REG_PREFIX =
      "\\A" +REG_WC0+
      "(?:CREATE|ALTER)" +REG_WC1+
      "TRIGGER" + "(?:" +
      "(?:" +REG_WC0+REG_QI+"|"+REG_WC1+REG_UI+ ")" +
      REG_WC0+"\\."+REG_WC0+ "(?:"+REG_QI+"|"+REG_UI+")" +
      "|" +
      "(?:" +REG_WC0+REG_QI+"|"+REG_WC1+REG_UI+ ")" +
      ")";
   /**
    * CASE_INSENSITIVE lets lower- or mixed-case keywords such as "create Trigger" match.
    */
   protected static final Pattern PAT_PREFIX = Pattern.compile( REG_PREFIX, Pattern.CASE_INSENSITIVE | Pattern.DOTALL );
   
   /**
    * {0} is the verb's SQL keyword and {1} is the trigger name after database.prepareIdentifier,
    * placed inside double quotes. No owner or table is written into this header.
    */
   protected static final String SQL_PREFIX =
      "{0} TRIGGER \"{1}\"";
   
   /**
    * {0}, {1} and {2} are the trigger, table and owner names, each passed through prepareString
    * before substitution. The joins find the trigger by name within the named table of the named
    * user.
    */
   protected static final String SQL_SELECT_DEFINITION =
      "SELECT G.trigger_defn FROM SYS.SYSTRIGGER G" +
      " JOIN SYS.SYSTAB T ON T.table_id = G.table_id" +
      " JOIN SYS.SYSUSER U ON U.user_id = T.creator" +
      " WHERE G.trigger_name = '{0}'" +
      " AND T.table_name = '{1}' AND U.user_name = '{2}'";
   
   /**
    * {0} is the dialect's conversion function name. It is applied to the stored source, and ISNULL
    * falls back to trigger_defn when source is NULL. {1} to {3} are the same names as in
    * SQL_SELECT_DEFINITION.
    */
   protected static final String SQL_SELECT_SOURCE =
      "SELECT {0}( ISNULL( G.source, G.trigger_defn ) ) FROM SYS.SYSTRIGGER G" +
      " JOIN SYS.SYSTAB T ON T.table_id = G.table_id" +
      " JOIN SYS.SYSUSER U ON U.user_id = T.creator" +
      " WHERE G.trigger_name = '{1}'" +
      " AND T.table_name = '{2}' AND U.user_name = '{3}'";
   
   //----------------------------------------------------------------------
   // Protected member data:
   //----------------------------------------------------------------------
   
   protected long _triggerId;
   /**
    * Like _triggerId, these ids come from query columns 2 to 4 in load(SAQuery), and their getters
    * throw until the trigger is loaded.
    */
   protected long _tableId;
   protected long _ownerId;
   protected BigDecimal _objectId;
   protected String _triggerName;
   protected String _objectName;
   protected String _objectOwner;
   protected TriggeredObjectType _objectType;
   protected SADatabase.Dialect _dialect;
   protected EnumSet<SATrigger.Event> _events;
   protected Timing _timing;
   /**
    * Decoded from the same trigger_time character as _timing.
    */
   protected Level _level;
   /**
    * Null for INSTEAD_OF triggers. buildSource omits the ORDER clause when this is null or when
    * the timing is INSTEAD_OF.
    */
   protected Short _order;
   protected boolean _isDebuggable;
   protected String _comment;
   protected String _definition;
   protected String _source;
   /**
    * Used by buildSource only when the events are exactly UPDATE_COLUMNS.
    */
   protected List<String> _columnNames;         // optional
   /**
    * Read only by buildSource. A null value, or a template with no SQL, produces a typed-in
    * placeholder instead of a body.
    */
   protected SATrigger.ConflictTemplate _conflictTemplate;
   /**
    * Lazy-load flags. unload resets both, so the next getDefinition or getSource call queries the
    * catalog again.
    */
   protected boolean _isDefinitionLoaded;
   protected boolean _isSourceLoaded;
   protected SADatabase.Dialect _sourceDialectLoaded; ///< NOTE: NOT UPDATED ON setSource()
   /**
    * Comment baseline, set by load(SAQuery) and after a successful COMMENT statement. modify
    * compares against it and revert restores it.
    */
   protected String _commentCache;
   /**
    * Source baseline, set by _loadSource and after a successful CREATE or ALTER.
    * _executeAlterTrigger compares against it and revert restores it.
    */
   protected String _sourceCache;
   
   //----------------------------------------------------------------------
   // Inner classes:
   //----------------------------------------------------------------------
   
   /**
    * Type of the object triggered by a trigger.
    */
   public enum TriggeredObjectType
   {
      /**
       * Each constant's _tableType is its key in TRIGGERED_OBJECT_TYPE_MAP and is matched against
       * the short read from query column 8.
       */
      BASE( SAUtils.getLocalizedString( "TABLE_TYPE_TABLE" ), "Table", (short)1 ),
      GBLTEMP( SAUtils.getLocalizedString( "TABLE_TYPE_GBLTEMP" ), "GlobalTemporaryTable", (short)3 ),
      VIEW( SAUtils.getLocalizedString( "VIEW_TYPE_VIEW" ), "View", (short)21 );
      
      /**
       * Looks the code up in TRIGGERED_OBJECT_TYPE_MAP. An unknown code fails the assert when
       * assertions are on; with assertions off the method returns null.
       */
      protected static TriggeredObjectType _decode( short tableType )
      {
         TriggeredObjectType objectType = TRIGGERED_OBJECT_TYPE_MAP.get( tableType );
         assert objectType != null : "Unexpected SYS.ISYSTAB.table_type: " + tableType;
         return objectType;
      }
      
      protected String _localizedName;
      protected String _exprString;
      protected short _tableType;
      
      TriggeredObjectType( String localizedName, String exprString, short tableType )
      {
         _localizedName = localizedName;
         _exprString = exprString;
         _tableType = tableType;
      }
      
      public String getLocalizedName() {return _localizedName;}
      public String getExprString() {return _exprString;}
   };
   
   /**
    * Trigger events.
    */
   public enum Event
   {
      /**
       * Each constant carries a localized display name, an expression string and the SQL keyword
       * text. The keyword "UPDATE OF" needs a column list, which buildSource appends itself.
       */
      INSERT( SAUtils.getLocalizedString( "TRIGGER_EVENT_INSERT" ), "Insert", "INSERT" ),
      DELETE( SAUtils.getLocalizedString( "TRIGGER_EVENT_DELETE" ), "Delete", "DELETE" ),
      UPDATE( SAUtils.getLocalizedString( "TRIGGER_EVENT_UPDATE" ), "Update", "UPDATE" ),
      UPDATE_COLUMNS( SAUtils.getLocalizedString( "TRIGGER_EVENT_UPDATE_COLUMNS" ), "UpdateColumns", "UPDATE OF" );
      
      /**
       * Walks Event.values() rather than the set, so names come out in declaration order (INSERT,
       * DELETE, UPDATE, UPDATE OF). SQLAnyUtils.buildDisplayStringList then joins them.
       */
      public static String getLocalizedName( EnumSet<Event> events )
      {
         List<String> list = new ArrayList<String>();
         for( Event event : Event.values() )
         {
            if( events.contains( event ) )
               list.add( event._localizedName );
         }
         return SQLAnyUtils.buildDisplayStringList( list );
      }
      /**
       * Same walk as getLocalizedName, but collects the expression strings.
       */
      public static String getExprString( EnumSet<Event> events )
      {
         List<String> list = new ArrayList<String>();
         for( Event event : Event.values() )
         {
            if( events.contains( event ) )
               list.add( event._exprString );
         }
         return SQLAnyUtils.buildDisplayStringList( list );
      }
      /**
       * Same walk, joined with SQLAnyUtils.buildSQLKeywordList. buildSource uses this for every
       * event set except exactly {UPDATE_COLUMNS}.
       */
      public static String getSQLKeywords( EnumSet<Event> events )
      {
         List<String> list = new ArrayList<String>();
         for( Event event : Event.values() )
         {
            if( events.contains( event ) )
               list.add( event._sqlKeywords );
         }
         return SQLAnyUtils.buildSQLKeywordList( list );
      }
      
      /**
       * Map lookup in EVENTS_MAP. An unknown code fails the assert when assertions are on, and
       * otherwise yields null.
       */
      protected static EnumSet<Event> _decode( char eventChar )
      {
         EnumSet<Event> events = EVENTS_MAP.get( eventChar );
         assert events != null : "Unexpected SYS.ISYSTRIGGER.event: '" + eventChar + '\'';
         return events;
      }
      
      protected String _localizedName;
      protected String _exprString;
      protected String _sqlKeywords;
      
      Event( String localizedName, String exprString, String sqlKeywords )
      {
         _localizedName = localizedName;
         _exprString = exprString;
         _sqlKeywords = sqlKeywords;
      }
      
      public String getLocalizedName() {return _localizedName;}
      public String getExprString() {return _exprString;}
   };
   
   /**
    * Trigger timings.
    */
   public enum Timing
   {
      /**
       * The trailing characters are the trigger_time codes that map to this timing. A timing can
       * own more than one code because the same code also selects the level: AFTER takes 'A' for
       * row and 'S' for statement.
       */
      BEFORE( SAUtils.getLocalizedString( "TRIGGER_TIMING_BEFORE" ), "Before", "BEFORE",
              'B' ),
      INSTEAD_OF( SAUtils.getLocalizedString( "TRIGGER_TIMING_INSTEAD_OF" ), "InsteadOf", "INSTEAD OF",
                  'I',
                  'K' ),
      AFTER( SAUtils.getLocalizedString( "TRIGGER_TIMING_AFTER" ), "After", "AFTER",
             'A',
             'S' ),
      RESOLVE( SAUtils.getLocalizedString( "TRIGGER_TIMING_RESOLVE" ), "Resolve", "RESOLVE",
               'R' );
      
      /**
       * Looks the code up in TIMING_MAP. With assertions off, an unknown code returns null.
       */
      protected static Timing _decode( char timingChar )
      {
         Timing timing = TIMING_MAP.get( timingChar );
         assert timing != null : "Unexpected SYS.ISYSTRIGGER.trigger_time: '" + timingChar + '\'';
         return timing;
      }
      
      protected String _localizedName;
      protected String _exprString;
      protected String _sqlKeywords;
      /**
       * Read only by the static block, which copies each code into TIMING_MAP.
       */
      protected char[] _triggerTimes;
      
      Timing( String localizedName, String exprString, String sqlKeywords, char... triggerTimes )
      {
         _localizedName = localizedName;
         _exprString = exprString;
         _sqlKeywords = sqlKeywords;
         _triggerTimes = triggerTimes;
      }
      
      public String getLocalizedName() {return _localizedName;}
      public String getExprString() {return _exprString;}
   };
   
   /**
    * Trigger levels.
    */
   public enum Level
   {
      ROW( SAUtils.getLocalizedString( "TRIGGER_LEVEL_ROW" ), "Row", "ROW",
           'B',
           'I',
           'A',
           'R' ),
      STATEMENT( SAUtils.getLocalizedString( "TRIGGER_LEVEL_STATEMENT" ), "Statement", "STATEMENT",
                 'K',
                 'S' );
      
      /**
       * Takes the trigger_time character, the same one Timing._decode takes, because the level has
       * no separate catalog code here.
       */
      protected static Level _decode( char timingChar )
      {
         Level level = LEVEL_MAP.get( timingChar );
         assert level != null : "Unexpected SYS.ISYSTRIGGER.trigger_time: '" + timingChar + '\'';
         return level;
      }
      
      protected String _localizedName;
      protected String _exprString;
      /**
       * Emitted after "FOR EACH" in buildSource.
       */
      protected String _sqlKeyword;
      protected char[] _triggerTimes;
      
      Level( String localizedName, String exprString, String sqlKeyword, char... triggerTimes )
      {
         _localizedName = localizedName;
         _exprString = exprString;
         _sqlKeyword = sqlKeyword;
         _triggerTimes = triggerTimes;
      }
      
      public String getLocalizedName() {return _localizedName;}
      public String getExprString() {return _exprString;}
   };
   
   /**
    * Pre-defined templates for the conflict resolution actions portion of the body of a RESOLVE trigger.
    */
   public enum ConflictTemplate
   {
      /**
       * Its SQL is null, so buildSource writes the placeholder comment rather than a template
       * body.
       */
      USER_DEFINED( SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_USER_DEFINED" ), null ),
      /**
       * Sets the new value to the old one when the new is NULL or larger. For example, old 3 and
       * new 7 leave new as 3, and old 3 with new NULL also leave 3.
       */
      MINIMUM_VALUE( SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_MINIMUM_VALUE" ),
                     "\t/* " + SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_MINIMUM_VALUE" ) + " */\n" +
                     "\tIF ( " + SATrigger.STR_NEW_COLUMN_NAME + " IS NULL OR " +
                     SATrigger.STR_OLD_COLUMN_NAME + " < " + SATrigger.STR_NEW_COLUMN_NAME + " ) THEN\n" +
                     "\t\tSET " + SATrigger.STR_NEW_COLUMN_NAME + " = " + SATrigger.STR_OLD_COLUMN_NAME + '\n' +
                     "\tEND IF\n" ),
      /**
       * Mirror of MINIMUM_VALUE. For example, old 9 and new 4 leave new as 9; a NULL new also
       * takes the old value.
       */
      MAXIMUM_VALUE( SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_MAXIMUM_VALUE" ),
                     "\t/* " + SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_MAXIMUM_VALUE" ) + " */\n" +
                     "\tIF ( " + SATrigger.STR_NEW_COLUMN_NAME + " IS NULL OR " +
                     SATrigger.STR_OLD_COLUMN_NAME + " > " + SATrigger.STR_NEW_COLUMN_NAME + " ) THEN\n" +
                     "\t\tSET " + SATrigger.STR_NEW_COLUMN_NAME + " = " + SATrigger.STR_OLD_COLUMN_NAME + '\n' +
                     "\tEND IF\n" ),
      /**
       * When both values are non-NULL, new becomes their mean: old 10 and new 20 give 15. If
       * either is NULL, the ELSE branch holds only a comment, so new is unchanged.
       */
      AVERAGE_VALUE( SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_AVERAGE_VALUE" ),
                     "\t/* " + SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_AVERAGE_VALUE" ) + " */\n" +
                     "\tIF ( " + SATrigger.STR_NEW_COLUMN_NAME + " IS NOT NULL AND " +
                     SATrigger.STR_OLD_COLUMN_NAME + " IS NOT NULL ) THEN\n" +
                     "\t\tSET " + SATrigger.STR_NEW_COLUMN_NAME + " = ( " + SATrigger.STR_OLD_COLUMN_NAME +
                     " + " + SATrigger.STR_NEW_COLUMN_NAME + " ) / 2\n" +
                     "\tELSE\n" +
                     "\t\t/* " + SAUtils.getLocalizedString( "TRIGGER_SRCGEN_CONFLICT_TEMPLATE_COMMENT_AVERAGE" ) + " */\n" +
                     "\tEND IF\n" ),
      /**
       * Applies the remote side's change to the old value: old 5, new 8 and remote 3 give 5 + 8 -
       * 3 = 10. If any of the three is NULL, only the comment in ELSE remains and new is kept.
       */
      ADDITIVE( SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_ADDITIVE" ),
                     "\t/* " + SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_ADDITIVE" ) + " */\n" +
                     "\tIF ( " + SATrigger.STR_NEW_COLUMN_NAME + " IS NOT NULL\n\t AND " +
                     SATrigger.STR_OLD_COLUMN_NAME + " IS NOT NULL\n\t AND " +
                     SATrigger.STR_REMOTE_COLUMN_NAME + " IS NOT NULL ) THEN\n" +
                     "\t\tSET " + SATrigger.STR_NEW_COLUMN_NAME + " = " + SATrigger.STR_OLD_COLUMN_NAME + " + " +
                     SATrigger.STR_NEW_COLUMN_NAME + " - " + SATrigger.STR_REMOTE_COLUMN_NAME + '\n' +
                     "\tELSE\n" +
                     "\t\t/* " + SAUtils.getLocalizedString( "TRIGGER_SRCGEN_CONFLICT_TEMPLATE_COMMENT_ADDITIVE" ) + " */\n" +
                     "\tEND IF\n" ),
      /**
       * Contains comments only and no statement, so the incoming new value stands.
       */
      OVERWRITE( SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_OVERWRITE" ),
                     "\t/* " + SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_OVERWRITE" ) + " */\n" +
                     "\t/* " + SAUtils.getLocalizedString( "TRIGGER_SRCGEN_CONFLICT_TEMPLATE_COMMENT_OVERWRITE" ) + " */\n" ),
      /**
       * Always replaces the new value with the old one.
       */
      DISCARD( SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_DISCARD" ),
                     "\t/* " + SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_DISCARD" ) + " */\n" +
                     "\tSET " + SATrigger.STR_NEW_COLUMN_NAME + " = " + SATrigger.STR_OLD_COLUMN_NAME + '\n' ),
      /**
       * Same comparison as MINIMUM_VALUE without the NULL test. Under SQL comparison rules a NULL
       * new value makes the condition not true, so new stays NULL.
       */
      EARLIEST_TIMESTAMP( SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_EARLIEST_TIMESTAMP" ),
                     "\t/* " + SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_EARLIEST_TIMESTAMP" ) + " */\n" +
                     "\t/* " + SAUtils.getLocalizedString( "TRIGGER_SRCGEN_CONFLICT_TEMPLATE_COMMENT_TIMESTAMP" ) + " */\n" +
                     "\tIF ( " + SATrigger.STR_OLD_COLUMN_NAME + " < " + SATrigger.STR_NEW_COLUMN_NAME + " ) THEN\n" +
                     "\t\tSET " + SATrigger.STR_NEW_COLUMN_NAME + " = " + SATrigger.STR_OLD_COLUMN_NAME + '\n' +
                     "\tEND IF\n" ),
      /**
       * new takes the old value when the old is later. For example, old 12:00 and new 11:00 leave
       * new as 12:00.
       */
      LATEST_TIMESTAMP( SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_LATEST_TIMESTAMP" ),
                     "\t/* " + SAUtils.getLocalizedString( "TRIGGER_CONFLICT_TEMPLATE_LATEST_TIMESTAMP" ) + " */\n" +
                     "\t/* " + SAUtils.getLocalizedString( "TRIGGER_SRCGEN_CONFLICT_TEMPLATE_COMMENT_TIMESTAMP" ) + " */\n" +
                     "\tIF ( " + SATrigger.STR_OLD_COLUMN_NAME + " > " + SATrigger.STR_NEW_COLUMN_NAME + " ) THEN\n" +
                     "\t\tSET " + SATrigger.STR_NEW_COLUMN_NAME + " = " + SATrigger.STR_OLD_COLUMN_NAME + '\n' +
                     "\tEND IF\n" );
      
      protected String _localizedName;
      /**
       * Body text inserted verbatim between BEGIN and END by buildSource.
       */
      protected String _sql;
      
      ConflictTemplate( String localizedName, String sql )
      {
         _localizedName = localizedName;
         _sql = sql;
      }
      
      public String getLocalizedName() {return _localizedName;}
   };
   
   //----------------------------------------------------------------------
   // Static methods:
   //----------------------------------------------------------------------
   
   public static String getDisplayName( String triggerName, String objectName, String objectOwner )
   {
      // Combines the trigger, object and owner names into one display string through SQLAnyUtils.
      return SQLAnyUtils.buildNameWithNameWithOwner( triggerName, objectName, objectOwner );
   }
   
   /**
    * With Verb.NONE the source is returned untouched. Otherwise the header from SQL_PREFIX is
    * concatenated directly in front, so the source must supply its own leading separator;
    * buildSource starts its text with a space for this reason.
    */
   public static String addPrefixToSource( SADatabase database, SADatabase.Verb verb, String triggerName, String source )
   {
      if( verb == SADatabase.Verb.NONE )
         return source;
      String prefix = MessageText.format( SQL_PREFIX,
                                          new Object[] { verb.getSQLKeyword(), database.prepareIdentifier( triggerName ) } );
      return prefix + source;
   }
   
   /**
    * Strips any existing header first, so a source starting "ALTER TRIGGER old ..." receives a
    * fresh header with the given verb and name instead of two headers.
    */
   public static String replacePrefixOfSource( SADatabase database, SADatabase.Verb verb, String triggerName, String source )
   {
      return addPrefixToSource( database, verb, triggerName, removePrefixFromSource( source ) );
   }
   
   /**
    * Removes the verb-TRIGGER-name header matched by PAT_PREFIX and keeps any comments that
    * appeared inside it.
    */
   public static String removePrefixFromSource( String source )
   {
      final Matcher match = PAT_PREFIX.matcher( source );
      // Text that does not start with a recognizable header, including text already stripped,
      // comes back unchanged.
      if( !match.find() )
         return source;
      final String remainder = source.substring( match.end() );
      // Keep any comments found within the prefix, each on its own line
      StringBuilder stripped = null;
      // Visits every capturing group, all of which are whitespace-or-comment captures. Groups on
      // the alternation branch that did not match are null and are skipped.
      int grpIdx = 1;
      for( final int grpCount = match.groupCount(); grpIdx <= grpCount; grpIdx += 1 ) {
         final String group = match.group( grpIdx );
         if( group != null ) {
            final String stripgroup = group.trim();
            // Plain whitespace trims to empty and is dropped, so only comments survive.
            if( ! stripgroup.isEmpty() ) {
               // The first kept comment is preceded by a newline, so when a header is added back
               // the comments start on their own line after it.
               if( stripped == null ) {
                  stripped = new StringBuilder( 128);
                  stripped.append( '\n');
               }
               stripped.append( stripgroup );
               if( stripgroup.charAt( stripgroup.length() - 1) != '\n') {
                  stripped.append( '\n');
               }
            }
         }
      }
      if( stripped != null ) {
         return stripped.toString() + remainder;
      }
      return remainder;
   }
   
   //----------------------------------------------------------------------
   // Constructors:
   //----------------------------------------------------------------------
   
   public SATrigger( SADatabase database )
   {
      super( database );
   }
   
   //----------------------------------------------------------------------
   // Public methods:
   //----------------------------------------------------------------------
   
   public void destroy()
   {
      // Repeat calls return early. Otherwise the references are dropped before the superclass
      // tears down its own state.
      if( _isDestroyed )
         return;
      
      _objectId = null;
      _triggerName = null;
      _objectName = null;
      _objectOwner = null;
      _objectType = null;
      _dialect = null;
      _events = null;
      _timing = null;
      _level = null;
      _order = null;
      _comment = null;
      _definition = null;
      _source = null;
      _columnNames = null; // optional
      _conflictTemplate = null;
      
      _sourceDialectLoaded = null;
      _commentCache = null;
      _sourceCache = null;
      
      super.destroy();
   }
   
   public long getTriggerId()
   {
      // The catalog ids exist only for a loaded trigger, so a trigger that was not yet created has
      // none to return.
      if( !_isLoaded )
         throw new UnsupportedOperationException( "Can't obtain a new trigger's trigger id" );
      return _triggerId;
   }
   
   public long getTableId()
   {
      if( !_isLoaded )
         throw new UnsupportedOperationException( "Can't obtain a new trigger's table id" );
      return _tableId;
   }
   
   public long getOwnerId()
   {
      if( !_isLoaded )
         throw new UnsupportedOperationException( "Can't obtain a new trigger's table's owner id" );
      return _ownerId;
   }
   
   public BigDecimal getObjectId()
   {
      if( !_isLoaded )
         throw new UnsupportedOperationException( "Can't obtain a new trigger's object id" );
      return _objectId;
   }
   
   public String getTriggerName()
   {
      return _triggerName;
   }
   
   public void setTriggerName( String triggerName )
   {
      // Name, object and owner identify the catalog row used by load, so they are fixed once the
      // trigger is loaded.
      if( _isLoaded )
         throw new UnsupportedOperationException( "Can't modify an existing trigger's name" );
      _triggerName = triggerName;
   }
   
   public String getObjectName()
   {
      return _objectName;
   }
   
   public void setObjectName( String objectName )
   {
      if( _isLoaded )
         throw new UnsupportedOperationException( "Can't modify an existing trigger's triggered object name" );
      _objectName = objectName;
   }
   
   public String getObjectOwner()
   {
      return _objectOwner;
   }
   
   public void setObjectOwner( String objectOwner )
   {
      if( _isLoaded )
         throw new UnsupportedOperationException( "Can't modify an existing trigger's triggered object owner" );
      _objectOwner = objectOwner;
   }
   
   public SATrigger.TriggeredObjectType getObjectType()
   {
      if( !_isLoaded )
         throw new UnsupportedOperationException( "Can't obtain a new trigger's object type" );
      return _objectType;
   }
   
   public SADatabase.Dialect getDialect()
   {
      return _dialect;
   }
   
   public void setDialect( SADatabase.Dialect dialect )
   {
      // Attribute setters serve only new triggers ahead of buildSource. A loaded trigger changes
      // these attributes only by editing its source text.
      if( _isLoaded )
         throw new UnsupportedOperationException( "Can't modify an existing trigger's dialect " +
                                                  "via setDialect() (use setSource() instead)" );
      _dialect = dialect;
   }
   
   public EnumSet<SATrigger.Event> getEvents()
   {
      return _events;
   }
   
   public void setEvents( EnumSet<SATrigger.Event> events )
   {
      if( _isLoaded )
         throw new UnsupportedOperationException( "Can't modify an existing trigger's events " +
                                                  "via setEvents() (use setSource() instead)" );
      _events = events;
   }
   
   public SATrigger.Timing getTiming()
   {
      return _timing;
   }
   
   public void setTiming( SATrigger.Timing timing )
   {
      if( _isLoaded )
         throw new UnsupportedOperationException( "Can't modify an existing trigger's timing " +
                                                  "via setTiming() (use setSource() instead)" );
      _timing = timing;
   }
   
   public SATrigger.Level getLevel()
   {
      return _level;
   }
   
   public void setLevel( SATrigger.Level level )
   {
      if( _isLoaded )
         throw new UnsupportedOperationException( "Can't modify an existing trigger's timing " +
                                                  "via setLevel() (use setSource() instead)" );
      _level = level;
   }
   
   public Short getOrder()
   {
      return _order;
   }
   
   public void setOrder( Short order )
   {
      if( _isLoaded )
         throw new UnsupportedOperationException( "Can't modify an existing trigger's order " +
                                                  "via setOrder() (use setSource() instead)" );
      _order = order;
   }
   
   public boolean isDebuggable()
   {
      return _isDebuggable;
   }
   
   public String getComment()
   {
      return _comment;
   }
   
   /**
    * Allowed at any time. create writes the comment, and modify writes it only when it differs
    * from _commentCache.
    */
   public void setComment( String comment )
   {
      _comment = comment;
   }
   
   public String getDefinition() throws SAException
   {
      // A loaded trigger fetches its definition on first use. Later calls return the cached value
      // until unload clears the flag.
      if( _isLoaded && !_isDefinitionLoaded )
         _loadDefinition();
      return _definition;
   }
   
   public String getSource( SADatabase.Verb verb, SADatabase.Dialect dialect ) throws SAException
   {
      // Reloads when nothing is loaded yet or when a different dialect is requested than last
      // time. In that case, text given to setSource is replaced by the catalog's text. A trigger
      // that is not loaded returns whatever buildSource or setSource stored.
      if( _isLoaded && (!_isSourceLoaded || dialect != _sourceDialectLoaded) )
         _loadSource( dialect );
      return SATrigger.addPrefixToSource( _database, verb, _triggerName, _source );
   }
   
   public void setSource( String source )
   {
      // Stores the text without its header, so the same text can later receive a CREATE or ALTER
      // header.
      _source = SATrigger.removePrefixFromSource( source );
   }
   
   public void buildSource( OutputParm<String> newTriggerCursorPlaceHolderOut )
   {
      if( _isLoaded )
         throw new UnsupportedOperationException( "Can't modify an existing trigger's source " +
                                                  "via buildSource() (use setSource() instead)" );
      // Requires _timing, _events and _level to be set, plus _objectOwner and _objectName. The
      // text starts with a space so addPrefixToSource can join it directly after the name.
      StringBuilder sb = new StringBuilder( 128 );
      sb.append( ' ' );
      sb.append( _timing._sqlKeywords );
      sb.append( ' ' );
      // Only the exact set {UPDATE_COLUMNS} takes the column list from _columnNames. Any other set
      // is spelled out by getSQLKeywords.
      if( _events.equals( EnumSet.of( SATrigger.Event.UPDATE_COLUMNS ) ) )
      {
         sb.append( "UPDATE OF " );
         sb.append( SQLAnyUtils.buildSQLIdentifierList( _columnNames ) );
      }
      else
         sb.append( SATrigger.Event.getSQLKeywords( _events ) );
      sb.append( '\n' );
      // ORDER is written only for non-INSTEAD_OF triggers that have an order, for example "ORDER 1
      // ON ".
      if( _timing != SATrigger.Timing.INSTEAD_OF && _order != null )
      {
         sb.append( "ORDER " );
         sb.append( String.valueOf( _order ) );
         sb.append( ' ' );
      }
      sb.append( "ON " );
      sb.append( _database.quoteIdentifier( _objectOwner ) );
      sb.append( '.' );
      sb.append( _database.quoteIdentifier( _objectName ) );
      // The REFERENCING clause is written inside a comment. OLD is left out only when the events
      // are exactly {INSERT}, and NEW only when they are exactly {DELETE}.
      sb.append( "\n/* REFERENCING" );
      if( !_events.equals( EnumSet.of( SATrigger.Event.INSERT ) ) )
      {
         sb.append( " OLD AS " );
         sb.append( SAUtils.getLocalizedString( "TRIGGER_SRCGEN_OLD_NAME" ) );
      }
      if( !_events.equals( EnumSet.of( SATrigger.Event.DELETE ) ) )
      {
         sb.append( " NEW AS " );
         sb.append( SAUtils.getLocalizedString( "TRIGGER_SRCGEN_NEW_NAME" ) );
      }
      // Only RESOLVE triggers get a REMOTE correlation name, which matches the REMOTE column used
      // by the ADDITIVE template.
      if( _timing == SATrigger.Timing.RESOLVE )
      {
         sb.append( " REMOTE AS " );
         sb.append( SAUtils.getLocalizedString( "TRIGGER_SRCGEN_REMOTE_NAME" ) );
      }
      sb.append( " */\n" );
      sb.append( "FOR EACH " );
      sb.append( _level._sqlKeyword );
      // INSTEAD_OF triggers get no commented WHEN hint.
      if( _timing != SATrigger.Timing.INSTEAD_OF )
      {
         sb.append( " /* WHEN( " );
         sb.append( SAUtils.getLocalizedString( "TRIGGER_SRCGEN_SEARCH_CONDITION" ) );
         sb.append( " ) */" );
      }
      sb.append( '\n' );
      sb.append( "BEGIN\n" );
      String newTriggerCursorPlaceHolder;
      if( _conflictTemplate == null || _conflictTemplate._sql == null || _conflictTemplate._sql.isEmpty() )
      {
         sb.append( '\t' );
         newTriggerCursorPlaceHolder = "/* " + SAUtils.getLocalizedString( "TRIGGER_SRCGEN_TYPE_HERE" ) + " */";
         sb.append( newTriggerCursorPlaceHolder );
         sb.append( '\n' );
      }
      else
      {
         newTriggerCursorPlaceHolder = null; // the template supplies the body, no place holder
         sb.append( _conflictTemplate._sql );
      }
      sb.append( "END\n" );
      _source = sb.toString();
      // The caller receives the exact placeholder text written into the body, or null when a
      // template supplied the body.
      newTriggerCursorPlaceHolderOut.value = newTriggerCursorPlaceHolder;
   }
   
   public void setColumnNames( List<String> columnNames )
   {
      if( _isLoaded )
         throw new UnsupportedOperationException( "Can't modify an existing trigger's column names " +
                                                  "via setColumnNames() (use setSource() instead)" );
      _columnNames = columnNames;
   }
   
   public void setConflictTemplate( SATrigger.ConflictTemplate conflictTemplate )
   {
      if( _isLoaded )
         throw new UnsupportedOperationException( "Can't modify an existing trigger's conflict template " +
                                                  "via setConflictTemplate() (use setSource() instead)" );
      _conflictTemplate = conflictTemplate;
   }
   
   //
   // SADatabaseObject methods:
   //
   
   public void load( boolean forceLoad ) throws SAException
   {
      // The previous loaded state is captured before any unload, so the trigger set can later be
      // told whether this object was added, changed or removed.
      final boolean isLoadedPrev = _isLoaded;
      final SAQuery query = _database.createQuery();
      final SATriggerSet triggerSet = _database.getTriggerSet();
      
      // A forced reload clears the lazy flags so definition and source are fetched again.
      if( forceLoad && isLoadedPrev )
         unload();
      
      try
      {
         query.open( SATriggerSet.getQuerySQL( _database, _triggerName, _objectName, _objectOwner ), null, null, true );
         // No row means the trigger no longer exists under these names, so the object is marked
         // not loaded.
         if( query.next() )
            load( query );
         else
            _isLoaded = false;
      }
      catch( SAException ex )
      {
         ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "TRIGGER_ERRM_LOAD_FAILED" ),
                                                     new Object[] { getDisplayName() } ) );
         // The exception gets a trigger-specific message and is rethrown. The finally block still
         // closes the query.
         throw ex;
      }
      finally
      {
         query.close();
      }
      
      // A trigger that was loaded and is still found reports objectChanged. A trigger that was not
      // loaded before reports objectAdded.
      if( _isLoaded )
      {
         if( isLoadedPrev )
            triggerSet.objectChanged( this );
         else
            triggerSet.objectAdded( this );
      }
      else
      {
         if( isLoadedPrev )
            triggerSet.objectRemoved( this );
         // A missing row always ends in an exception, after a previously loaded trigger has been
         // removed from the set.
         throw new SAException( MessageText.format
                                ( SAUtils.getLocalizedString( "TRIGGER_ERRM_WAS_DELETED" ), new Object[] { getDisplayName() } ) );
      }
   }
   
   /**
    * Expects the column order produced by SATriggerSet.getQuerySQL: ids in 1 to 4, names in 5 to
    * 7, then table type, dialect name, event code, trigger_time code, order, debuggable flag and
    * comment.
    */
   public void load( SAQuery query ) throws SAException
   {
      _triggerId = query.getLong( 1 );
      _tableId = query.getLong( 2 );
      _ownerId = query.getLong( 3 );
      _objectId = query.getBigDecimal( 4 );
      _triggerName = query.getString( 5 );
      _objectName = query.getString( 6 );
      _objectOwner = query.getString( 7 );
      short tableType = query.getShort( 8 );
      String dialectName = query.getString( 9 );
      char events = query.getChar( 10 );
      char timing = query.getChar( 11 );
      short order = query.getShort( 12 );
      _isDebuggable = query.isYes( 13 );
      _comment = query.getString( 14 );
      
      // The raw codes become enums. The same timing character feeds both Timing._decode and
      // Level._decode.
      _objectType = SATrigger.TriggeredObjectType._decode( tableType );
      _dialect = SADatabase.Dialect.decode( dialectName );
      _events = SATrigger.Event._decode( events );
      _timing = SATrigger.Timing._decode( timing );
      // INSTEAD_OF triggers get a null order whatever the column holds.
      _order = _timing != SATrigger.Timing.INSTEAD_OF ? Short.valueOf( order ) : null;
      _level = SATrigger.Level._decode( timing );
      
      _isLoaded = true;
      // Sets the comment baseline that modify and revert rely on.
      _commentCache = _comment;
   }
   
   public void unload() throws SAException
   {
      // Only the flags are cleared. Field values stay until the next load or destroy.
      _isLoaded = false;
      _isDefinitionLoaded = false;
      _isSourceLoaded = false;
      _sourceDialectLoaded = null; // NOT UPDATED ON setSource()
   }

   public void create() throws SAException
   {
      // The trigger is reloaded only if CREATE succeeded. This happens in finally, so a failing
      // COMMENT statement still leaves the object loaded before its exception propagates.
      boolean isCreated = false;         
      try
      {
         isCreated = _executeCreateTrigger();
         _executeSetComment( false );
      }
      finally
      {
         if( isCreated )
            load( false );
      }
   }
   
   public boolean modify() throws SAException
   {
      // The single & evaluates both calls, so the ALTER and the COMMENT both run. For example, an
      // unchanged source (false) and a changed comment (true) give !false & !true = false, so the
      // trigger is reloaded and true is returned.
      boolean noModification = !_executeAlterTrigger() & !_executeSetComment( true );
      if( noModification )
         return false;
      
      load( false );
      return true;
   }
   
   public void revert()
   {
      // Restores the baselines from the last load, source load or successful statement.
      _comment = _commentCache;
      _source = _sourceCache;
   }
   
   public void delete() throws SAException
   {
      // The set is notified only after DROP succeeds. The object is unloaded and then destroyed,
      // so it must not be used afterwards.
      _executeDropTrigger();
      _database.getTriggerSet().objectRemoved( this );
      unload();
      destroy();
   }
   
   public SATrigger duplicate() throws SAException
   {
      // The copy has no database, and its setters succeed while it is not loaded. Its script is
      // taken now from this trigger's getScript, because the copy cannot rebuild one.
      SATrigger newObj = new SATrigger( null );
      newObj.setDatabaseKey( _databaseKey );
      newObj.setTriggerName( _triggerName );
      newObj.setObjectName( _objectName );
      newObj.setObjectOwner( _objectOwner );
      newObj._script = getScript();
      
      return newObj;
   }
   
   public Icon getIcon( boolean largeIcon )
   {
      return SAUtils.getIcon( "trigger", largeIcon );
   }
   
   public String getDisplayName()
   {
      return getDisplayName( _triggerName, _objectName, _objectOwner );
   }
   
   public String getDisplayType()
   {
      return SAUtils.getLocalizedString( "TRIGGER_TYPE_TRIGGER" );
   }
   
   /**
    * The trigger id boxed as a Long. A trigger that is not loaded keeps the field's default value.
    */
   public Object getKey()
   {
      return _triggerId;
   }
   
   /**
    * Keyed by owner, then object, then trigger name.
    */
   public String getKeyString()
   {
      return SAUtils.buildKeyString( _objectOwner, _objectName, _triggerName );
   }
   
   public String getScript() throws SAException
   {
      // With a database or a loaded state, the script is rebuilt from the CREATE source plus a
      // COMMENT statement. That comment part is null when no comment exists. Otherwise the stored
      // _script is returned, as for a duplicate.
      if( (_isLoaded || _database != null) )
      {
         _script = SQLAnyUtils.buildScript( new String[] {
                                               getSource( SADatabase.Verb.CREATE, SADatabase.Dialect.DEFAULT ),
                                               _getSetCommentStatement( false )
                                            } );
      }
      
      return _script;
   }
   
   //----------------------------------------------------------------------
   // Protected methods:
   //----------------------------------------------------------------------
   
   protected void _loadDefinition() throws SAException
   {
      // The names go through prepareString before being formatted into the query text.
      boolean isLoaded = false;
      SAQuery query = _database.createQuery();
      String sql = MessageText.format
         ( SQL_SELECT_DEFINITION,
           new Object[] { _database.prepareString( _triggerName ),
                          _database.prepareString( _objectName ), _database.prepareString( _objectOwner ) } );
      
      try
      {
         query.open( sql );
         // The assignment inside the condition records whether a row exists, and the
         // finally-closed query is checked afterwards.
         if( isLoaded = query.next() )
            _definition = query.getStringViaReader( 1 );
      }
      catch( SAException ex )
      {
         ex.setLocalizedMessage( MessageText.format
                                 ( SAUtils.getLocalizedString( "TRIGGER_ERRM_LOAD_DEFINITION_FAILED" ),
                                   new Object[] { getDisplayName() } ) );
         throw ex;
      }
      finally
      {
         query.close();
      }
      
      // No row means the trigger was dropped since it was loaded.
      if( !isLoaded )
      {
         throw new SAException( MessageText.format
                                ( SAUtils.getLocalizedString( "TRIGGER_ERRM_WAS_DELETED" ), new Object[] { getDisplayName() } ) );
      }
      _isDefinitionLoaded = true;
   }
   protected void _loadSource( SADatabase.Dialect dialect ) throws SAException
   {
      boolean isLoaded = false;
      SAQuery query = _database.createQuery();
      // The dialect decides which conversion function wraps the stored source.
      String sql = MessageText.format
         ( SQL_SELECT_SOURCE,
           new Object[] { dialect.getConversionFunctionName(), _database.prepareString( _triggerName ),
                          _database.prepareString( _objectName ), _database.prepareString( _objectOwner ) } );
      
      try
      {
         query.open( sql );
         // Catalog text may start with its own CREATE TRIGGER header, which is stripped so
         // getSource can add the one that matches the requested verb.
         if( isLoaded = query.next() )
            _source = SATrigger.removePrefixFromSource( query.getStringViaReader( 1 ) );
      }
      catch( SAException ex )
      {
         ex.setLocalizedMessage( MessageText.format
                                 ( SAUtils.getLocalizedString( "TRIGGER_ERRM_LOAD_SOURCE_FAILED" ), new Object[] { getDisplayName() } ) );
         throw ex;
      }
      finally
      {
         query.close();
      }
      
      if( !isLoaded )
      {
         throw new SAException( MessageText.format
                                ( SAUtils.getLocalizedString( "TRIGGER_ERRM_WAS_DELETED" ), new Object[] { getDisplayName() } ) );
      }
      // These are recorded only on success, so a failed load keeps the previous dialect and
      // baseline.
      _isSourceLoaded = true;
      _sourceDialectLoaded = dialect;
      _sourceCache = _source;
   }
   protected boolean _executeCreateTrigger() throws SAException
   {
      try
      {
         // Runs the source with a CREATE header in the default dialect. For a trigger that is not
         // loaded, getSource does not query and uses the built or set _source.
         _database.execute( getSource( SADatabase.Verb.CREATE, SADatabase.Dialect.DEFAULT ) );
      }
      catch( SAException ex )
      {
         ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "TRIGGER_ERRM_CREATE_FAILED" ),
                                                     new Object[] { getDisplayName() } ) );
         throw ex;
      }

      // The executed source becomes the baseline, so an immediate modify sees no change.
      _sourceCache = _source;
      return true;
   }
   
   protected boolean _executeAlterTrigger() throws SAException
   {
      // An unchanged source means no ALTER is sent, and the method reports false to modify.
      if( SQLAnyUtils.equals( _source, _sourceCache ) )
         return false;
      
      try
      {
         // Re-heads the stored source with ALTER and this trigger's name.
         _database.execute( SATrigger.addPrefixToSource( _database, SADatabase.Verb.ALTER, _triggerName, _source ) );
      }
      catch( SAException ex )
      {
         ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "TRIGGER_ERRM_MODIFY_FAILED" ),
                                                     new Object[] { getDisplayName() } ) );
         throw ex;
      }

      _sourceCache = _source;
      return true;
   }
   
   protected boolean _executeSetComment( boolean modifying ) throws SAException
   {
      // A null statement means there is nothing to write, and false tells modify that no change
      // was made.
      String sql = _getSetCommentStatement( modifying );
      if( sql == null )
         return false;
      
      try
      {
         _database.execute( sql );
      }
      catch( SAException ex )
      {
         ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "TRIGGER_ERRM_SET_COMMENT_FAILED" ),
                                                     new Object[] { getDisplayName() } ) );
         throw ex;
      }

      // The new baseline is recorded only after the statement succeeds.
      _commentCache = _comment;
      return true;
   }
   protected String _getSetCommentStatement( boolean modifying )
   {
      // When creating, an empty or null comment needs no statement. When modifying, only a comment
      // that differs from the baseline does.
      if( !modifying && (_comment == null || _comment.isEmpty())  ||
          modifying && SQLAnyUtils.equals( _comment, _commentCache ) )
         return null;
      
      StringBuilder sb = new StringBuilder( 128 );
      sb.append( "COMMENT ON TRIGGER " );
      sb.append( _database.quoteIdentifier( _objectOwner ) );
      sb.append( '.' );
      sb.append( _database.quoteIdentifier( _objectName ) );
      sb.append( '.' );
      sb.append( _database.quoteIdentifier( _triggerName ) );
      sb.append( " IS " );
      // An empty comment is written as IS NULL. For example, modifying from "a" to "" produces
      // "COMMENT ON TRIGGER ... IS NULL", which clears it.
      if( _comment != null && !_comment.isEmpty() )
         sb.append( _database.quoteString( _comment ) );
      else
         sb.append( "NULL" );
      return sb.toString();
   }
   
   protected void _executeDropTrigger() throws SAException
   {
      // The trigger is qualified by owner and object because trigger names are looked up per
      // table.
      StringBuilder sb = new StringBuilder( 128 );
      sb.append( "DROP TRIGGER " );
      sb.append( _database.quoteIdentifier( _objectOwner ) );
      sb.append( '.' );
      sb.append( _database.quoteIdentifier( _objectName ) );
      sb.append( '.' );
      sb.append( _database.quoteIdentifier( _triggerName ) );
      
      // Listeners hear "changing" before the DROP runs. "Changed" is fired only if the DROP
      // succeeds, since a failure rethrows before reaching it.
      _database.fireDatabaseObjectChanging
         ( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.TRIGGER, this );
      try
      {
         _database.execute( sb.toString() );
      }
      catch( SAException ex )
      {
         ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "TRIGGER_ERRM_DELETE_FAILED" ),
                                                     new Object[] { getDisplayName() } ) );
         throw ex;
      }
      _database.fireDatabaseObjectChanged
         ( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.TRIGGER, this );
   }
   
   //----------------------------------------------------------------------
   // Static initialization:
   //----------------------------------------------------------------------
   static
   {
      // SATrigger.TRIGGERED_OBJECT_TYPE_MAP{{{
      {
         // Keys are the _tableType codes 1, 3 and 21 of the three constants.
         for( SATrigger.TriggeredObjectType type : SATrigger.TriggeredObjectType.values() )
            TRIGGERED_OBJECT_TYPE_MAP.put( type._tableType, type );
      }
      // }}}
      // SATrigger.EVENTS_MAP{{{
      {
         EVENTS_MAP = new HashMap<Character,EnumSet<Event>>();
         // Codes I, D, U and C give single events. A, B, E and M give combinations of INSERT,
         // DELETE and UPDATE; UPDATE_COLUMNS appears in none of them.
         EVENTS_MAP.put( 'I',
                         EnumSet.of( SATrigger.Event.INSERT ) );
         EVENTS_MAP.put( 'D',
                         EnumSet.of( SATrigger.Event.DELETE ) );
         EVENTS_MAP.put( 'U',
                         EnumSet.of( SATrigger.Event.UPDATE) );
         EVENTS_MAP.put( 'C',
                         EnumSet.of( SATrigger.Event.UPDATE_COLUMNS ) );
         EVENTS_MAP.put( 'A',
                         EnumSet.of( SATrigger.Event.INSERT, SATrigger.Event.DELETE ) );
         EVENTS_MAP.put( 'B',
                         EnumSet.of( SATrigger.Event.INSERT, SATrigger.Event.UPDATE ) );
         EVENTS_MAP.put( 'E',
                         EnumSet.of( SATrigger.Event.DELETE, SATrigger.Event.UPDATE ) );
         EVENTS_MAP.put( 'M',
                         EnumSet.of( SATrigger.Event.INSERT, SATrigger.Event.DELETE, SATrigger.Event.UPDATE ) );
      }
      // }}}
      // SATrigger.TIMING_MAP{{{
      {
         TIMING_MAP = new HashMap<Character,SATrigger.Timing>();
         // Each code listed by a Timing constant is put into the map. No code appears under two
         // timings, so no entry is overwritten.
         for( SATrigger.Timing timing : SATrigger.Timing.values() )
         {
            for( char timingCode : timing._triggerTimes )
               TIMING_MAP.put( timingCode, timing );
         }
      }
      // }}}
      // SATrigger.LEVEL_MAP{{{
      {
         LEVEL_MAP = new HashMap<Character,SATrigger.Level>();
         for( SATrigger.Level level : SATrigger.Level.values() )
         {
            // The same codes as TIMING_MAP, each listed by exactly one of ROW or STATEMENT.
            for( char timingCode : level._triggerTimes )
               LEVEL_MAP.put( timingCode, level );
         }
      }
      // }}}
   }
}
