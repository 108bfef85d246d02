/*
 * Runs the lines of a script as operating-system shell commands instead of as SQL. The constructor
 * builds a MetaSqlState whose command separator by default matches each line end. SystemState
 * keeps matching line ends in the parent writer's buffer and hands each one to ExecuteCommandTran.
 * That transition lets the prior state trim the command from the stream, then runs the collected
 * batch through cmd.exe or sh and relays the combined output to the writer's message deliverer
 * when one is set.
 */
package welredex.ml.system.installupgrade;

import welredex.ml.design.common.parsesql.ParseMachine;
import welredex.ml.design.common.parsesql.ParseState;
import welredex.ml.design.lang.ResourceSupport;

import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.util.logging.Level;
import java.util.regex.Pattern;

/**
 * This extends MetaSqlParser with a custom setting for the command separator.
 */
public abstract class SimpleConnectionWriter
        extends MetaSqlParser {
    protected MetaSqlState _meta;
    /**
     * The default pattern matches the end of every line; setSeparatorPattern changes this pair's
     * pattern in place and then resets the SQL transitions so the new pattern takes effect.
     */
    protected TransitionPair _separator = new TransitionPair("(?m:$)",new SeparatorTran(),2);
    
    /**
     *  Completed a command so pass the command to a shell. 
     */
    public static class ExecuteCommandTran
            extends ParseState {
        public final ParseState _destination;
        
        public ExecuteCommandTran(ParseState destination) {
            _destination = destination;
        }
        
    	public int transition(ParseMachine m, ParseState s, int i, int b) {
    	    String 
    	      cs[] = new String[3],
    	      batch;
    	    // The batch text is read before delegating, because the destination transition may
    	    // truncate the command from the stream; its returned position becomes the new start.
    	    MetaSqlData sql = (MetaSqlData) m._persistent;
    	    batch = sql._batch.toString();
    	    sql._executeBatch = false;
    	    b = _destination.transition(m, s, i, b); // pass also to prior handling, i.e. truncating command from stream
    	    sql.setStart(b);
    	    // On Windows the switch and batch form one argument, e.g. batch "dir" gives " /c
    	    // %ComSpec% /c dir"; elsewhere sh gets "-c" and the batch separately.
    	    boolean windows = System.getProperty("os.name").contains("Windows");
    	    if(windows) {
    	    	cs[0] = "cmd.exe";
    	    	cs[1] = " /c %ComSpec% /c ";
    	    } else {
    	    	cs[0] = "sh";
    	    	cs[1] = " -c ";
    	    }
    	    cs[2] = batch;
	    	ProcessBuilder pb;
	    	if(windows)
	    		pb = new ProcessBuilder(cs[0],cs[1]+cs[2]);
	    	else
	    		pb = new ProcessBuilder(cs[0],cs[1].trim(),cs[2]); // sh needs -c and the command as separate arguments
	    	Process p = null;
	    	InputStreamReader isr;
	    	// Merging stderr into stdout lets one reader relay both streams.
	    	pb.redirectErrorStream(true);
	    	// A launch failure is logged and parsing resumes at b, so the script continues.
	    	try {
				p = pb.start();
			} catch (IOException e) {
	    		PackageLogger.logger.log(Level.WARNING,"can't exec", e);
	    		return b;
			} catch (SecurityException e) {
	    		PackageLogger.logger.log(Level.WARNING,"can't exec", e);
	    		return b;
			}
	    	UserMessageDeliverer umd;
	    	umd = sql._writer.getMessageDeliverer();
	    	// Output is read and awaited only when a deliverer exists; interruption or read errors
	    	// end relaying silently.
	    	if(umd != null) {
	    		// output command as if it was submitted
	    		isr = new InputStreamReader(p.getInputStream());
	    		int count;
	    		final int 
	    		  buffsize = 1024;
	    		char 
	    		  buf[] = new char[buffsize];
	    		umd.clearLog();
	    		umd.logMessage(ResourceSupport.getString("ML_SYS_SENC_RUNNING_COMMAND",true));
	    		umd.logMessage(cs[0]+cs[1]+cs[2]+'\n');
	    		try {
					while((count = isr.read(buf,0,buffsize)) != -1)
						umd.logMessage(String.valueOf(buf,0,count));
					p.waitFor();
				} catch (InterruptedException e) {
				} catch (IOException e) {
				}
	    	}
    		return b;
    	}
    }
    
    
    /**
     *  Recognize the end of each command so it can be passed to a shell.
     */
    public static class SystemState
            extends ParseState {
        public SystemState(ParseState parent, AbstractConnectionWriter parent_) {
            // Its single transition runs the command that ends at each matched line end.
            super(Pattern.compile("(?m:$)").matcher(parent_._buf), new ParseState[1]);
            _transitions[0] = new ExecuteCommandTran(parent);
    	}

    	public int transition(ParseMachine m, ParseState s, int i, int b) {
    	    MetaSqlData sql = (MetaSqlData) m._persistent;
    	    // Moves the start past the matched line end and stays in this state, so each following
    	    // line is handled too.
    	    b = s.getMatcher().end(i);
    	    sql.setStart(b);
    	    m._nextState = this;
    	    return b;
    	}
    }

    /**
     * Ignore existing comment handling and just handle commands.
     */
    public SimpleConnectionWriter(Connection outCon, boolean continueOnError, boolean closeOutputWriters) {
        super(outCon, continueOnError, closeOutputWriters);
        _meta = new MetaSqlState(_separator,null,null,_buf);
        _meta.removeTransitionSql(new TransitionPair(null,null,0));
        initializeParser(_meta);
        // ExecuteCommandTran casts this persistent data to MetaSqlData and uses its writer to
        // reach the message deliverer.
        _persistent = new MetaSqlData(this, _meta.getSqlState());
    }
    
    public String getSeparatorPattern() { return _separator._pattern; }
    public void setSeparatorPattern(String pattern) { _separator._pattern = pattern; _meta.resetTransitionsSql(); }
}
