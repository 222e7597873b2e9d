/*
 * Defines the integer kind codes a SQL command-line lexer assigns to its tokens, the numbers of
 * its lexical states, and a table of printable images indexed by token kind. Token kinds and
 * lexical states are two separate number spaces that both start at 0, so EOF and DEFAULT share a
 * value without meaning the same thing. Each named kind constant equals its slot in tokenImage,
 * and kinds with no constant here still occupy slots there. Code that compares a token's kind uses
 * the first group, and code that tracks the scanner's mode uses the second.
 */
package sybase.isql;

public interface HANAParserConstants {

  /**
   * Kind 0 lines up with the first tokenImage entry, "<EOF>".
   */
  int EOF = 0;
  /**
   * Kinds 1 to 8 have no constant: their images are space, tab, newline, carriage return, two
   * comment openers, a comment closer and an unnamed kind 8. Kinds 9 to 11 cover the three
   * line-comment forms.
   */
  int PERCENT_COMMENT_LINE = 9;
  int CPP_COMMENT_LINE = 10;
  int SQL_COMMENT_LINE = 11;
  /**
   * Keyword and punctuation kinds run without gaps from 12 to 158, and each value indexes its own
   * image. For example, T_SEMICOLON 12 maps to ";" and T_AFTER 13 to "after".
   */
  int T_SEMICOLON = 12;
  int T_AFTER = 13;
  int T_ALL = 14;
  int T_AMPERSAND = 15;
  int T_APPEND = 16;
  int T_AS = 17;
  int T_ASIS = 18;
  int T_AT = 19;
  int T_ATATSIGN = 20;
  int T_AUTHORIZATION = 21;
  int T_AUTO_COMMIT = 22;
  int T_AUTO_REFETCH = 23;
  int T_AUTOSTOP = 24;
  int T_BACKSLASH = 25;
  int T_BEGIN = 26;
  int T_BELL = 27;
  int T_BY = 28;
  int T_BYE = 29;
  int T_BYTE = 30;
  int T_CASE = 31;
  int T_CHARACTER = 32;
  int T_CHAR_OEM_TRANSLATION = 33;
  int T_CHECKPOINT = 34;
  int T_CHECKSUM = 35;
  int T_CLEAR = 36;
  int T_COLON = 37;
  int T_COLUMN = 38;
  int T_COMMAND_DELIMITER = 39;
  int T_COMMENT = 40;
  int T_COMMIT_ON_EXIT = 41;
  int T_CONFIGURE = 42;
  int T_CONNECT = 43;
  int T_CONNECTION = 44;
  int T_CREATE = 45;
  int T_CURRENT = 46;
  int T_DATABASE = 47;
  int T_DELIMITED = 48;
  int T_DEFAULT_ISQL_ENCODING = 49;
  int T_DESCRIBE = 50;
  int T_DIRECTORY = 51;
  int T_DISCONNECT = 52;
  int T_DISKSANDBOX = 53;
  int T_DO = 54;
  int T_DOT = 55;
  int T_ECHO = 56;
  int T_ELSEIF = 57;
  int T_ENCODING = 58;
  int T_END = 59;
  int T_ENDIF = 60;
  int T_ENGINE = 61;
  int T_EQUALS = 62;
  int T_ESCAPE = 63;
  int T_ESCAPES = 64;
  int T_EXIT = 65;
  int T_FOR = 66;
  int T_FORMAT = 67;
  int T_GREATER_THAN = 68;
  int T_FROM = 69;
  int T_HEADINGS = 70;
  int T_HELP = 71;
  int T_HEXADECIMAL = 72;
  int T_IDENTIFIED = 73;
  int T_IF = 74;
  int T_IGNORE = 75;
  int T_INDEX = 76;
  int T_INPUT = 77;
  int T_INPUT_FORMAT = 78;
  int T_INTO = 79;
  int T_ISQL_ALLOW_READ_CLIENT_FILE = 80;
  int T_ISQL_ALLOW_WRITE_CLIENT_FILE = 81;
  int T_ISQL_COMMAND_TIMING = 82;
  int T_ISQL_ESCAPE_CHARACTER = 83;
  int T_ISQL_FIELD_SEPARATOR = 84;
  int T_ISQL_LOG = 85;
  int T_ISQL_MESSAGES = 86;
  int T_ISQL_PLAN = 87;
  int T_ISQL_MAXIMUM_DISPLAYED_ROWS = 88;
  int T_ISQL_PRINT_RESULT_SET_TO_CONSOLE = 89;
  int T_ISQL_SHOW_MULTIPLE_RESULT_SETS = 90;
  int T_ISQL_QUOTE = 91;
  int T_JAVA = 92;
  int T_KEY = 93;
  int T_LEFT_DOUBLE_BRACKET = 94;
  int T_RIGHT_DOUBLE_BRACKET = 95;
  int T_LEFT_PARENTHESIS = 96;
  int T_LESS_THAN = 97;
  int T_LOGGING = 98;
  int T_LOOP = 99;
  int T_MARK = 100;
  int T_MIRROR = 101;
  int T_NAME = 102;
  int T_NAMES = 103;
  int T_NULLS = 104;
  int T_NO = 105;
  int T_NOSTRIP = 106;
  int T_OFF = 107;
  int T_ON = 108;
  int T_ON_ERROR = 109;
  int T_ONLY = 110;
  int T_OPTION = 111;
  int T_OR_BAR = 112;
  int T_ORDER = 113;
  int T_OUTPUT = 114;
  int T_OUTPUT_FORMAT = 115;
  int T_OUTPUT_LENGTH = 116;
  int T_OUTPUT_NULLS = 117;
  int T_PARAMETERS = 118;
  int T_PERMANENT = 119;
  int T_PROCEDURE = 120;
  int T_PROMPT = 121;
  int T_QUIT = 122;
  int T_QUOTE = 123;
  int T_READ = 124;
  int T_RESPECT = 125;
  int T_RIGHT_PARENTHESIS = 126;
  int T_SERVER = 127;
  int T_SESSION = 128;
  int T_SET = 129;
  int T_SKIP = 130;
  int T_SNAPSHOT = 131;
  int T_SRID = 132;
  int T_STAR = 133;
  int T_START = 134;
  int T_STARTLINE = 135;
  int T_STATISTICS = 136;
  int T_STOP = 137;
  int T_SYSTEM = 138;
  int T_TABLE = 139;
  int T_TEMPORARY = 140;
  int T_THEN = 141;
  int T_TO = 142;
  int T_TRAN = 143;
  int T_TRANSACTION = 144;
  int T_TRUNCATE = 145;
  int T_TRUNCATION_LENGTH = 146;
  int T_UNCONDITIONALLY = 147;
  int T_USER = 148;
  int T_USING = 149;
  int T_VERBOSE = 150;
  int T_WAIT = 151;
  int T_WIDTHS = 152;
  int T_WITH = 153;
  int T_YES = 154;
  /**
   * Kinds 155 to 158 are the four output-redirection operators, with images ">#", ">>#", ">&" and
   * ">>&" in that order.
   */
  int T_REDIRECT_OUTPUT = 155;
  int T_REDIRECT_OUTPUT_APPEND = 156;
  int T_REDIRECT_OUTPUT_WITH_ERRORS = 157;
  int T_REDIRECT_OUTPUT_WITH_ERRORS_APPEND = 158;
  /**
   * The jump from 158 to 168 skips nine kinds with no constant. Their images are comma, plus,
   * minus, slash, open and close brace, bang, tilde and caret, so code can refer to them only by
   * number.
   */
  int T_NUMBER = 168;
  int T_INTEGER_LITERAL = 169;
  /**
   * These names lack the T_ prefix but still own tokenImage slots 170 to 174, shown as
   * "<DECIMAL_LITERAL>" through "<EXPONENT>".
   */
  int DECIMAL_LITERAL = 170;
  int HEX_LITERAL = 171;
  int OCTAL_LITERAL = 172;
  int FLOATING_POINT_LITERAL = 173;
  int EXPONENT = 174;
  int T_IDENTIFIER = 175;
  int LETTER = 176;
  int DIGIT = 177;
  int IDENT_CHAR = 178;
  int FIRST_CHAR = 179;
  int UNQUOTED_IDENTIFIER = 180;
  int QUOTED_IDENTIFIER = 181;
  int BRACKETED_IDENTIFIER = 182;
  int BACKQUOTED_IDENTIFIER = 183;
  /**
   * Kinds 184 to 187 form one group: a double-quote image, unnamed kind 185, a doubled double
   * quote, and then this kind, whose image is a single double quote. The single-quoted group 188
   * to 191 uses the same layout, with apostrophes in place of double quotes.
   */
  int T_DOUBLE_QUOTED_STRING = 187;
  int T_SINGLE_QUOTED_STRING = 191;
  /**
   * Kind 192 has the image "{{", and this kind (193) has the image "}}". Kind 194 between it and
   * PARAMETER has no name.
   */
  int ODBC_ESCAPE_SEQUENCE = 193;
  int PARAMETER = 195;
  int PARAMETER_VALUE = 196;
  /**
   * The filename kinds 201 and 203 sit among unnamed kinds 197 to 200, 202 and 204. Those kinds
   * can be reached only through their tokenImage slots.
   */
  int T_UNQUOTED_FILENAME = 201;
  int T_QUOTED_FILENAME = 203;
  /**
   * T_END_OF_DATA 206 is the highest kind, so tokenImage needs 207 entries for every kind to have
   * an image.
   */
  int T_ONE_LINE = 205;
  int T_END_OF_DATA = 206;

