package welredex.ml.system.installupgrade;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A ConnectionWriter used to execute SQL scripts (MetaSQL) against ASE
 * Servers. The concept of "MetaSQL" allows a single stream to contain both SQL
 * Language elements (which can be passed directly to JDBC), plus Scripting
 * features (which are handled by the ConnectionWriter in requesting the batch
 * of SQL commands to be executed). This ConnectionWriter adds important
 * enhancements to the most basic parser implementing ConnectionWriter
 * (SimpleConnectionWriter), to address nuances of ASE.
 */
public class AseConnectionWriter extends SimpleConnectionWriter {
	//different definitions from SimpleConnectionWriter

	public static final String _bangbang = "!!";
	/**
	 * A line holding only "go" separates batches; setSeparator changes this word.
	 */
	public static final String _aseSeparatorPattern = "(?m:^go\\s*$)";
	public static final String _aseSeparator = "go";

	public static final String[] _AseCommentTerminators = {
			  "(?m:$)"
			, "\\*/"
	};

	public static final String _AseCommentPattern = "//|--|/\\*";

	public static final String[] _AseCommentMapFrom = {
			  "//"
			, "--"
			, "/*"
	};

	public static final int[] _AseCommentMapTo = {
			  0
			, 0
			, 1
	};

	public final String _separatorPattern;

	private String _separator;

	public String getSeparator() { return _separator; }
	/**
	 * Replaces the literal "go" in the pattern given to the constructor; a pattern without "go" is
	 * used unchanged.
	 */
	public void setSeparator(String newResetTokenString) {
		String separatorPattern = _separatorPattern.replace(_aseSeparator,
			newResetTokenString);
		setSeparatorPattern(separatorPattern);
		_separator = newResetTokenString;
	}

	public AseConnectionWriter(
		Connection connection
		, boolean echoOutput
		, boolean stopOnError)
	{
		this(connection, echoOutput, stopOnError, _aseSeparatorPattern);
		// A transition with a null machine runs only in this constructor, not when a subclass
		// calls the four-argument one.
		_meta.transition(null, null, 0, 0);
	}

	public AseConnectionWriter(
		Connection connection
		, boolean echoOutput
		, boolean stopOnError
		, String separatorPattern)
	{
		// "!!" starts a shell command. Comment transitions are added to the meta state after the
		// superclass has set it up.
		super(connection, echoOutput, stopOnError);

			Map<String, CommentState> commentPairs = 
				new HashMap<String, CommentState>();

			CommentState[] cts = new CommentState[_AseCommentTerminators.length];
			for (int i_cts = 0; i_cts < cts.length; ++i_cts)
				cts[i_cts] =  new CommentState(Pattern.compile(_AseCommentTerminators[i_cts]));

			for (int i_ctp = 0; i_ctp < _AseCommentMapFrom.length; ++i_ctp)
				commentPairs.put(_AseCommentMapFrom[i_ctp],
					cts[_AseCommentMapTo[i_ctp]]);

			TransitionPair comments = new TransitionPair(_AseCommentPattern,
				new CommentTran(commentPairs), 1);
		_meta.insertTransition(comments);
		_meta.insertTransition(_bangbang,
			new ExecuteBatch(new SimpleConnectionWriter.SystemState(_meta, this)));
		setSeparatorPattern(separatorPattern);
		_separatorPattern = separatorPattern;
		_separator = _aseSeparator;
	}
}
