/*
 * Supplies the English display text for the index consultant's resource keys as a table of key and
 * text pairs, which getContents returns whole. The earlier rows write their keys as literal
 * strings that equal the values of IndexWizardResourcesBase constants. The later rows, from
 * RI_CREATOR on, name the constants directly. Callers look text up through the constants, so each
 * literal key must match its constant's value character for character, or that text is never
 * found. Many rows show text that differs from the key, so the key string cannot stand in for what
 * the user sees.
 */
package sybase.isql;

/**
 * Extends IndexWizardResourcesBase, so the table can use the inherited constants such as RI_TABLE
 * or PLAN_VIEWER without qualifying them; the plan viewer loads this text by the name that
 * IndexWizardResourcesBase.getName returns.
 */
public class IndexWizardResources extends IndexWizardResourcesBase {

	/**
	 * Each row is {key, text}. NEXT resolves to "&Next >" because the literal "Next >" equals that
	 * constant. Description keys map long sentences to shorter or reworded text; for example, the
	 * KEEP_2ND_INDEX_DESCRIPTION key becomes a two-sentence text about keeping secondary indexes.
	 * MEGABYTES and MEGABYTES_CURRENT give the same word with and without an ampersand, as do the
	 * two percent keys. SAVE_QUERY maps to its own value, and OVERWRITE_FILE keeps the {0}
	 * placeholder in its text.
	 */
	static final Object[][] _contents = {
			{ "Title", "Index Consultant" },
			{ "OK", "OK" },
			{ "Cancel", "Cancel" },
			{ "Help", "Help" },
			{ "Next >", "&Next >" },
			{ "< Back", "< &Back" },
			{ "Close", "Close" },
			{ "Yes", "Yes" },
			{ "No", "No" },
			{ "NO VALID STATEMENTS", "A SELECT, UPDATE, or DELETE statement could not be detected by the Index Consultant.  Please write a single statement without comments in the \"SQL Statements\" panel before rerunning the Index Consultant." },
			{ "MULTIPLE STATEMENTS SELECTED", "The Index Consultant can only properly analyze a single SQL query at a time.  Please ensure the \"SQL Statements\" panel contains only one statement." },
			{ "error occurred while tuning ", "An error occurred while tuning " },
			{ "No index results available.  Not generating summary data.",
					"No index results available.  Not generating summary data." },

			{
					"Some queries were discarded after causing parser/optimizer errors.",
					"The query could not be analyzed due to parser/optimizer errors.  Please ensure that the \"SQL Statements\" panel contains only one statement, and verify that the statement is correct. The following functions are not supported: plan, graphical_plan, explanation." },
			{ "Index Consultant Warning", "Index Consultant Warning" },
			{ "Index Consultant Error", "Index Consultant Error" },
			{ "Error: Plan could not be obtained.",
					"Error: Plan could not be obtained." },
			{
					"The necessary tables to run the Index Conultant could not be found.",
					"The Tables required to run the Index Consultant could not be found. Please update the Database before continuing." },
			{ "Could not save query\n", "Could not save query\n" },

			{
					"You can create clustered indexes.  Clustered indexes can dramatically improve the performance of some types of index scans, but require a table reorganization to be effective; this will increase the time needed to implement the recommended indexes.",
					"Clustered indexes can dramatically improve the performance of some types of index scans, but require a table reorganization to be effective; this will increase the time needed to implement the recommended indexes." },
			{ "Recommend clustered indexes",
					"&Recommend clustered indexes" },
			{
					"You can keep existing secondary indexes or tune indexes from scratch.  When keeping existing secondary indexes, the benefit is taken relative to the existing indexes; when starting from scratch, the benefit of each index considered is taken relative to an unindexed database, except for primary and foreign keys and unique constraints.If you are tuning a small subset of the total workload for the database, you should keep existing secondary indexes.",
					"You can choose to keep existing secondary indexes.  Selecting this option ensures that indexes used by other queries are not removed." },
			{ "Keep existing secondary indexes",
					"&Keep existing secondary indexes" },
			{
					"You can limit the size of indexes considered.  A lower limit will generally cause the index tuner to take longer to complete.  Lower limits will also reduce the potential performance increase provided by the Consultant .  This limit does not include physical indexes, keys, and constraints that already exist in the database.",
					"You can limit the size of indexes considered.  A lower limit will generally cause the index tuner to take longer to complete.  Lower limits will also reduce the potential performance increase provided by the wizard.  This limit does not include physical indexes, keys, and constraints that already exist in the database." },
			{ "Limit the size of recommended indexes to",
					"&Limit the size of recommended indexes to" },
			{ "megabytes", "&megabytes" },
			{ "megabytes_current", "megabytes" },
			{ "% of current table pages", "% of current table &pages" },
			{ "% of current table pages current", "% of current table pages" },
			{ "Current size of physical indexes",
					"Current size of physical indexes" },
			{ "Here are the results of the index tuning analysis",
					"Results of the index tuning analysis" },
			{ "Summary", "Summary" },
			{ "Virtual Indexes", "Recommended Indexes" }, { "Updates", "Updates" },
			{ "Unused Indexes", "Unused Indexes" }, { "Log", "Log" },
			{ "Plan View Option:", "Plan view option:" },
			{ "Show Plan", "Show &Plan" },
			{ "Show Plan Without Index", "&Show Plan" },
			{ "Without Virutal Indexes", "without virtual index" },
			{ "With Virtual Indexes", "with virtual index" }, { "ID", "ID" },
			{ "Attribute", "Attribute" }, { "Value", "Value" },
			{ "Total number of recommended indexes",
					"Total number of recommended indexes" },
			{ "Additional index space requirement (pages)",
					"Additional index space requirement (pages)" },
			{ "Total maintenance cost of all recommended indexes",
					"Total maintenance cost of all recommended indexes" },
			{ "Total benefit of recommended indexes",
					"Total benefit of recommended indexes" },
			{ RI_CREATOR, "Creator" }, { RI_TABLE, "Table" },
			{ RI_COLUMNS, "Columns" }, { RI_CLUSTERED, "Clustered" },
			{ RI_TYPES, "Type" }, { RI_PAGES, "Pages" },
			{ RI_RELATIVE_BENEFIT, "Relative Benefit" },
			{ RI_TOTAL_BENEFIT, "Total Benefit" },
			{ RI_UPDATE_COST, "Update Cost" },
			{ RI_TOTAL_COST_BENEFIT, "Total Cost Benefit" },
			{ UI_TABLE, "Table" }, { UI_SECONDARY_INDEX, "Secondary Index" },
			{ L_TIME, "Time" }, { L_MESSAGE_TYPE, "Message Type" },
			{ L_MESSAGE, "Message" }, { U_QUERY_TYPE, "Query Type" },
			{ U_ROWS_AFFECT, "Estimated Rows Affected" },
			{ U_TABLES, "Tables" }, { U_COLUMNS, "Columns" },
			{ PRESENT_SRCRIPT,
					"Script based on the index tuning results" },
			{ USE_SCRIPT, "&Run Script" },
			{ WARNING_BEFORE_ADDING_SCIRPT,
					"You have not yet given meaningful names to your indexes. Do you still want to continue?" },
			{ SAVE_SCRIPT, "&Save..." }, { SAVE_QUERY, SAVE_QUERY },
			{ OVERWRITE_FILE,
					"Are you sure you want to overwrite {0}?" },
			{
					SCRIPT_PREVIOUSLY_EXECUTED,
					"This script has been previously executed.  Are you sure you wish to run it again?" },
			{ PLAN_VIEWER, "Plan Viewer" }, { WORKING, "Working..." },
			{ LOADING_PLAN, "Loading Plan - Please Wait" },
			{ REMOVE_VIRT_INDEX, "Remove virtual &index" },
			{ SHOW_VIRT_INDEX, "Show virtual &index" } };

	/**
	 * getContents - get the strings out of this file
	 * 
	 * @return Object[][]
	 */
	public Object[][] getContents() {
		// Returns the static array itself rather than a copy, so a change to any of its rows would
		// show up in every later lookup.
		return _contents;
	}
}
