package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIROperation;
import MITI.sdk.MIRStoredProcedure;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the SQL of universe expressions and adds the objects, columns, tables and database
 * functions they use as sources of the expression's map.
 */
public class ExpressionParser
{
	public int context = 0;
	/**
	 * The connection passed to the bridge for every table and function lookup.
	 */
	public String connectionContext = null;
	public MIRJoin joinContext = null;
	// An OLAP business layer has no data foundation: the names in its expressions are not tables or columns
	public boolean olap = false;

	/**
	 * Upper case between spaces, so isWord can test with contains; a word left out can be taken
	 * for a column or an alias.
	 */
	private static final String KEYWORDS = " SELECT FROM WHERE GROUP ORDER BY HAVING UNION AS ON JOIN INNER LEFT RIGHT FULL OUTER CROSS AND OR NOT NULL IS IN LIKE BETWEEN EXISTS CASE WHEN THEN ELSE END DISTINCT ALL ASC DESC "; //$NON-NLS-1$
	private static final String JOIN_WORDS = " JOIN INNER LEFT RIGHT FULL CROSS "; //$NON-NLS-1$
	/**
	 * The words that end a derived table's FROM clause.
	 */
	private static final String CLAUSE_END = " WHERE GROUP ORDER HAVING UNION "; //$NON-NLS-1$

	private MIRBoInformationDesignToolImport bridge;
	/**
	 * The quotes of delimited identifiers; a double quote always starts an identifier as well.
	 */
	private char openQuote = '"';
	private char closeQuote = '"';

	private String text = ""; //$NON-NLS-1$
	private List<Token> tokens = new ArrayList<Token>();

	// While the select items of a derived table are read: its FROM tables by name and alias, and
	// the only FROM table, which bare column names refer to.
	private Map<String, MIRClassifier> fromTables = null;
	private MIRClassifier singleTable = null;

	private static class Token
	{
		// 'w' word, 'q' quoted identifier, 'n' number, 's' string, 'o' @Select or @Where path,
		// else the punctuation character itself
		char type;
		String value;
		int start;
		int end;
	}

	public ExpressionParser(MIRLogger logger, MIRBoInformationDesignToolImport bridge)
	{
		this.bridge = bridge;
	}

	public void setDatabaseType(int databaseType)
	{
		// Reset first, so a new database type does not keep the brackets of the last one.
		this.openQuote = this.closeQuote = '"';
		if (databaseType == MIRExpressionAnalyzer.SQL_SERVER || databaseType == MIRExpressionAnalyzer.SYBASE)
		{
			this.openQuote = '[';
			this.closeQuote = ']';
		}
		else if (databaseType == MIRExpressionAnalyzer.MYSQL)
			this.openQuote = this.closeQuote = '`';
	}

	public void parse(MIRFeatureMap map)
	{
		tokenize(map.getOperation());
		// With no FROM tables, a lone name is never read as a column.
		this.fromTables = null;
		read(0, this.tokens.size(), map);
	}

	/**
	 * Reads a derived table's SELECT: the FROM tables become sources of the map, and each select
	 * item feeds the derived table's column of the same name.
	 */
	public void parse(MIRClassifierMap map)
	{
		tokenize(map.getOperation());
		int last = this.tokens.size();
		int from = find(0, last, " FROM "); //$NON-NLS-1$
		// Without a FROM outside parentheses nothing is read, not even the select items.
		if (from == last)
			return;

		// Must be set before readFrom fills it; singleTable ends set only when FROM names exactly
		// one table.
		this.fromTables = new HashMap<String, MIRClassifier>();
		this.singleTable = null;
		readFrom(from + 1, find(from + 1, last, CLAUSE_END), map);

		// With no SELECT before FROM, find gives from, so first passes from and no item is read.
		int first = find(0, from, " SELECT ") + 1; //$NON-NLS-1$
		while (first < from && isWord(first, " DISTINCT ALL ")) //$NON-NLS-1$
			first++;

		for (int[] item : split(first, from))
			readSelectItem(item[0], item[1], map.getDestinationClassifier());

		// Cleared so that bare names in later expressions are not read as columns.
		this.fromTables = null;
	}

