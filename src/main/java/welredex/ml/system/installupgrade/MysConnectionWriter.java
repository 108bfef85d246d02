package welredex.ml.system.installupgrade;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class MysConnectionWriter extends SimpleConnectionWriter {
	public static final String _mysSeparatorPattern = "(?m:^\\s*(?://|go\\s*$))";
	public static final String[] _mysCommentTerminators = { EOL_PAT, "\\*/" };
	public static final String _mysCommentPattern = "#|--|/\\*|(?m:^\\s*)delimiter ";
	public static final String[] _mysCommentMapFrom = { "--", "/*", "delimiter", "#" };
	public static final int[] _mysCommentMapTo = { 0, 1, 0, 0, 0 };

	public MysConnectionWriter(Connection conn, boolean failOnError, boolean createLog) {
		super(conn, failOnError, createLog);
		CommentState map[] = new CommentState[_mysCommentTerminators.length];
		Map types = new HashMap();

		for (int i = 0; i < map.length; i += 1) {
			map[i] = new CommentState(Pattern.compile(_mysCommentTerminators[i]));
		}
		for (int i = 0; i < _mysCommentMapFrom.length; i += 1) {
			String key = _mysCommentMapFrom[i];
			types.put(key, map[_mysCommentMapTo[i]]);
		}
		// The comment pair takes COMMENTS order, so it sorts after the semicolon and before the
		// separator.
		TransitionPair comments = new TransitionPair(_mysCommentPattern, new CommentTran(types), SqlState.COMMENTS);
		_meta.insertTransition(comments);
		setSeparatorPattern(_mysSeparatorPattern);
		_meta.transition(null, null, 0, 0);
	}
}
