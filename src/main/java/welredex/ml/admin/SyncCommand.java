/*
 * Describes a sync command: a profile name plus optional extra options, reported under the action
 * SYNC and stored in XML as a parameters element. The constructor sets the command type and sets
 * _requires_rdb. getActionParms builds an argument string from the two fields. writeParameters
 * writes only the fields that are set, and readParameters accepts those same two child tags in any
 * order. checkCmdForErrors reports an error when no profile name has been set.
 */
package welredex.ml.admin;

import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;

public class SyncCommand extends Command
{
  String _profile_name;
  String _extra_opts;

  SyncCommand( )
  {
    setType( CommandType.SYNC );

    _requires_rdb = true;
  }

  public String getSyncProfileName( )
  {
    return _profile_name;
  }

  public void setSyncProfileName( String name )
  {
    _profile_name = name;
  }

  public void setExtraParms( String parms )
  {
    _extra_opts = parms;
  }

  public String getExtraParms( )
  {
    return _extra_opts;
  }

  @Override
  String getAction( )
  {
    return "SYNC";
  }

  @Override
  String getActionParms( )
  {
    // For example, profile nightly with extra options -v gives --profile-name="nightly"
    // --extra-opts="-v"; with no extra options only the first part is returned.
    String action = "--profile-name=\"" + _profile_name + "\"";

    if ( _extra_opts != null )
    {
      action += " --extra-opts=\"" + _extra_opts + "\"";
    }

    return action;
  }

  @Override
  void readParameters( XMLReader rdr ) throws XMLStreamException
  {
    rdr.skipToStartTag( "parameters" );

    rdr.nextTag( );

    // The loop runs while the reader sits on a child start tag and stops at the closing parameters
    // tag, which skipOverEndTag then consumes.
    while ( rdr.isStartElement( ) )
    {
      String tag_name = rdr.getLocalName( );

      if ( tag_name.equals( "sync_profile" ) )
      {
        _profile_name = rdr.readAllElementCharacters( null );
      }
      else if ( tag_name.equals( "extra_opts" ) )
      {
        _extra_opts = rdr.readAllElementCharacters( null );
      }
      else
      {
        // Any child tag other than sync_profile or extra_opts stops reading with an error.
        throw new XMLStreamException(
            "Unexpected tag while reading SyncCommand: " + tag_name );
      }
      rdr.nextTag( );
    }

    rdr.skipOverEndTag( "parameters" );
  }

  @Override
  void writeParameters( XMLWriter wtr ) throws XMLStreamException
  {
    wtr.writeStartElement( "parameters" );

    // A null field is not written, so reading the XML back leaves that field null.
    if ( _profile_name != null )
    {
      wtr.writeStartElement( "sync_profile" );
      wtr.writeCharacters( chkStr( _profile_name ) );
      wtr.writeEndElement( );
    }

    if ( _extra_opts != null )
    {
      wtr.writeStartElement( "extra_opts" );
      wtr.writeCharacters( chkStr( _extra_opts ) );
      wtr.writeEndElement( );
    }

    wtr.writeEndElement( );
  }

  @Override
  void checkCmdForErrors( AdminConn cfg, Vector<Task.ErrorDesc> errors )
  {
    // Only the profile name is required, and the extra options may stay null.
    if ( _profile_name == null )
    {
      errors.add( _task.newCmdError( this, Task.ErrorType.SYNC_PROFILE_NOT_SET ) );
    }
  }
}