	private void tokenize(String expression)
	{
		this.text = expression;
		this.tokens = new ArrayList<Token>();
		int length = expression.length();
		int i = 0;
		while (i < length)
		{
			char c = expression.charAt(i);
			Token token = new Token();
			token.start = i;
			// Punctuation keeps the character itself as its type.
			token.type = c;
			if (Character.isWhitespace(c))
			{
				i++;
				continue;
			}
			else if (expression.startsWith("--", i)) //$NON-NLS-1$
			{
				// A line comment runs to the newline, which is then skipped as whitespace, or to
				// the end.
				i = indexOf("\n", i); //$NON-NLS-1$
				continue;
			}
			else if (expression.startsWith("/*", i)) //$NON-NLS-1$
			{
				// An unclosed comment gives the text length plus 2, which ends the loop.
				i = indexOf("*/", i + 2) + 2; //$NON-NLS-1$
				continue;
			}
			else if (c == '\'' || c == '"' || c == this.openQuote)
			{
				// '' inside a string, and a doubled closing quote inside an identifier, stand for one
				char close = c == this.openQuote ? this.closeQuote : c;
				StringBuilder value = new StringBuilder();
				for (i++; i < length; i++)
				{
					char d = expression.charAt(i);
					// The ++i steps past the closing quote; a second one right after is kept as
					// one, so 'it''s' gives it's. An unclosed quote runs to the end.
					if (d == close && (++i >= length || expression.charAt(i) != close))
						break;
					value.append(d);
				}
				token.type = c == '\'' ? 's' : 'q';
				token.value = value.toString();
			}
			else if (Character.isLetter(c) || c == '_' || c == '@' || c == '$' || c == '#')
			{
				for (i++; i < length && isWordCharacter(expression.charAt(i)); i++)
					;
				token.type = 'w';
				token.value = expression.substring(token.start, i);
				int open = i;
				while (open < length && Character.isWhitespace(expression.charAt(open)))
					open++;
				// Spaces may stand between @Select and the parenthesis; the token keeps the inner
				// text with its escapes, which readObject removes.
				if ((token.value.equalsIgnoreCase("@Select") || token.value.equalsIgnoreCase("@Where")) && open < length && expression.charAt(open) == '(') //$NON-NLS-1$ //$NON-NLS-2$
				{
					// An escaped parenthesis does not close the call
					for (i = open + 1; i < length && expression.charAt(i) != ')'; i++)
						if (expression.charAt(i) == '\u00A7')
							i++;
					token.type = 'o';
					// Math.min covers an unclosed call, where i has reached the end; i++ steps
					// past the closing parenthesis.
					token.value = expression.substring(open + 1, Math.min(i++, length));
				}
			}
			else if (Character.isDigit(c))
			{
				// Letters and dots stay in the number, so 1.5e3 and 10L are one token each.
				for (i++; i < length && (Character.isLetterOrDigit(expression.charAt(i)) || expression.charAt(i) == '.'); i++)
					;
				token.type = 'n';
				token.value = expression.substring(token.start, i);
			}
			else
				token.value = String.valueOf(expression.charAt(i++));

			// i can pass the text length after an unclosed call or comment.
			token.end = Math.min(i, length);
			this.tokens.add(token);
		}
	}

	private int indexOf(String s, int from)
	{
		int index = this.text.indexOf(s, from);
		// Not found counts as the end of the text, which ends tokenizing.
		return index < 0 ? this.text.length() : index;
	}

	private static boolean isWordCharacter(char c)
	{
		return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
	}

	private boolean isName(int i)
	{
		return i < this.tokens.size() && (this.tokens.get(i).type == 'w' || this.tokens.get(i).type == 'q');
	}

