package welredex.ml.admin;

import java.util.HashMap;
import java.util.Vector;

/**
 * Parses a command line of the form "<mode> <options> <targets>". Modes form an inheritance graph,
 * and an option registered on a mode applies to every mode that inherits from it. Option and mode
 * names match case-insensitively.
 */
public class ModalCmdLineParser
{
  private class ModeInfo
  {
    String name;
    String friendly_name;
    String usage_text;
    boolean is_abstract;
    String target_name;
    boolean visible_in_usage;
    ModeHandler handler;
    Object state;

    Vector<ModeInfo> parent_modes = new Vector<ModeInfo>( );
  }

  private class OptionInfo
  {
    ModeInfo mode;
    String opt_name;
    String parm_name;
    boolean is_mandatory;
    String default_val;
    String usage_text;
    boolean visible_in_usage;
  }

  /**
   * Handler for a mode. Setting a non-null state stops runMode from calling the handler again.
   */
  public static abstract class ModeHandler
  {
    public ModeInfo mode;

    /** The parser the handler is registered with, so it can read its options. */
    public ModalCmdLineParser p;

    public abstract void handle( ) throws AdminException;

    public void setState( Object newstate )
    {
      mode.state = newstate;
    }
  }

  public String[] args;
  public String app_desc;
  public String app_name;
  public AdminReport reporter;
  private ModeInfo selected_mode;
  private ModeInfo default_mode;
  private HashMap<String, String> options = new HashMap<String, String>( );
  private Vector<String> targets = new Vector<String>( );

  private Vector<OptionInfo> option_info = new Vector<OptionInfo>( );
  private Vector<ModeInfo> mode_info = new Vector<ModeInfo>( );

  /**
   * If an error occurs, throw exception. If you want the user to see the
   * message, log it to the AdminReport
   */
  public ModalCmdLineParser( String app_desc, String app_name, String[] args,
      AdminReport rpt )
  {
    this.args = args;
    this.app_desc = app_desc;
    this.app_name = app_name;
    if ( rpt == null )
    {
      reporter = new ConsoleReport( );
    }
    else
    {
      reporter = rpt;
    }

    // register an abstract mode that encompasses all modes
    registerAbstractMode( "global", "all modes", true );

    // register an abstract mode that contains all
    // common command line options for handling
    // the parser itself
    registerAbstractMode( "parser", "Command line parser options", false );
    // The "parser" options reach "usage" and "help" only because both inherit from "parser".
    registerOption( "parser", "hidden", null, false, null,
        "Show usage for hidden options" );
    hideOption( "parser", "hidden" );

    // "usage" is automatically supported
    registerMode( "usage", "Show usage", null, "Show the usage text" );

    inheritFrom( "usage", "parser" );

    // so it's possible to have a larger number of modes without
    // having to show too much information to users.
    registerOption( "usage", "all", null, false, null,
        "Show usage for all modes" );

    registerHandler( "usage", new ModeHandler( )
    {
      @Override
      public void handle( ) throws AdminException
      {
        boolean hidden = hasOption( "hidden" );
        boolean all = hasOption( "all" );
        reporter
            .logMessage( getUsage( hidden, all, true ) );
      }
    } );

    // "help" lets users filter the question a bit.
    registerMode( "help", "Display help", "mode name",
        "Show the options available for a mode" );

    inheritFrom( "help", "parser" );

    registerHandler( "help", new ModeHandler( )
    {
      @Override
      public void handle( ) throws AdminException
      {
        boolean hidden = hasOption( "hidden" );
        // Temporarily switches the selected mode so that getUsage describes the target mode, then
        // restores it. If getTarget throws, the switch never happens. An unknown target is
        // reported as an invalid parameter.
        ModeInfo target_mode = findMode( getTarget( ) );
        if ( target_mode == null )
        {
          throw new AdminException( AdminException.Reason.INVALID_PARAMETER,
              AdminException.Context.COMMAND_LINE_PARSING ).addAttr( "parameter", getTarget( ) );
        }
        selected_mode = target_mode;

        reporter
            .logMessage( getUsage( hidden, false, false ) );

        selected_mode = findMode( "help" );
      }
    } );
  }

