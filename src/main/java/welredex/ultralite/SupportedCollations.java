package welredex.ultralite;

/**
 * The collations a new UL database can be given. Each row holds the
 * collation label; its description comes from the native collation list.
 */
public class SupportedCollations
{
	public static final String[][] LIST = {
		{ "1250LATIN2" },
		{ "1250POL" },
		{ "1251CYR" },
		{ "1252LATIN1" },
		{ "1252NOR" },
		{ "1252SPA" },
		{ "1252SWEFIN" },
		{ "1253ELL" },
		{ "1254TRK" },
		{ "1255HEB" },
		{ "1256ARA" },
		{ "1257LIT" },
		{ "874THAIBIN" },
		{ "932JPN" },
		{ "936ZHO" },
		{ "949KOR" },
		{ "950ZHO_HK" },
		{ "950ZHO_TW" },
		{ "UTF8BIN" }
	};
}