	/** Whether the token is one of the words, given in upper case between spaces. */
	private boolean isWord(int i, String words)
	{
		return i < this.tokens.size() && this.tokens.get(i).type == 'w' && words.contains(" " + this.tokens.get(i).value.toUpperCase() + " "); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The index after the token, or after the parenthesis that it opens. */
	private int skip(int i, int last)
	{
		int depth = 0;
		// Always moves at least one token, and stops at last even when parentheses do not balance.
		do
		{
			char type = this.tokens.get(i++).type;
			if (type == '(')
				depth++;
			else if (type == ')')
				depth--;
		}
		while (depth > 0 && i < last);

		return i;
	}

	/** The first of the words outside parentheses, else last. */
	private int find(int i, int last, String words)
	{
		// Parenthesized groups are skipped whole, so a FROM inside a subquery is not found.
		while (i < last && !isWord(i, words))
			i = skip(i, last);

		return i;
	}

	/** The comma-separated parts outside parentheses, as {first, last} pairs. */
	private List<int[]> split(int first, int last)
	{
		List<int[]> parts = new ArrayList<int[]>();
		int start = first;
		for (int i = first; i < last; i = skip(i, last))
		{
			if (this.tokens.get(i).type == ',')
			{
				parts.add(new int[] { start, i });
				start = i + 1;
			}
		}
		// An empty range gives no part, a trailing comma an empty last part; "a, f(b, c)" gives
		// two parts.
		if (last > first)
			parts.add(new int[] { start, last });

		return parts;
	}

	/** The text of the tokens, with the catalog tokens as the universe writes them. */
	private String text(int first, int last)
	{
		if (first >= last)
			return ""; //$NON-NLS-1$

		// Cut from the source text, so spacing and comments between the tokens stay.
		return DataFederatorUtil.unescapeCatalogToken(this.text.substring(this.tokens.get(first).start, this.tokens.get(last - 1).end));
	}

	/** Reads a dotted name into parts, and gives the index after it. */
	private int readName(int i, int last, List<String> parts)
	{
		parts.add(this.tokens.get(i).value);
		// A dot must be followed by a name, so t.* reads only t.
		while (i + 2 < last && this.tokens.get(i + 1).type == '.' && isName(i + 2))
		{
			i += 2;
			parts.add(this.tokens.get(i).value);
		}

		return i + 1;
	}

	private void read(int first, int last, MIRFeatureMap map)
	{
		int i = first;
		while (i < last)
		{
			if (this.tokens.get(i).type == 'o')
				readObject(this.tokens.get(i++).value, map);
			else if (isName(i) && !this.olap)
			{
				List<String> parts = new ArrayList<String>();
				int next = readName(i, last, parts);
				boolean call = next < last && this.tokens.get(next).type == '(';
				// An unqualified call is a plain function: its arguments are read as usual.
				if (call && parts.size() > 1)
					next = readFunction(parts, next, last, map);
				else if (!call)
					readColumn(parts, map);
				// When the function is not found, next is still the parenthesis, so the arguments
				// are read into this map.
				i = next;
			}
			else
				i++;
		}
	}

	private void add(MIRFeatureMap map, MIRFeature feature)
	{
		// A null map still resolves names and complains about missing ones, but adds nothing; a
		// source already there is not added twice.
		if (map != null && !map.getSourceFeatures().contains(feature))
			MIRBridgeLib.addSourceFeature(map, feature);
	}

	private void readObject(String path, MIRFeatureMap map)
	{
		String name = MIRBoInformationDesignToolImport.removeEscapeCharacters(path.trim());
		// The qualified name is tried first, then the native id.
		MIRFeature feature = this.bridge.getFeatureByQualifiedName(name);
		if (feature == null)
			feature = this.bridge.getBusinessFeatureByNativeId(name);

		if (feature == null)
			this.bridge.complainObjectNotFound(name);
		else
			add(map, feature);
	}

	/**
	 * A database function owner.name(args): its return value is a source of the map, and each
	 * argument maps what it uses to the function's parameter at its position.
	 */
	private int readFunction(List<String> parts, int open, int last, MIRFeatureMap map)
	{
		int n = parts.size();
		// The last three parts are catalog, owner and name; two parts give an empty catalog, and
		// parts before the last three are ignored.
		MIROperation operation = this.bridge.findOperation(this.connectionContext, n > 2 ? parts.get(n - 3) : "", parts.get(n - 2), parts.get(n - 1)); //$NON-NLS-1$
		if (operation == null)
			return open;

		MIRStoredProcedure procedure = (MIRStoredProcedure) operation;
		// The first feature of the result data set is taken as the return value.
		add(map, (MIRFeature) procedure.getResultDataSet().getFeatureIterator().next());

		int end = skip(open, last);
		int position = 1;
		// An unclosed call has no closing parenthesis at end - 1, so the last argument runs to
		// end.
		for (int[] argument : split(open + 1, this.tokens.get(end - 1).type == ')' ? end - 1 : end))
		{
			// Argument positions start at 1.
			MIRFeature parameter = this.bridge.getArgumentByPosition(procedure.getParametersDataSet(), position++);
			MIRFeatureMap parameterMap = MIRBridgeLib.getDestinationOfFeatureMap(parameter, true);
			parameterMap.setOperation(text(argument[0], argument[1]));
			read(argument[0], argument[1], parameterMap);
		}

		return end;
	}

	/** [[catalog.]owner.]table: the table found, else a new one; null without a connection. */
	private MIRClassifier findTable(List<String> parts, int count)
	{
		String name = parts.get(count - 1);
		// E.g. [db, dbo, T] with count 3 gives catalog db, owner dbo and table T.
		String owner = count > 1 ? parts.get(count - 2) : ""; //$NON-NLS-1$
		String catalog = count > 2 ? parts.get(count - 3) : ""; //$NON-NLS-1$
		MIRClassifier table = this.bridge.findTable(this.joinContext, this.connectionContext, catalog, owner, name);
		if (table == null)
			table = this.bridge.createTable(this.connectionContext, catalog, owner, name);

		return table;
	}

	/** [[[catalog.]owner.]table.]column */
	private void readColumn(List<String> parts, MIRFeatureMap map)
	{
		int n = parts.size();
		String name = parts.get(n - 1);
		MIRClassifier table = null;
		if (n == 1)
		{
			// A lone name is a column only in a derived table's select item with one FROM table
			if (this.fromTables == null || KEYWORDS.contains(" " + name.toUpperCase() + " ")) //$NON-NLS-1$ //$NON-NLS-2$
				return;
			table = this.singleTable;
			if (table == null)
				return;
		}
		else if (n == 2 && this.fromTables != null)
			table = this.fromTables.get(parts.get(0).toLowerCase());

		if (table == null)
			table = findTable(parts, n - 1);

		MIRFeature column = table == null ? null : this.bridge.findColumn(table, name);
		// A missing column is created only in a table that is not defined; in a defined one it is
		// complained about.
		if (column == null && table instanceof MIRClass && !this.bridge.isTableDefined((MIRClass) table))
			column = this.bridge.createColumn((MIRClass) table, name);

		if (column == null)
		{
			StringBuilder reference = new StringBuilder(parts.get(0));
			for (int i = 1; i < n; i++)
				reference.append('.').append(parts.get(i));
			this.bridge.complainObjectNotFound(reference.toString());
		}
		else
			add(map, column);
	}

	/** The FROM clause: tables separated by commas or joins, with optional aliases. */
	private void readFrom(int i, int last, MIRClassifierMap map)
	{
		int count = 0;
		while (i < last)
		{
			if (isWord(i, " ON ")) //$NON-NLS-1$
			{
				// The ON condition is skipped to the next join word or comma, so its columns are
				// not read.
				for (i++; i < last && !isWord(i, JOIN_WORDS) && this.tokens.get(i).type != ','; i = skip(i, last))
					;
			}
			else if (isName(i) && !isWord(i, KEYWORDS))
			{
				List<String> parts = new ArrayList<String>();
				i = readName(i, last, parts);
				MIRClassifier table = findTable(parts, parts.size());
				if (table != null && !map.containsSourceClassifier(table))
					MIRBridgeLib.addSourceClassifier(map, table);

				// Keyed by the last part in lower case; a later table with the same name or alias
				// replaces the earlier one.
				this.fromTables.put(parts.get(parts.size() - 1).toLowerCase(), table);
				// Set by the first table and cleared by any second one.
				this.singleTable = count++ == 0 ? table : null;

				if (i < last && isWord(i, " AS ")) //$NON-NLS-1$
					i++;
				// So "T t" and "T AS t" both register t; a keyword after the table, such as JOIN
				// or ON, is not an alias.
				if (i < last && isName(i) && !isWord(i, KEYWORDS))
					this.fromTables.put(this.tokens.get(i++).value.toLowerCase(), table);
			}
			else if (this.tokens.get(i).type == '(' && isWord(i + 1, " SELECT ")) //$NON-NLS-1$
				i = skip(i, last);
			else
				i++;
		}
	}

	/** expression [[AS] alias]: feeds the derived table's column named by the alias, else by the column. */
	private void readSelectItem(int first, int last, MIRClassifier table)
	{
		String name = null;
		if (last - first > 1 && isName(last - 1) && !isWord(last - 1, KEYWORDS))
		{
			char previous = this.tokens.get(last - 2).type;
			if (isWord(last - 2, " AS ")) //$NON-NLS-1$
			{
				name = this.tokens.get(last - 1).value;
				last -= 2;
			}
			else if ("wqns)".indexOf(previous) >= 0) //$NON-NLS-1$
				name = this.tokens.get(--last).value;
		}

		if (name == null && isName(first))
		{
			List<String> parts = new ArrayList<String>();
			// A lone dotted name names the column by its last part, so t.col feeds col.
			if (readName(first, last, parts) == last)
				name = parts.get(parts.size() - 1);
		}

		MIRFeatureMap map = null;
		for (MIRFeature feature : table.getFeatures())
		{
			// A null name matches no feature; when several match, the last one's map is read into.
			if (feature.getName().equalsIgnoreCase(name))
			{
				map = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
				map.setOperation(text(first, last));
			}
		}

		// With no matching column the map is null, so names are resolved and complained about but
		// nothing is added.
		read(first, last, map);
	}
}
