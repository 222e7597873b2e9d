/*
 * Simplified Chinese resource table for the table and column browser dialogs, keyed like the
 * English table.
 */
package sybase.isql;

public class TableBrowserResources_zh_CN extends TableBrowserResourcesBase
{
    /**
     * As in the Japanese table, ampersand letters sit in trailing parentheses, and
     * COLUMNS_IN_TABLE keeps {0}.
     */
    static final Object[][] _contents = {
        {SELECT_TABLE, "选择表"},
        {OK, "确定"},
        {CANCEL, "取消"},
        {SHOW_COLUMNS, "显示列(&C)..."},
        {TABLES, "显示表(&T)"},
        {SYSTEM_TABLES, "显示系统表(&S)"},
        {VIEWS, "显示视图(&V)"},
        {PATTERN, "请键入您要查找的表的前几个字符(&Y)"},
        {SHOW_OWNER_NAMES, "显示所有者名称(&O)"},
        {CLICK_THE_TABLE, "单击所需表，然后单击“确定”或“显示列”(&L)"},
        {HELP, "帮助"},
        {SELECT_DATABASE, "选择数据库(&D)"},
        {SELECT_COLUMN, "选择列"},
        {COLUMNS_IN_TABLE, "{0} 中的列(&C):"},
        {COULD_NOT_GET_COLUMN_LIST, "无法从数据库读取列列表。"}
    };

    @Override
    public Object[][]
    getContents()
    {
        return _contents;
    }
}