  /**
   * The lexical state numbers run from 0 to 8. They select a scanner mode, not a token kind, so
   * they must not be compared with token kinds even where the values match.
   */
  int DEFAULT = 0;
  int S_IN_C_COMMENT = 1;
  int S_IN_DOUBLE_QUOTED_STRING = 2;
  int S_IN_SINGLE_QUOTED_STRING = 3;
  int IN_ODBC_ESCAPE_SEQUENCE = 4;
  int S_FILENAME = 5;
  int S_IN_FILENAME = 6;
  int S_IN_QUOTED_FILENAME = 7;
  int S_READ_LINE = 8;

  /**
   * Entry k is the display text for token kind k. Literal images keep their surrounding double
   * quotes, named pattern kinds appear in angle brackets, and unnamed kinds read "<token of kind
   * N>". Inserting or removing an entry shifts every later image off its kind, so this table and
   * the constants above must change together.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"/*\"",
    "\"/*\"",
    "\"*/\"",
    "<token of kind 8>",
    "<PERCENT_COMMENT_LINE>",
    "<CPP_COMMENT_LINE>",
    "<SQL_COMMENT_LINE>",
    "\";\"",
    "\"after\"",
    "\"all\"",
    "\"&\"",
    "\"append\"",
    "\"as\"",
    "\"asis\"",
    "\"at\"",
    "\"$$\"",
    "\"authorization\"",
    "\"auto_commit\"",
    "\"auto_refetch\"",
    "\"autostop\"",
    "\"\\\\\"",
    "\"begin\"",
    "\"bell\"",
    "\"by\"",
    "\"bye\"",
    "\"byte\"",
    "\"case\"",
    "\"character\"",
    "\"char_oem_translation\"",
    "\"checkpoint\"",
    "\"checksum\"",
    "\"clear\"",
    "\":\"",
    "\"column\"",
    "\"command_delimiter\"",
    "\"comment\"",
    "\"commit_on_exit\"",
    "\"configure\"",
    "\"connect\"",
    "\"connection\"",
    "\"create\"",
    "\"current\"",
    "\"database\"",
    "\"delimited\"",
    "\"Default_isql_encoding\"",
    "\"describe\"",
    "\"directory\"",
    "\"disconnect\"",
    "\"disksandbox\"",
    "\"do\"",
    "\".\"",
    "\"echo\"",
    "\"elseif\"",
    "\"encoding\"",
    "\"end\"",
    "\"endif\"",
    "\"engine\"",
    "\"=\"",
    "\"escape\"",
    "\"escapes\"",
    "\"exit\"",
    "\"for\"",
    "\"format\"",
    "\">\"",
    "\"from\"",
    "\"headings\"",
    "\"help\"",
    "\"hexadecimal\"",
    "\"identified\"",
    "\"if\"",
    "\"ignore\"",
    "\"index\"",
    "\"input\"",
    "\"input_format\"",
    "\"into\"",
    "\"isql_allow_read_client_file\"",
    "\"isql_allow_write_client_file\"",
    "\"isql_command_timing\"",
    "\"isql_escape_character\"",
    "\"isql_field_separator\"",
    "\"isql_log\"",
    "\"isql_messages\"",
    "\"isql_plan\"",
    "\"isql_maximum_displayed_rows\"",
    "\"isql_print_result_set\"",
    "\"isql_show_multiple_result_sets\"",
    "\"isql_quote\"",
    "\"java\"",
    "\"key\"",
    "\"[[\"",
    "\"]]\"",
    "\"(\"",
    "\"<\"",
    "\"logging\"",
    "\"loop\"",
    "\"mark\"",
    "\"mirror\"",
    "\"name\"",
    "\"names\"",
    "\"nulls\"",
    "\"no\"",
    "\"nostrip\"",
    "\"off\"",
    "\"on\"",
    "\"on_error\"",
    "\"only\"",
    "\"option\"",
    "\"|\"",
    "\"order\"",
    "\"output\"",
    "\"output_format\"",
    "\"output_length\"",
    "\"output_nulls\"",
    "\"parameters\"",
    "\"permanent\"",
    "\"procedure\"",
    "\"prompt\"",
    "\"quit\"",
    "\"quote\"",
    "\"read\"",
    "\"respect\"",
    "\")\"",
    "\"server\"",
    "\"session\"",
    "\"set\"",
    "\"skip\"",
    "\"snapshot\"",
    "\"srid\"",
    "\"*\"",
    "\"start\"",
    "\"startline\"",
    "\"statistics\"",
    "\"stop\"",
    "\"system\"",
    "\"table\"",
    "\"temporary\"",
    "\"then\"",
    "\"to\"",
    "\"tran\"",
    "\"transaction\"",
    "\"truncate\"",
    "\"truncation_length\"",
    "\"unconditionally\"",
    "\"user\"",
    "\"using\"",
    "\"verbose\"",
    "\"wait\"",
    "\"widths\"",
    "\"with\"",
    "\"yes\"",
    "\">#\"",
    "\">>#\"",
    "\">&\"",
    "\">>&\"",
    "\",\"",
    "\"+\"",
    "\"-\"",
    "\"/\"",
    "\"{\"",
    "\"}\"",
    "\"!\"",
    "\"~\"",
    "\"^\"",
    "<T_NUMBER>",
    "<T_INTEGER_LITERAL>",
    "<DECIMAL_LITERAL>",
    "<HEX_LITERAL>",
    "<OCTAL_LITERAL>",
    "<FLOATING_POINT_LITERAL>",
    "<EXPONENT>",
    "<T_IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
    "<IDENT_CHAR>",
    "<FIRST_CHAR>",
    "<UNQUOTED_IDENTIFIER>",
    "<QUOTED_IDENTIFIER>",
    "<BRACKETED_IDENTIFIER>",
    "<BACKQUOTED_IDENTIFIER>",
    "\"\\\"\"",
    "<token of kind 185>",
    "\"\\\"\\\"\"",
    "\"\\\"\"",
    "\"\\\'\"",
    "<token of kind 189>",
    "\"\\\'\\\'\"",
    "\"\\\'\"",
    "\"{{\"",
    "\"}}\"",
    "<token of kind 194>",
    "<PARAMETER>",
    "<PARAMETER_VALUE>",
    "<token of kind 197>",
    "<token of kind 198>",
    "<token of kind 199>",
    "<token of kind 200>",
    "<T_UNQUOTED_FILENAME>",
    "<token of kind 202>",
    "<T_QUOTED_FILENAME>",
    "<token of kind 204>",
    "<T_ONE_LINE>",
    "<T_END_OF_DATA>",
  };

}
