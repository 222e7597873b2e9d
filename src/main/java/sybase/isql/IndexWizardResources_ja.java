/*
 * Holds one locale's text for the index consultant wizard as a single static table of key and
 * value pairs, which getContents hands out unchanged. The English keys cover dialog buttons,
 * warning and error messages, search option labels, result tab names and table column headings,
 * the headings grouped under prefixes such as RI_, UI_, L_ and U_. Nothing here looks up, formats
 * or substitutes text; that happens in whatever reads the table, so the array itself is the whole
 * contract between this class and its callers. The _ja suffix follows the ResourceBundle naming
 * scheme for a locale-specific variant.
 */
package sybase.isql;

/**
 * Adds only the table and its accessor; any other behaviour comes from IndexWizardResourcesBase. A
 * caller must ask for a key with exactly the string written here, so renaming a key in this class
 * alone leaves the caller's old key with no row in this table. A key that is present in another
 * locale's table but left out of this one also has no row here, and what the lookup then does
 * depends on code outside this class.
 */
public class IndexWizardResources_ja extends IndexWizardResourcesBase {

  /**
   * Each inner array has exactly two elements, the lookup key first and its text second. The row
   * for the index size limit explanation ends its value with a trailing comma, which Java allows
   * in an array initializer and which adds no third element. Keys match character for character,
   * so the trailing space in "error occurred while tuning ", the newline in "Could not save
   * query\n", doubled spaces and the sentence joins made with + are all part of the key. Those +
   * joins are constant expressions, so each key and each value is a single String fixed at compile
   * time.
   */
  static final Object[][] _contents = { { "Title", "\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u30fb\u30b3\u30f3\u30b5\u30eb\u30bf\u30f3\u30c8" }, /* Index Consultant */
      { "OK", "OK" }, /* OK */
      { "Cancel", "\u30ad\u30e3\u30f3\u30bb\u30eb" }, /* Cancel */
      { "Help", "\u30d8\u30eb\u30d7" }, /* Help */
      { "Next >", "\u6b21\u3078(&N) >" }, /* Next > */
      { "< Back", "< \u623b\u308b(&B)" }, /* < Back */
      { "Close", "\u9589\u3058\u308b" }, /* Close */
      { "Yes", "\u306f\u3044" }, /* Yes */
      { "No", "\u3044\u3044\u3048" }, /* No */

      { "NO VALID STATEMENTS",
          "\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u30fb\u30b3\u30f3\u30b5\u30eb\u30bf\u30f3\u30c8\u3067\u306f\u3001 SELECT\u3001UPDATE\u3001\u307e\u305f\u306f DELETE\u6587\u306f\u691c\u51fa\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002"
              + " \"SQL \u6587\" \u30d1\u30cd\u30eb\u306e\u30b3\u30e1\u30f3\u30c8\u306f\u4f7f\u7528\u305b\u305a\u3001\u5358\u4e00\u306e\u6587\u3092\u8a18\u8ff0\u3057\u3066\u304b\u3089 \u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u30fb\u30b3\u30f3\u30b5\u30eb\u30bf\u30f3\u30c8\u3092\u518d\u5b9f\u884c\u3057\u3066\u304f\u3060\u3055\u3044\u3002" },

      { "MULTIPLE STATEMENTS SELECTED",
          "\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u30fb\u30b3\u30f3\u30b5\u30eb\u30bf\u30f3\u30c8\u3067\u306f\u3001\u4e00\u5ea6\u306b 1 \u3064\u306e SQL \u30af\u30a8\u30ea\u306e\u307f\u6b63\u78ba\u306b\u5206\u6790\u3067\u304d\u307e\u3059\u3002"
              + " \"SQL \u6587\" \u30d1\u30cd\u30eb\u306b 1 \u3064\u306e\u6587\u306e\u307f\u304c\u542b\u307e\u308c\u3066\u3044\u308b\u3053\u3068\u3092 \u78ba\u8a8d\u3057\u3066\u304f\u3060\u3055\u3044\u3002" },

      { "error occurred while tuning ",
          "\u30c1\u30e5\u30fc\u30cb\u30f3\u30b0\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f " },

      { "No index results available.  Not generating summary data.", /* No index results available.  Not generating summary data. */
          "\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u306e\u7d50\u679c\u306f\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093\u3002\u8a08\u7b97\u30c7\u30fc\u30bf\u306f\u751f\u6210\u3055\u308c\u307e\u305b\u3093\u3002" },

      { "Some queries were discarded after causing parser/optimizer errors.", /* Some queries were discarded after causing parser/optimizer errors. */
          "\u30d1\u30fc\u30b5\uff0f\u30aa\u30d7\u30c6\u30a3\u30de\u30a4\u30b6\u306e\u30a8\u30e9\u30fc\u306b\u3088\u308a\u3001\u30af\u30a8\u30ea\u3092\u5206\u6790\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002"
              + "\"SQL \u6587\" \u30d1\u30cd\u30eb\u306b 1 \u3064\u306e\u6587\u306e\u307f\u304c\u542b\u307e\u308c\u3066\u3044\u308b\u3053\u3068\u3092\u78ba\u8a8d\u3057\u3001 "
              + "\u305d\u306e\u6587\u304c\u6b63\u3057\u3044\u304b\u3069\u3046\u304b\u78ba\u8a8d\u3057\u3066\u304f\u3060\u3055\u3044\u3002"
              + "\u6b21\u306e\u95a2\u6570\u306f\u30b5\u30dd\u30fc\u30c8\u3055\u308c\u3066\u3044\u307e\u305b\u3093 : PLAN\u3001GRAPHICAL_PLAN\u3001EXPLANATION" },

      { "Index Consultant Warning", /* Index Consultant Warning */
          "\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u30fb\u30b3\u30f3\u30b5\u30eb\u30bf\u30f3\u30c8\u306e\u8b66\u544a" },

      { "Index Consultant Error", /* Index Consultant Error */
          "\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u30fb\u30b3\u30f3\u30b5\u30eb\u30bf\u30f3\u30c8\u306e\u30a8\u30e9\u30fc" },

      { "Error: Plan could not be obtained.", /* Error: Plan could not be obtained.*/
          "\u30a8\u30e9\u30fc : \u30d7\u30e9\u30f3\u3092\u53d6\u5f97\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002" },

      { "The necessary tables to run the Index Conultant could not be found.", /* The necessary tables to run the Index Conultant could not be found. */
          "\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u30fb\u30b3\u30f3\u30b5\u30eb\u30bf\u30f3\u30c8\u3092\u5b9f\u884c\u3059\u308b\u305f\u3081\u306b\u5fc5\u8981\u306a\u30c6\u30fc\u30d6\u30eb\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u3002"
              + "\u7d9a\u3051\u308b\u524d\u306b\u3001\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u3092\u66f4\u65b0\u3057\u3066\u304f\u3060\u3055\u3044\u3002" },

      { "Could not save query\n", /* Could not save query*/
          "\u30d7\u30ed\u30d5\u30a1\u30a4\u30eb\u3092\u4fdd\u5b58\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002" },

      { "You can create clustered indexes.  Clustered indexes can dramatically improve the performance of some types of index scans, but require a table reorganization to be effective; this will increase the time needed to implement the recommended indexes.", /* Label above two check boxes in search options  1 */
          "\u30af\u30e9\u30b9\u30bf\u30fc\u30c9\u30fb\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u306f\u3042\u308b\u30bf\u30a4\u30d7\u306e\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u30fb\u30b9\u30ad\u30e3\u30f3\u306e\u30d1\u30d5\u30a9\u30fc\u30de\u30f3\u30b9\u3092\u5927\u5e45\u306b\u6539\u5584\u3067\u304d\u307e\u3059\u304c\u3001\u305d\u308c\u3092\u6709\u52b9\u306b\u3059\u308b"
              + "\u306b\u306f\u30c6\u30fc\u30d6\u30eb\u3092\u518d\u7de8\u6210\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002\u3053\u308c\u306b\u3088\u308a\u3001\u63a8\u5968\u3059\u308b\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u3092"
              + "\u5b9f\u88c5\u3059\u308b\u305f\u3081\u306b\u5fc5\u8981\u306a\u6642\u9593\u304c\u5897\u52a0\u3057\u307e\u3059\u3002" },

      { "Recommend clustered indexes", /* Allow Clustered Indexes 2*/
          "\u63a8\u5968\u3059\u308b\u30af\u30e9\u30b9\u30bf\u30fc\u30c9\u30fb\u30a4\u30f3\u30c7\u30c3\u30af\u30b9(&R)" },

      { "You can keep existing secondary indexes or tune indexes from scratch.  When keeping existing secondary indexes, the benefit is taken relative to the existing indexes; when starting from scratch, the benefit of each index considered is taken relative to an unindexed database, except for primary and foreign keys and unique constraints."
          + "If you are tuning a small subset of the total workload for the database, you should keep existing secondary indexes.", /* Label above radio buttons in search options 3 */
          "\u65e2\u5b58\u306e\u30bb\u30ab\u30f3\u30c0\u30ea\u30fb\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u3092\u4fdd\u6301\u3059\u308b\u3053\u3068\u3092\u9078\u629e\u3067\u304d\u307e\u3059\u3002"
              + "\u3053\u306e\u30aa\u30d7\u30b7\u30e7\u30f3\u3092\u9078\u629e\u3059\u308b\u3068\u3001\u4ed6\u306e\u30af\u30a8\u30ea\u306b\u3088\u3063\u3066\u4f7f\u7528\u3055\u308c\u308b\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u306f\u524a\u9664\u3055\u308c\u307e\u305b\u3093\u3002" },

      { "Keep existing secondary indexes",
          "\u65e2\u5b58\u306e\u30bb\u30ab\u30f3\u30c0\u30ea\u30fb\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u306e\u4fdd\u6301(&K)" },

      { "You can limit the size of indexes considered.  A lower limit will generally cause the index tuner to take longer to complete.  Lower limits will also reduce the potential performance increase provided by the Consultant "
          + ".  This limit does not include physical indexes, keys, and constraints that already exist in the database.",
          "\u76ee\u7684\u306e\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u306e\u30b5\u30a4\u30ba\u3092\u5236\u9650\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\u3002"
              + "\u5236\u9650\u3092\u4f4e\u304f\u3059\u308b\u3068\u3001\u901a\u5e38\u3001\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u30fb\u30c1\u30e5\u30fc\u30ca\u304c\u5b8c\u4e86\u3059\u308b\u6642\u9593\u304c\u5897\u52a0"
              + "\u3057\u307e\u3059\u3002\u307e\u305f\u3001\u5236\u9650\u304c\u4f4e\u3044\u5834\u5408\u306b\u306f\u3001\u30a6\u30a3\u30b6\u30fc\u30c9\u3067\u8a2d\u5b9a\u3057\u305f"
              + "\u30d1\u30d5\u30a9\u30fc\u30de\u30f3\u30b9\u306e\u898b\u8fbc\u307f\u5411\u4e0a\u7387\u3082\u4f4e\u4e0b\u3057\u307e\u3059\u3002"
              + "\u3053\u306e\u5236\u9650\u306b\u306f\u3001\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306b\u3059\u3067\u306b\u5b58\u5728\u3059\u308b\u7269\u7406"
              + "\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u3001\u30ad\u30fc\u3001\u304a\u3088\u3073\u5236\u7d04\u306f\u542b\u307e\u308c\u307e\u305b\u3093\u3002", /* Label above limit size of indexes radio buttons  5*/

      },
      { "Limit the size of recommended indexes to",
          "\u63a8\u5968\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u306e\u30b5\u30a4\u30ba\u3092\u5236\u9650\u3059\u308b(&L)" },

      { "megabytes", "\u30e1\u30ac\u30d0\u30a4\u30c8(&M)" }, { "megabytes_current", "MB" },

      { "% of current table pages", "\u73fe\u5728\u306e\u30c6\u30fc\u30d6\u30eb\u30fb\u30da\u30fc\u30b8\u306e %(&P)" },

      { "% of current table pages current", "\u73fe\u5728\u306e\u30c6\u30fc\u30d6\u30eb\u30fb\u30da\u30fc\u30b8\u306e %" }, { "Current size of physical indexes", /*Current size of physical indexes:*/
          "\u7269\u7406\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u306e\u73fe\u5728\u306e\u30b5\u30a4\u30ba" },

      { "Here are the results of the index tuning analysis", /* These are the results of index tuning analysis*/
          "\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u30fb\u30c1\u30e5\u30fc\u30cb\u30f3\u30b0\u306e\u5206\u6790\u7d50\u679c" },

      { "Summary", "\u6982\u8981" }, /* Summary */
      { "Virtual Indexes", "\u63a8\u5968\u30a4\u30f3\u30c7\u30c3\u30af\u30b9" }, /* Recommended Indexes */
      { "Updates", "\u66f4\u65b0" }, /* Updates */
      { "Unused Indexes", "\u672a\u4f7f\u7528\u306e\u30a4\u30f3\u30c7\u30c3\u30af\u30b9" }, /* Unused Indexes*/

      { "Log", "\u30ed\u30b0" }, /* Log */
      { "Plan View Option:", "\u30d7\u30e9\u30f3\u30fb\u30d3\u30e5\u30fc\u30fb\u30aa\u30d7\u30b7\u30e7\u30f3 :" }, { "Show Plan", "\u30d7\u30e9\u30f3\u306e\u8868\u793a(&P)" },
      { "Show Plan Without Index", "\u30d7\u30e9\u30f3\u306e\u8868\u793a(&S)" },
      { "Without Virutal Indexes", "\u4eee\u60f3\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u306a\u3057" },
      { "With Virtual Indexes", "\u4eee\u60f3\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u3042\u308a" }, { "ID", "ID" }, { "Attribute", "\u5c5e\u6027" }, { "Value", "\u5024" }, { "Total number of recommended indexes", /* Total number of recommended indexes:*/
          "\u63a8\u5968\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u306e\u7dcf\u6570" }, { "Additional index space requirement (pages)", /* Additional index space requirement:*/
          "\u5fc5\u8981\u306a\u8ffd\u52a0\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u5bb9\u91cf (\u30da\u30fc\u30b8)" }, { "Total maintenance cost of all recommended indexes", /*Total maintenance cost of all recommended indexes:*/
          "\u5168\u63a8\u5968\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u306e\u4fdd\u5b88\u30b3\u30b9\u30c8\u306e\u5408\u8a08" },

      { "Total benefit of recommended indexes", /*Total benefit of recommended indexes:*/
          "\u63a8\u5968\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u306e\u7dcf\u5229\u76ca" },

      { "RI_CREATOR", "\u4f5c\u6210\u8005" }, { "RI_TABLE", "\u30c6\u30fc\u30d6\u30eb" }, { "RI_COLUMNS", "\u30ab\u30e9\u30e0" }, { "RI_CLUSTERED", "\u30af\u30e9\u30b9\u30bf\u30fc\u30c9" }, { "RI_TYPE", "\u30bf\u30a4\u30d7" }, { "RI_PAGES", "\u30da\u30fc\u30b8" }, { "RI_RELEVENT_BENEFIT", "\u76f8\u5bfe\u5229\u76ca" }, { "RI_TOTAL_BENEFIT", "\u7dcf\u5229\u76ca" }, { "RI_UPDATE_COST", "\u66f4\u65b0\u30b3\u30b9\u30c8" }, { "RI_TOTAL_COST_BENEFIT", "\u30b3\u30b9\u30c8\u5229\u76ca\u306e\u5408\u8a08" },

      { "UI_TABLE", "\u30c6\u30fc\u30d6\u30eb" }, { "UI_SECONDARY_INDEX", "\u30bb\u30ab\u30f3\u30c0\u30ea\u30fb\u30a4\u30f3\u30c7\u30c3\u30af\u30b9" },

      { "L_TIME", "\u6642\u9593" }, { "L_MESSAGE_TYPE", "\u30e1\u30c3\u30bb\u30fc\u30b8\u30fb\u30bf\u30a4\u30d7" }, { "L_MESSAGE", "\u30e1\u30c3\u30bb\u30fc\u30b8" },

      { "U_QUERY_TYPE", "\u30af\u30a8\u30ea\u30fb\u30bf\u30a4\u30d7" }, { "U_ROWS_AFFECTED", "\u5f71\u97ff\u3092\u53d7\u3051\u308b\u3053\u3068\u304c\u4e88\u6e2c\u3055\u308c\u308b\u30ed\u30fc" }, { "U_TABLES", "\u30c6\u30fc\u30d6\u30eb" }, { "U_COLUMNS", "\u30ab\u30e9\u30e0" },

      { "Here is the script based on the Tindex tuning results",
          "\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u30fb\u30c1\u30e5\u30fc\u30cb\u30f3\u30b0\u7d50\u679c\u3092\u57fa\u306b\u3057\u305f\u30b9\u30af\u30ea\u30d7\u30c8" }, { "Use Script", "\u30b9\u30af\u30ea\u30d7\u30c8\u306e\u5b9f\u884c(&R)" }, { "warning before adding script", /* A name for the index should be... */
          "\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u306b\u610f\u5473\u306e\u3042\u308b\u540d\u524d\u3092\u6307\u5b9a\u3057\u3066\u3044\u307e\u305b\u3093\u3002 \u7d9a\u884c\u3057\u307e\u3059\u304b ?" }, { "Save Script", "\u4fdd\u5b58(&S)..." }, { "Save Query", "\u30af\u30a8\u30ea\u306e\u4fdd\u5b58" }, { "Are you sure you want to overwrite {0}?", /* Are you sure you want to overwrite */
          "{0} \u3092\u4e0a\u66f8\u304d\u3057\u307e\u3059\u304b ?" }, { "This script has already been previously executed.  Are you sure you wish to run it agin?", /* Script already run... */
          "\u3053\u306e\u30b9\u30af\u30ea\u30d7\u30c8\u306f\u4ee5\u524d\u306b\u5b9f\u884c\u3055\u308c\u3066\u3044\u307e\u3059\u3002\u3082\u3046\u4e00\u5ea6\u5b9f\u884c\u3057\u307e\u3059\u304b ?" },

      { "Plan Viewer", "\u30d7\u30e9\u30f3\u30fb\u30d3\u30e5\u30fc\u30ef" }, { "Working", "\u51e6\u7406\u4e2d..." }, { "Loading plan - please wait", "\u30d7\u30e9\u30f3\u3092\u30ed\u30fc\u30c9\u3057\u3066\u3044\u307e\u3059 - \u304a\u5f85\u3061\u304f\u3060\u3055\u3044" }, { "Remove virtual indexes", "\u4eee\u60f3\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u306e\u524a\u9664(&I)" }, { "Show virtual indexes", "\u4eee\u60f3\u30a4\u30f3\u30c7\u30c3\u30af\u30b9\u306e\u8868\u793a(&I)" }

  };

  /**
   * Returns the table in the two-column {key, value} row shape used by the getContents contract of
   * java.util.ListResourceBundle. Every row as written has a non-null key and a non-null value,
   * and no key appears twice. The overwrite prompt's value keeps the {0} placeholder that its key
   * has, so any substitution a caller applies to that pattern still finds a slot in this locale's
   * text. Values for labels such as "Next >", "< Back" and "Show Plan" carry a parenthesised &
   * followed by a letter, which reaches the consumer exactly as written.
   */
  public Object[][] getContents() {
    // Hands out the shared static array itself, not a copy, so every instance returns the same
    // object. A caller that replaced a row or one of its elements would change the text that every
    // later reader of this table sees.
    return _contents;
  }
}