  public void registerOption( String mode_name, String opt_name,
      String parm_name, boolean is_mandatory, String default_val,
      String usage_text )
  {
    ModeInfo mode_info = findMode( mode_name );

    // check for conflicts
    for ( OptionInfo oi : option_info )
    {
      // The same name may be reused only by modes that are never active together; a clash is a
      // clash if either mode inherits from the other.
      if ( oi.opt_name.equalsIgnoreCase( opt_name ) && oi.mode != mode_info )
      {
        if ( isModeInUse( oi.mode.name, mode_info )
            || isModeInUse( mode_name, oi.mode ) )
        {
          throw new RuntimeException( "Conflict detected: " + mode_name + ":"
              + opt_name + " conflicts with " + oi.mode.name + ":" + oi.opt_name );
        }
      }
    }

    OptionInfo oi = null;
    boolean new_opt = false;
    // Registering an existing mode and option again overwrites it in place and makes it visible
    // again.
    oi = findOption( mode_name, opt_name );
    if ( oi == null )
    {
      oi = new OptionInfo( );
      new_opt = true;
    }

    oi.mode = mode_info;
    oi.opt_name = opt_name;
    oi.parm_name = parm_name;
    oi.is_mandatory = is_mandatory;
    oi.default_val = default_val;
    oi.usage_text = usage_text;
    oi.visible_in_usage = true;

    if ( new_opt )
    {
      option_info.add( oi );
    }
  }

  public void registerMode( String mode_name, String friendly_name,
      String target_name, String usage_text )
  {
    ModeInfo mi = new ModeInfo( );
    mi.name = mode_name;
    mi.friendly_name = friendly_name;
    mi.target_name = target_name;
    mi.is_abstract = false;
    mi.visible_in_usage = true;
    mi.usage_text = usage_text;
    mode_info.add( mi );

    // Every concrete mode inherits "global", so global options are accepted in every mode.
    // "global" must be registered before any concrete mode.
    if ( !mode_name.equalsIgnoreCase( "global" ) )
    {
      inheritFrom( mode_name, "global" );
    }
  }

  public void registerAbstractMode( String mode_name, String friendly_name,
      boolean visible_in_usage )
  {
    ModeInfo mi = new ModeInfo( );
    mi.name = mode_name;
    mi.friendly_name = friendly_name;
    mi.visible_in_usage = visible_in_usage;
    mi.is_abstract = true;
    mode_info.add( mi );
  }

  public ModeHandler getHandler( String mode_name )
  {
    ModeInfo mode_info = findMode( mode_name );
    return mode_info.handler;
  }

  public void registerHandler( String mode_name, ModeHandler handler )
  {
    ModeInfo mi = findMode( mode_name );
    mi.handler = handler;
    handler.mode = mi;
    handler.p = this;
  }

  public void hideOption( String mode_name, String opt_name )
  {
    OptionInfo oi = findOption( mode_name, opt_name );
    oi.visible_in_usage = false;
  }

  public void hideMode( String mode_name )
  {
    ModeInfo mi = findMode( mode_name );
    mi.visible_in_usage = false;
  }

  public void inheritFrom( String child_mode_name, String parent_mode_name )
  {
    ModeInfo mi = findMode( child_mode_name );
    // An unknown parent is added as null and fails later, when the parent is walked.
    mi.parent_modes.add( findMode( parent_mode_name ) );
  }

  private void runMode( ModeInfo mi ) throws AdminException
  {
    // Parents run before the child. A parent shared by two paths runs each time unless its handler
    // set a state.
    for ( ModeInfo parent : mi.parent_modes )
    {
      runMode( parent );
    }
    if ( mi.handler != null )
    {
      if ( mi.state == null )
      {
        mi.handler.handle( );
      }
    }
  }

  /**
   * runMode will call handlers for every mode in-use. But it will call the
   * handlers in order, starting with parent modes.
   */
  public void runMode( ) throws AdminException
  {
    runMode( selected_mode );
  }

  public Object getState( String mode )
  {
    ModeInfo mi = findMode( mode );
    return mi.state;
  }

