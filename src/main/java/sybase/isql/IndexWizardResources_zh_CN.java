/*
 * Supplies the Simplified Chinese text for the index wizard as one static two-column table, where
 * the first column holds the lookup key and the second holds the text to show. Most keys are the
 * English wording itself, while the column headings use short prefixed codes (RI_, UI_, L_, U_).
 * getContents hands the table to whatever reads it through the inherited IndexWizardResourcesBase
 * type, so the class keeps no other state and needs no call order. Values keep the {0} placeholder
 * and the trailing line break that their keys have.
 */
package sybase.isql;

/**
 * Holds no instance fields, because the translations belong to the class, so every instance reads
 * the same table and creating several costs nothing extra.
 */
public class
    IndexWizardResources_zh_CN
    extends IndexWizardResourcesBase
{
    /**
     * Each inner array is exactly a key followed by its text. To change a translation, edit only
     * the second element, because the first must stay identical to the key callers pass. The
     * megabytes and current-table-pages entries appear twice, and the variants ending in current
     * carry the same wording without the parenthesised ampersand letter. Because final fixes only
     * the reference, the rows themselves can still be rewritten.
     */
    final static Object[][] _contents = {
        { "Title", "索引顾问" },
        { "OK", "确定" },
	{ "Cancel", "取消" },
	{ "Help", "帮助" },

	{ "Next >", "下一步 >(&N)" },
	{ "< Back", "< 上一步(&B)" },
	{ "Close", "关闭" },
	{ "Yes", "是" },
	{ "No", "否" },
	    

	{ "NO VALID STATEMENTS", "索引顾问检测不到 SELECT、UPDATE 或 DELETE 语句。 请在“SQL 语句”面板中写入单个语句， 并且不带注释， 然后重新运行索引顾问。" },
	{ "MULTIPLE STATEMENTS SELECTED", "索引顾问一次只能正确分析一个 SQL 查询。请确保“SQL 语句”面板中 只包含一个语句。" },
	{ "error occurred while tuning ", "进行优化时出现错误 " },
	{ "No index results available.  Not generating summary data.", "没有可用的索引结果。没有生成概览数据。" },

	{ "Some queries were discarded after causing parser/optimizer errors.", "由于分析程序/优化程序错误，无法分析查询。请确保“SQL 语句”面板中 只包含一个语句，并验证该语句正确。以下功能不受支持: \u8ba1\u5212\u3001图形计划和解释。" },
	
	{ "Index Consultant Warning", "索引顾问警告" },
	{ "Index Consultant Error", "索引顾问错误" },
	{ "Error: Plan could not be obtained.", "错误: 无法获取计划。" },
	{ "The necessary tables to run the Index Conultant could not be found.", "找不到运行索引顾问所需的表。请更新数据库，然后继续。"},
	{ "Could not save query\n", "无法保存查询\n" },
		

    { "You can create clustered indexes.  Clustered indexes can dramatically improve the performance of some types of index scans, but require a table reorganization to be effective; this will increase the time needed to implement the recommended indexes.", "聚簇索引可以大大改善某些类型的索引扫描的性能，但是它需要重新组织表才能生效；这将会增加实现推荐的索引所需的时间。" },
    { "Recommend clustered indexes", "推荐使用聚簇索引(&R)" },
    { "You can keep existing secondary indexes or tune indexes from scratch.  When keeping existing secondary indexes, the benefit is taken relative to the existing indexes; when starting from scratch, the benefit of each index considered is taken relative to an unindexed database, except for primary and foreign keys and unique constraints.If you are tuning a small subset of the total workload for the database, you should keep existing secondary indexes.", "您可以选择保留现有次级索引。选择该选项可确保由其他查询使用的索引不会被删除。" },
    { "Keep existing secondary indexes", "保留现有次级索引(&K)" },
    { "You can limit the size of indexes considered.  A lower limit will generally cause the index tuner to take longer to complete.  Lower limits will also reduce the potential performance increase provided by the Consultant .  This limit does not include physical indexes, keys, and constraints that already exist in the database.", "您可以限制考虑使用的索引的大小。较低的限制通常会导致索引优化程序需要较长时间才能完成。较低的限制还会降低向导可能提供的性能改善。该限制不包括数据库中已经存在的物理索引、键和约束。" },
    { "Limit the size of recommended indexes to", "将推荐索引的大小限制为(&L)" },
    { "megabytes", "兆字节(&M)" },
    { "megabytes_current", "兆字节" },
    { "% of current table pages", "占当前表页的百分比(&P)" },
    { "% of current table pages current", "占当前表页的百分比" },
    { "Current size of physical indexes", "物理索引的当前大小" },

    { "Here are the results of the index tuning analysis", "索引优化分析结果" },
    { "Summary", "概览" },
    { "Virtual Indexes", "推荐的索引" },
    { "Updates", "更新" },
    { "Unused Indexes", "未使用的索引" },
    { "Log", "日志" },

    { "Plan View Option:", "计划查看选项:" },
    { "Show Plan", "显示计划(&P)" },
    { "Show Plan Without Index", "显示计划(&S)" },

    { "Without Virutal Indexes", "不带虚拟索引" },
    { "With Virtual Indexes", "带虚拟索引" },

    { "ID", "ID" },
    { "Attribute", "属性" },
    { "Value", "值" },

    { "Total number of recommended indexes", "推荐的索引总数" },
    { "Additional index space requirement (pages)", "附加索引空间要求（页）" },
    { "Total maintenance cost of all recommended indexes", "所有推荐索引的维护总成本" },
    { "Total benefit of recommended indexes", "推荐索引的总收益" },

    { "RI_CREATOR", "创建者" },
    { "RI_TABLE", "表" },
    { "RI_COLUMNS", "列" },
    { "RI_CLUSTERED", "聚簇" },
    { "RI_TYPE", "类型" },
    { "RI_PAGES", "页数" },
    { "RI_RELEVENT_BENEFIT", "相关收益" },
    { "RI_TOTAL_BENEFIT", "总收益" },
    { "RI_UPDATE_COST", "更新成本" },
    { "RI_TOTAL_COST_BENEFIT", "总成本收益" },

    { "UI_TABLE", "表" },
    { "UI_SECONDARY_INDEX", "次级索引" },

    { "L_TIME", "时间" },
    { "L_MESSAGE_TYPE", "消息类型" },
    { "L_MESSAGE", "消息" },
    
    { "U_QUERY_TYPE", "查询类型" },
    { "U_ROWS_AFFECTED", "估计受影响的行" },
    { "U_TABLES", "表" },
    { "U_COLUMNS", "列" },

    { "Here is the script based on the Tindex tuning results", "基于索引优化结果的脚本" },
    { "Use Script", "运行脚本(&R)" },
    { "warning before adding script", "尚未为索引指定有意义的名称。 是否仍要继续？" },

    { "Save Script", "保存(&S)..." },
    { "Save Query", "保存查询" },
    { "Are you sure you want to overwrite {0}?", "是否确实要覆盖 {0}？" },

    { "This script has already been previously executed.  Are you sure you wish to run it agin?", "该脚本以前被执行过。是否确实要再次运行它？" },
    { "Plan Viewer", "计划查看器" },
    { "Working", "正在处理..." },
    { "Loading plan - please wait", "正在装载计划 - 请稍候" },
    { "Remove virtual indexes", "删除虚拟索引(&I)" },
    { "Show virtual indexes", "显示虚拟索引(&I)" },

    };

    /**
     * Returns the shared static array itself rather than a copy, so every instance hands out the
     * same rows, and a write into one row would change the text for all later readers.
     */
    public Object[][] getContents() {
	return _contents;
    }
    
}
