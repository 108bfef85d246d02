package welredex.ml.system.installupgrade;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A ConnectionWriter used with DB2 Servers. The concept of "MetaSQL" allows
 * a single stream to contain both SQL Language elements (which can be passed
 * directly to JDBC), plus Scripting features (which are handled by the
 * ConnectionWriter, such as a shell command). This ConnectionWriter adds
 * important enhancements to the most basic parser implementing ConnectionWriter
 * (SimpleConnectionWriter), to address nuances of DB2.
 */
public class Db2ConnectionWriter extends SimpleConnectionWriter {
	//different definitions from SimpleConnectionWriter

	public static final String _quit = "quit";
	public static final String _system = "!";

	/**
	 * A "~" at the end of a line ends a batch; setSeparator swaps in another token.
	 */
	public static final String _db2SeparatorPattern = "(?m:~\\s*$)";

	public static final String _db2Tilde = "~";

	public static final String[] _db2CommentTerminators = {
		"(?m:$)"
		, "\\*/"
	};
	/**
	 * A line starting "connect to" is treated as a comment running to the end of the line, so it
	 * never reaches JDBC.
	 */
	public static final String _db2CommentPattern = "//|--|/\\*|(?m:^\\s*)connect to ";

	public static final String[] _db2CommentMapFrom = {
		"//"
		, "--"
		, "/*"
		, "connect to"
	};

	public static final int[] _db2CommentMapTo = {
		0
		, 0
		, 1
		, 0
	};

	/**
	 * The new token is put into the pattern as literal text, so regex characters in it keep their
	 * special meaning.
	 */
	public void setSeparator(String resetTokenString) {
		String separatorPattern = _db2SeparatorPattern.replace(_db2Tilde,
			resetTokenString);
		setSeparatorPattern(separatorPattern);
	}

	public Db2ConnectionWriter(
		Connection connection
		, boolean echoOutput
		, boolean stopOnError)
	{
		super(connection, echoOutput, stopOnError);

		Map<String, CommentState> commentPairs = 
			new HashMap<String, CommentState>();

		CommentState[] cts = new CommentState[_db2CommentTerminators.length];
		for (int i_cts = 0; i_cts < cts.length; ++i_cts)
			cts[i_cts] =  new CommentState(Pattern.compile(_db2CommentTerminators[i_cts]));

		for (int i_ctp = 0; i_ctp < _db2CommentMapFrom.length; ++i_ctp)
			commentPairs.put(_db2CommentMapFrom[i_ctp],
				cts[_db2CommentMapTo[i_ctp]]);

		TransitionPair comments = new TransitionPair(_db2CommentPattern,
			new CommentTran(commentPairs), 1);
		_meta.insertTransition(comments);
		// "quit" is ignored, so the rest of the file still runs.
		_meta.insertTransition(_quit, IgnoreToken.INSTANCE);
		_meta.insertTransition(_system,
			new ExecuteBatch(new SimpleConnectionWriter.SystemState(_meta, this)));
		setSeparatorPattern(_db2SeparatorPattern);
		_meta.transition(null, null, 0, 0);
	}
}