  /**
   * True only when a default mode exists and there is at most one concrete mode outside the
   * parser's own modes ("usage", "help"). In that case the mode name is never read from the first
   * argument.
   */
  private boolean singleMode( )
  {
    if ( default_mode == null )
    {
      return false;
    }

    int num_modes = 0;
    for ( ModeInfo mi : mode_info )
    {
      if ( mi.is_abstract )
      {
        continue;
      }
      if ( !isModeInUse( "parser", mi ) )
      {
        num_modes++;
        if ( num_modes > 1 )
        {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * This function uses the registration of options & modes to process the
   * command line input. It sets up the state for getOptionValue() & getMode(),
   * etc.
   * 
   * @throws AdminException
   */
  public void processOptions( ) throws AdminException
  {
    int arg_start = 0;

    if ( args.length > 0 )
    {
      // "-?" is honoured only as the first argument.
      if ( args[0].equals( "-?" ) )
      {
        selected_mode = findMode( "usage" );
        arg_start = 1;
      }
      else if ( !singleMode( ) )
      {
        // look for a mode
        String arg = args[0];
        if ( !arg.startsWith( "-" ) )
        {
          arg_start = 1;
          // An unknown mode name leaves the selection null, and it falls back to the default mode
          // below. Either way the word is consumed.
          selected_mode = findMode( arg );
        }
      }
    }

    if ( selected_mode == null )
    {
      if ( default_mode == null )
      {
        // no mode specified and no default mode set
        throw new AdminException( AdminException.Reason.NO_MODE_SPECIFIED,
            AdminException.Context.COMMAND_LINE_PARSING );
      }
      else
      {
        // no mode specified, use the default
        selected_mode = default_mode;
      }
    }

    for ( int i = arg_start; i < args.length; i++ )
    {
      String cur_arg = args[i];

      if ( cur_arg.startsWith( "-" ) )
      {
        // looks like a parameter
        // is it a mode?
        ModeInfo mi = findMode( cur_arg.substring( 1 ) );
        // A dash word that names a mode is skipped silently, so "-usage" does not switch modes.
        if ( mi != null )
        {
          continue;
        }

        // parameter looks valid
        OptionInfo oi = findOption( cur_arg.substring( 1 ) );
        if ( oi == null )
        {
          throw new AdminException( AdminException.Reason.INVALID_PARAMETER,
              AdminException.Context.COMMAND_LINE_PARSING ).addAttr( "parameter", cur_arg );
        }

        // Rejects an option that belongs to a mode the selected mode does not inherit from.
        if ( !isOptionRelevant( oi ) )
        {
          throw new AdminException( AdminException.Reason.INVALID_PARAMETER,
              AdminException.Context.COMMAND_LINE_PARSING ).addAttr( "parameter", cur_arg );
        }

        // does the parameter require a value?
        if ( oi.parm_name == null )
        {
          // no? just store "1" as the value
          options.put( oi.opt_name, "1" );
        }
        else
        {
          // yes? make sure there really is a value.
          if ( i + 1 >= args.length )
          {
            // no more args after this one!
            throw new AdminException( AdminException.Reason.MISSING_VALUE_FOR_OPTION,
                AdminException.Context.COMMAND_LINE_PARSING ).addAttr( "parameter", cur_arg );
          }
          // check the param value
          String param_value = args[++i];
          // A value cannot begin with "-", so negative numbers cannot be passed as option values.
          if ( param_value.startsWith( "-" ) )
          {
            throw new AdminException( AdminException.Reason.MISSING_VALUE_FOR_OPTION,
                AdminException.Context.COMMAND_LINE_PARSING ).addAttr( "parameter", cur_arg );
          }

          // them it appears to have a value.
          options.put( oi.opt_name, param_value );
        }
      }
      else
      {
        // doesn't appear to be a parameter, so it can only be a target
        // of a mode that takes targets
        if ( selected_mode.target_name == null )
        {
          throw new AdminException( AdminException.Reason.INVALID_PARAMETER,
              AdminException.Context.COMMAND_LINE_PARSING ).addAttr( "parameter", cur_arg );
        }
        targets.add( cur_arg );
      }
    }

    // we now know the mode being used for sure.
    // so it's safe to look for missing mandatory args
    for ( OptionInfo oi : option_info )
    {
      // Mandatory checks run only after all arguments are read, because an option may appear
      // anywhere on the line.
      if ( !isOptionRelevant( oi ) )
      {
        continue;
      }

      if ( oi.is_mandatory )
      {
        // getOptionValue will throw a missing value exception on its
        // own
        getOptionValue( oi.mode.name, oi.opt_name );
      }
    }

  }

  /**
   * Lists the friendly names of the visible ancestors, depth first, skipping "global". A parent
   * reached along two paths is listed twice.
   */
  private String getDependencyText( ModeInfo mi )
  {
    // parent names
    String parent_names = "";

    for ( ModeInfo parent : mi.parent_modes )
    {
      String parent_clause = "";

      if ( parent.visible_in_usage
          && !parent.name.equalsIgnoreCase( "global" ) )
      {
        if ( parent_names.length( ) > 0 )
        {
          parent_names += ", ";
        }
        parent_names += parent.friendly_name;
      }

      parent_clause = getDependencyText( parent );

      if ( parent_clause.length( ) > 0 )
      {
        if ( parent_names.length( ) > 0 )
        {
          parent_names += ", ";
        }
        parent_names += parent_clause;
      }
    }

    return parent_names;
  }

  private boolean showOption( ModeInfo mi, OptionInfo oi, boolean show_hidden )
  {
    // visible_in_usage check
    if ( !show_hidden && !oi.visible_in_usage )
    {
      return false;
    }

    // the option's mode must be the mode we are looking at or one of
    // its parents
    if ( !isModeInUse( oi.mode.name, mi ) )
    {
      return false;
    }

    // an option inherited from a visible parent mode is listed under
    // that parent mode instead
    if ( oi.mode != mi && oi.mode.visible_in_usage )
    {
      return false;
    }

    // with a single mode there is no need for the option that shows
    // the options for all modes
    if ( singleMode( ) && oi == findOption( "usage", "all" ) )
    {
      return false;
    }

    return true;
  }

  private String getModeText( ModeInfo mi )
  {
    String help = "";
    if ( mi.name.equalsIgnoreCase( "usage" ) )
    {
      help += String.format( "    %-20s", "-?" );
    }
    else
    {
      if ( mi.target_name == null )
      {
        help += String.format( "    %-20s", mi.name );
      }
      else
      {
        help += String.format( "    %-20s", mi.name + " <" + mi.target_name
            + ">" );
      }
    }
    help += " " + mi.usage_text + "\n";
    return help;
  }

  public String getUsage( boolean show_hidden, boolean all_modes,
      boolean main_help )
  {
    String help = "";

    help += app_desc + "\n";

    if ( singleMode( ) )
    {
      if ( default_mode.target_name != null )
      {
        help += "Usage: " + app_name + " <" + default_mode.target_name
            + "> <options>\n";
      }
      else
      {
        help += "Usage: " + app_name + " <options>\n";
      }
    }
    else
    {
      if ( main_help )
      {
        help += "Usage: " + app_name + " <mode> <options>\n";
        help += "\nAvailable modes\n";

        for ( ModeInfo mi : mode_info )
        {
          if ( mi.is_abstract )
            continue;

          help += getModeText( mi );
        }
      }
      else
      {
        if ( selected_mode.target_name != null )
        {
          help += "Usage: " + app_name + " " + selected_mode.name + " <"
              + selected_mode.target_name + "> <options>\n";
        }
        else
        {
          help += "Usage: " + app_name + " " + selected_mode.name
              + " <options>\n";
        }
        help += "\nFor more help, use...\n";
        for ( ModeInfo mi : mode_info )
        {
          if ( mi.name.equalsIgnoreCase( "usage" )
              || mi.name.equalsIgnoreCase( "help" ) )
          {
            help += getModeText( mi );
          }
        }
      }
    }

    // print the options of every mode that is shown
    for ( ModeInfo mi : mode_info )
    {
      // is this mode to be shown?
      if ( !mi.visible_in_usage )
      {
        // hidden
        continue;
      }
      // Outside single-mode or all-mode output, only the selected mode's ancestry plus "usage",
      // "help" and "global" are listed.
      if ( !singleMode( )
          && !all_modes
          && !isModeInUse( mi.name )
          && !mi.name.equalsIgnoreCase( "usage" )
          && !mi.name.equalsIgnoreCase( "help" )
          && !mi.name.equalsIgnoreCase( "global" ) )
      {
        continue;
      }

      int num_options = 0;
      for ( OptionInfo oi : option_info )
      {
        boolean show_this_opt = showOption( mi, oi, show_hidden );
        if ( show_this_opt )
        {
          num_options++;
        }
      }

      if ( num_options == 0 )
      {
        continue;
      }

      if ( mi.name.equalsIgnoreCase( "global" ) )
      {
        help += "\nOptions";
      }
      else
      {
        if ( mi.name.equalsIgnoreCase( "usage" ) )
        {
          help += "\nOptions for -? : " + mi.friendly_name;
        }
        else
        {
          if ( mi.is_abstract || singleMode( ) )
          {
            help += "\nOptions for " + mi.friendly_name;
          }
          else
          {
            help += "\nOptions for " + mi.name + " : " + mi.friendly_name;
          }
        }
      }

      String dependencies = getDependencyText( mi );
      if ( dependencies.length( ) > 0 )
      {
        help += "    (requires " + dependencies + ")";
      }
      help += "\n";

      for ( OptionInfo oi : option_info )
      {
        boolean show_this_opt = showOption( mi, oi, show_hidden );

        if ( !show_this_opt )
        {
          continue;
        }

        if ( oi.parm_name == null )
        {
          help += String.format( "    -%-20s", oi.opt_name );
        }
        else
        {
          help += String.format( "    -%-20s", oi.opt_name + " <" + oi.parm_name
              + ">" );
        }
        // "*" marks an option that must be given because it has no default.
        if ( oi.is_mandatory && oi.default_val == null )
        {
          help += "* ";
        }
        help += oi.usage_text + "\n";
        if ( oi.default_val != null )
        {
          // Indents by 25 to line up under the option text: 4 spaces, the "-", and 20 padding
          // characters.
          String indent = String.format( "%25s", "" );
          help += indent + "default: " + oi.default_val + "\n";
        }
      }
    }

    return help;
  }

  public void setDefaultMode( String mode_name )
  {
    default_mode = findMode( mode_name );
  }

  public String getMode( )
  {
    return selected_mode.name;
  }

  public Vector<String> getTargets( )
  {
    return targets;
  }

  public String getTarget( ) throws AdminException
  {
    if ( targets.size( ) > 1 )
    {
      throw new AdminException( AdminException.Reason.TOO_MANY_TARGETS,
          AdminException.Context.COMMAND_LINE_PARSING );
    }
    else if ( targets.size( ) == 0 )
    {
      throw new AdminException( AdminException.Reason.MISSING_TARGET,
          AdminException.Context.COMMAND_LINE_PARSING );
    }
    // Exactly one target is required here.
    return targets.elementAt( 0 );
  }

  public boolean isModeInUse( String mode_name )
  {
    return isModeInUse( mode_name, selected_mode );
  }

  private String getOptionValue( String mode_name, String opt_name )
      throws AdminException
  {
    OptionInfo opt_info = findOption( mode_name, opt_name );
    if ( opt_info == null )
    {
      throw new RuntimeException( "Invalid option." );
    }

    // Looks up the value by the name as typed during registration, which is also the name the
    // value was stored under.
    if ( options.containsKey( opt_info.opt_name ) )
    {
      return options.get( opt_info.opt_name );
    }

    if ( opt_info.is_mandatory && opt_info.default_val == null )
    {
      throw new AdminException( AdminException.Reason.REQUIRED_OPTION_MISSING,
          AdminException.Context.COMMAND_LINE_PARSING ).addAttr( "parameter", opt_name );
    }

    return opt_info.default_val;
  }

  public boolean hasOption( String opt_name ) throws AdminException
  {
    return getOptionValue( opt_name ) != null;
  }

  public String getOptionValue( String opt_name ) throws AdminException
  {
    OptionInfo oi = findOption( opt_name );
    if ( oi != null )
    {
      return getOptionValue( oi.mode.name, opt_name );
    }
    else
    {
      throw new RuntimeException( "Invalid option: " + opt_name );
    }
  }

  private boolean isModeInUse( String mode_name, ModeInfo mi )
  {
    if ( mode_name.equalsIgnoreCase( mi.name ) )
    {
      return true;
    }

    for ( ModeInfo parent : mi.parent_modes )
    {
      if ( isModeInUse( mode_name, parent ) )
      {
        return true;
      }
    }

    return false;
  }

  private boolean isOptionRelevant( OptionInfo oi )
  {
    return isModeInUse( oi.mode.name, selected_mode );
  }

  private ModeInfo findMode( String mode_name )
  {
    for ( ModeInfo mi : mode_info )
    {
      if ( mi.name.equalsIgnoreCase( mode_name ) )
      {
        return mi;
      }
    }

    return null;
  }

  private OptionInfo findOption( String mode_name, String opt_name )
  {
    for ( OptionInfo oi : option_info )
    {
      if ( oi.mode.name.equalsIgnoreCase( mode_name )
          && oi.opt_name.equalsIgnoreCase( opt_name ) )
      {
        return oi;
      }
    }

    return null;
  }

  private OptionInfo findOption( String opt_name )
  {
    for ( OptionInfo oi : option_info )
    {
      // Returns the first option with this name whose mode is active. The conflict check at
      // registration keeps this unique among active modes.
      if ( isModeInUse( oi.mode.name ) && oi.opt_name.equalsIgnoreCase( opt_name ) )
      {
        return oi;
      }
    }

    return null;
  }
}
