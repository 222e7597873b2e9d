/*
 * Japanese resource table for the table and column browser dialogs, keyed like the English table.
 */
package sybase.isql;

public class TableBrowserResources_ja extends TableBrowserResourcesBase
{
    /**
     * Ampersand letters appear in parentheses after the text, such as (&C). COLUMNS_IN_TABLE still
     * carries the {0} placeholder.
     */
    static final Object[][] _contents = {
        {SELECT_TABLE, "テーブルの選択"},
        {OK, "OK"},
        {CANCEL, "キャンセル"},
        {SHOW_COLUMNS, "カラムを表示(&C)..."},
        {TABLES, "テーブルを表示(&T)"},
        {SYSTEM_TABLES, "システムテーブルを表示(&S)"},
        {VIEWS, "ビューを表示(&V)"},
        {PATTERN, "検索するテーブル名の最初の何文字かを入力してください(&Y)"},
        {SHOW_OWNER_NAMES, "所有者名を表示(&O)"},
        {CLICK_THE_TABLE, "対象テーブルをクリックしてから、[OK] または [カラムを表示] をクリックしてください(&L)"},
        {HELP, "ヘルプ"},
        {SELECT_DATABASE, "データベースを選択してください(&D)"},
        {SELECT_COLUMN, "カラムの選択"},
        {COLUMNS_IN_TABLE, "{0} のカラム(&C) :"},
        {COULD_NOT_GET_COLUMN_LIST, "データベースからカラムリストを読み込めませんでした。"}
    };

    @Override
    public Object[][]
    getContents()
    {
        return _contents;
    }
}
