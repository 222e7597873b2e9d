/*
 * Defines the integer kind number of every token the isql command language lexer recognizes, the
 * numbers of its lexical states, and tokenImage, the display text for each kind. A kind's number
 * is used both to compare tokens and as an index into tokenImage, so the two must stay aligned:
 * T_SEMICOLON is 13 and tokenImage[13] is "\";\"". A class that implements this interface can use
 * the constants without qualifying them.
 */
package sybase.isql;

public interface ASEParserConstants {

  int EOF = 0;
  /**
   * Kinds 9 to 12 appear in tokenImage as their names in angle brackets rather than as literal
   * text.
   */
  int PERCENT_COMMENT_LINE = 9;
  int CPP_COMMENT_LINE = 10;
  int SQL_COMMENT_LINE = 11;
  int T_COMMAND_DELIMITER = 12;
  int T_SEMICOLON = 13;
  /**
   * From T_ALL on, a keyword's image is its spelling in quotes; for example tokenImage[T_CONNECT],
   * index 40, is "\"connect\"".
   */
  int T_ALL = 14;
  int T_AMPERSAND = 15;
  int T_APPEND = 16;
  int T_AS = 17;
  int T_ASE = 18;
  int T_ASIS = 19;
  int T_AT = 20;
  int T_ATATSIGN = 21;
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
  int T_CLEAR = 35;
  int T_COLON = 36;
  int T_COLUMN = 37;
  int T_COMMIT_ON_EXIT = 38;
  int T_CONFIGURE = 39;
  int T_CONNECT = 40;
  int T_CONNECTION = 41;
  int T_CREATE = 42;
  int T_DATABASE = 43;
  int T_DEFAULT = 44;
  int T_DEFAULT_LOCATION = 45;
  int T_DELIMITED = 46;
  /**
   * This kind's image is spelled "Default_isql_encoding", with a capital D, unlike the lowercase
   * keywords around it.
   */
  int T_DEFAULT_ISQL_ENCODING = 47;
  int T_DESCRIBE = 48;
  int T_DISCONNECT = 49;
  int T_DO = 50;
  int T_DOT = 51;
  int T_DROP = 52;
  int T_ECHO = 53;
  int T_ENCODING = 54;
  int T_END = 55;
  int T_EQUALS = 56;
  int T_ESCAPE = 57;
  int T_ESCAPES = 58;
  int T_EXIT = 59;
  int T_FOR = 60;
  int T_FORMAT = 61;
  int T_GREATER_THAN = 62;
  int T_FROM = 63;
  int T_HEADINGS = 64;
  int T_HELP = 65;
  int T_HEXADECIMAL = 66;
  int T_IDENTIFIED = 67;
  int T_IF = 68;
  int T_INDEX = 69;
  int T_INPUT = 70;
  int T_INPUT_FORMAT = 71;
  int T_INTO = 72;
  int T_ISQL = 73;
  int T_ISQL_COMMAND_TIMING = 74;
  int T_ISQL_ESCAPE_CHARACTER = 75;
  int T_ISQL_FIELD_SEPARATOR = 76;
  int T_ISQL_LOG = 77;
  int T_ISQL_MAXIMUM_DISPLAYED_ROWS = 78;
  int T_ISQL_MESSAGES = 79;
  int T_ISQL_PLAN = 80;
  /**
   * The keyword text for this kind is isql_print_result_set, which lacks the _to_console part of
   * the constant's name.
   */
  int T_ISQL_PRINT_RESULT_SET_TO_CONSOLE = 81;
  int T_ISQL_SHOW_MULTIPLE_RESULT_SETS = 82;
  int T_ISQL_QUOTE = 83;
  int T_JAVA = 84;
  int T_KEY = 85;
  int T_LEFT_PARENTHESIS = 86;
  int T_LESS_THAN = 87;
  int T_LOAD = 88;
  int T_LOG = 89;
  int T_LOGGING = 90;
  int T_LOOP = 91;
  int T_MARK = 92;
  int T_NAME = 93;
  int T_NAMES = 94;
  int T_NULLS = 95;
  int T_NO = 96;
  int T_NOSTRIP = 97;
  int T_OFF = 98;
  int T_ON = 99;
  int T_ON_ERROR = 100;
  int T_ONLY = 101;
  int T_OPTION = 102;
  int T_OR_BAR = 103;
  int T_ORDER = 104;
  int T_OUTPUT = 105;
  int T_OUTPUT_FORMAT = 106;
  int T_OUTPUT_LENGTH = 107;
  int T_OUTPUT_NULLS = 108;
  int T_OVERRIDE = 109;
  int T_PARAMETERS = 110;
  int T_PERMANENT = 111;
  int T_PROCEDURE = 112;
  int T_PROMPT = 113;
  int T_PROXY_UPDATE = 114;
  int T_QUIT = 115;
  int T_QUOTE = 116;
  int T_READ = 117;
  int T_RIGHT_PARENTHESIS = 118;
  int T_SET = 119;
  int T_SKIP = 120;
  int T_STAR = 121;
  int T_START = 122;
  int T_STARTLINE = 123;
  int T_STATISTICS = 124;
  int T_STOP = 125;
  int T_SYSTEM = 126;
  int T_TABLE = 127;
  int T_TEMPORARY = 128;
  int T_THEN = 129;
  int T_TO = 130;
  int T_TRUNCATE = 131;
  int T_TRUNCATION_LENGTH = 132;
  int T_UNCONDITIONALLY = 133;
  int T_USE = 134;
  int T_USER = 135;
  int T_USING = 136;
  int T_VERBOSE = 137;
  int T_WIDTHS = 138;
  int T_WITH = 139;
  int T_YES = 140;
  /**
   * Kinds 141 to 144 are the redirection operators ">#", ">>#", ">&" and ">>&". The two starting
   * with ">>" are the _APPEND kinds, and the two with "&" are the _WITH_ERRORS kinds.
   */
  int T_REDIRECT_OUTPUT = 141;
  int T_REDIRECT_OUTPUT_APPEND = 142;
  int T_REDIRECT_OUTPUT_WITH_ERRORS = 143;
  int T_REDIRECT_OUTPUT_WITH_ERRORS_APPEND = 144;
  /**
   * Kinds 145 to 149 appear in tokenImage as names in angle brackets, not as literal text.
   */
  int T_END_IF = 145;
  int T_END_FOR = 146;
  int T_END_LOOP = 147;
  int T_END_CASE = 148;
  int T_BEGIN_TRANSACTION = 149;
  /**
   * Kinds 150 to 158 (",", "+", "-", "/", "{", "}", "!", "~", "^") have tokenImage entries but no
   * named constant, so the numbering jumps from 149 to 159.
   */
  int T_NUMBER = 159;
  int T_INTEGER_LITERAL = 160;
  int DECIMAL_LITERAL = 161;
  int HEX_LITERAL = 162;
  int OCTAL_LITERAL = 163;
  int FLOATING_POINT_LITERAL = 164;
  int EXPONENT = 165;
  int T_IDENTIFIER = 166;
  int LETTER = 167;
  int DIGIT = 168;
  int IDENT_CHAR = 169;
  int FIRST_CHAR = 170;
  int UNQUOTED_IDENTIFIER = 171;
  int QUOTED_IDENTIFIER = 172;
  int BRACKETED_IDENTIFIER = 173;
  /**
   * Kinds 174 to 176 have only tokenImage entries: a double quote, an unnamed kind and a doubled
   * double quote. This kind's own image is again a single double quote, so a message that names
   * kind 177 shows just that quote.
   */
  int T_DOUBLE_QUOTED_STRING = 177;
  /**
   * The single-quoted string follows the same layout: kind 178 is a single quote, 179 and 180 are
   * unnamed, and 181 is a doubled single quote before this kind at 182.
   */
  int T_SINGLE_QUOTED_STRING = 182;
  /**
   * Kind 183's image is "{{" and this kind's image is "}}", so a message that names this kind
   * shows the closing braces.
   */
  int ODBC_ESCAPE_SEQUENCE = 184;
  int PARAMETER = 186;
  int PARAMETER_VALUE = 187;
  /**
   * Kinds 188 to 191, 193 and 195 are unnamed and appear in tokenImage as "<token of kind N>".
   */
  int T_UNQUOTED_FILENAME = 192;
  int T_QUOTED_FILENAME = 194;
  int T_ONE_LINE = 196;
  int T_END_OF_DATA = 197;
  /**
   * Lexical state numbers run from 0 to 8 and reuse small integers that token kinds also take
   * (DEFAULT and EOF are both 0). A value's meaning therefore depends on whether it is read as a
   * state or as a kind.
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
   * Indexed by token kind from 0 through 197, which gives 198 entries. Quoted entries are literal
   * token text, angle-bracketed names stand for kinds matched by a pattern, and "<token of kind
   * N>" marks a kind with no name. Adding a kind means inserting its image at the matching index;
   * otherwise every later lookup returns the wrong text.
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
    "<T_COMMAND_DELIMITER>",
    "\";\"",
    "\"all\"",
    "\"&\"",
    "\"append\"",
    "\"as\"",
    "\"ase\"",
    "\"asis\"",
    "\"at\"",
    "\"@@\"",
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
    "\"clear\"",
    "\":\"",
    "\"column\"",
    "\"commit_on_exit\"",
    "\"configure\"",
    "\"connect\"",
    "\"connection\"",
    "\"create\"",
    "\"database\"",
    "\"default\"",
    "\"default_location\"",
    "\"delimited\"",
    "\"Default_isql_encoding\"",
    "\"describe\"",
    "\"disconnect\"",
    "\"do\"",
    "\".\"",
    "\"drop\"",
    "\"echo\"",
    "\"encoding\"",
    "\"end\"",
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
    "\"index\"",
    "\"input\"",
    "\"input_format\"",
    "\"into\"",
    "\"isql\"",
    "\"isql_command_timing\"",
    "\"isql_escape_character\"",
    "\"isql_field_separator\"",
    "\"isql_log\"",
    "\"isql_maximum_displayed_rows\"",
    "\"isql_messages\"",
    "\"isql_plan\"",
    "\"isql_print_result_set\"",
    "\"isql_show_multiple_result_sets\"",
    "\"isql_quote\"",
    "\"java\"",
    "\"key\"",
    "\"(\"",
    "\"<\"",
    "\"load\"",
    "\"log\"",
    "\"logging\"",
    "\"loop\"",
    "\"mark\"",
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
    "\"override\"",
    "\"parameters\"",
    "\"permanent\"",
    "\"procedure\"",
    "\"prompt\"",
    "\"proxy_update\"",
    "\"quit\"",
    "\"quote\"",
    "\"read\"",
    "\")\"",
    "\"set\"",
    "\"skip\"",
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
    "\"truncate\"",
    "\"truncation_length\"",
    "\"unconditionally\"",
    "\"use\"",
    "\"user\"",
    "\"using\"",
    "\"verbose\"",
    "\"widths\"",
    "\"with\"",
    "\"yes\"",
    "\">#\"",
    "\">>#\"",
    "\">&\"",
    "\">>&\"",
    "<T_END_IF>",
    "<T_END_FOR>",
    "<T_END_LOOP>",
    "<T_END_CASE>",
    "<T_BEGIN_TRANSACTION>",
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
    "\"\\\"\"",
    "<token of kind 175>",
    "\"\\\"\\\"\"",
    "\"\\\"\"",
    "\"\\'\"",
    "<token of kind 179>",
    "<token of kind 180>",
    "\"\\'\\'\"",
    "\"\\'\"",
    "\"{{\"",
    "\"}}\"",
    "<token of kind 185>",
    "<PARAMETER>",
    "<PARAMETER_VALUE>",
    "<token of kind 188>",
    "<token of kind 189>",
    "<token of kind 190>",
    "<token of kind 191>",
    "<T_UNQUOTED_FILENAME>",
    "<token of kind 193>",
    "<T_QUOTED_FILENAME>",
    "<token of kind 195>",
    "<T_ONE_LINE>",
    "<T_END_OF_DATA>",
  };

}
