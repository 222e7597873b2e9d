/*
 * Supplies Japanese menu labels as a fixed table of key/label rows, which getContents returns
 * directly. The keys are the same strings, in the same order, as in the German and French tables.
 * Here the '&' marks a Latin letter placed in parentheses after the Japanese text, as in
 * "ファイル(&F)" for "File". Descriptive rows such as "Execute SQL statement(s)" carry no such suffix.
 */
package sybase.isql;

/**
 * Overrides only getContents, so its whole behavior lies in which array it returns.
 */
public class MenuResources_ja extends MenuResourcesBase
{
	/**
	 * Each row holds a key followed by its Japanese label. In a label such as "検索／置換(&F)...", the
	 * parenthesised letter sits before the trailing dots. The table is static final but its inner
	 * arrays are still writable.
	 */
	static final Object[][] _contents = 
	{
		{ "File", "ファイル(&F)" },
		{ "New", "新規(&N)" },
		{ "Open...", "開く(&O)..." },
		{ "OpenPlan", "プランを開く(&E)..." },
		{ "Close Window", "ウィンドウを閉じる(&C)" },
		{ "Save", "保存(&S)" },
		{ "SourceControl", "ソース制御(&T)" },
		{ "Save As...", "名前を付けて保存(&A)..." },
		{ "PRINT_QUERY", "印刷(&P)..." },
		{ "Run Script...", "スクリプトの実行(&R)..." },
		{ "Exit", "終了(&X)" },
		{ "SCCOpen", "ソース制御プロジェクトを開く(&P)..." },
		{ "SCCGet", "取得(&G)..." },
		{ "SCCCheckOut", "チェックアウト(&O)..." },
		{ "SCCCheckIn", "チェックイン(&I)..." },
		{ "SCCUndoCheckout", "チェックアウトの取り消し(&U)..." },
		{ "SCCDiff", "バージョンの比較(&C)..." },
		{ "SCCHistory", "履歴(&H)..." },
		{ "SCCProperties", "プロパティ(&R)..." },
		{ "SCCRun", "ソース制御マネージャの実行(&M)" },
		{ "Edit", "編集(&E)" },
		{ "Undo", "元に戻す(&U)" },
		{ "Redo", "やり直し(&R)" },
		{ "Cut", "切り取り(&T)" },
		{ "Copy", "コピー(&C)" },
		{ "Paste", "貼り付け(&P)" },
		{ "Delete", "削除(&D)" },
		{ "ADVANCED", "詳細(&A)" },
		{ "Clear SQL", "結果を閉じる(&S)" },
		{ "Insert File...", "ファイルの挿入(&I)..." },
		{ "FindReplace", "検索／置換(&F)..." },
		{ "FindNext", "次を検索(&N)" },
		{ "GoToLine", "移動(&G)..." },
		{ "SELECT", "選択(&L)" },
		{ "Open Text Completer", "テキスト補完を開く(&O)" },
		{ "INDENT_TEXT_LEFT", "行インデントの減少(&D)" },
		{ "INDENT_TEXT_RIGHT", "行インデントの増加(&I)" },
		{ "ADD_REMOVE_DASH_UNCOMMENT", "二重ハイフンコメントの追加／削除(&H)" },
		{ "ADD_REMOVE_SLASH_UNCOMMENT", "二重スラッシュコメントの追加／削除(&S)" },
		{ "SelectAll", "すべて選択(&A)" },
		{ "SELECT_LINE", "行を選択(&L)" },
		{ "SELECT_STATEMENT", "文を選択(&S)" },
		{ "SELECT_NEXT_STATEMENT", "次の文を選択(&N)" },
		{ "SELECT_PREV_STATEMENT", "前の文を選択(&P)" },
		{ "SQL", "SQL(&S)" },
		{ "Execute", "実行(&E)" },
		{ "Execute SQL statement(s)", "すべての SQL 文の実行" },
		{ "Execute Selection", "選択の実行(&X)" },
		{ "Execute selected statement(s)", "選択した文の実行" },
		{ "SINGLE_STEP", "シングルステップ(&T)" },
		{ "Stop", "停止(&S)" },
		{ "Interrupt the SQL statement", "SQL 文の中断" },
		{ "Previous SQL", "前の SQL(&P)" },
		{ "Recall previous SQL statement", "前の SQL 文の再呼び出し" },
		{ "History", "履歴(&H)..." },
		{ "Open a list of past SQL statements", "過去の SQL 文のリストを開く" },
		{ "Next SQL", "次の SQL(&N)" },
		{ "Recall next SQL statement", "次の SQL 文の再呼び出し" },
		{ "Start Logging...", "ロギングの開始(&L)..." },
		{ "Stop Logging", "ロギングの停止(&O)" },
		{ "Connect", "接続(&C)..." },
		{ "Disconnect", "切断(&D)" },
		{ "COMMIT", "コミット(&M)" },
		{ "ROLLBACK", "ロールバック(&R)" },
		{ "Data", "データ(&D)" },
		{ "Export...", "エクスポート(&E)..." },
		{ "Import...", "インポート(&I)..." },
		{ "SHOW_RESULTS_AS_GRID", "結果をスクロール可能なテーブルとして表示(&S)" },
		{ "SHOW_RESULTS_AS_TEXT", "結果をテキストとして表示(&T)" },
		{ "FAVORITES", "お気に入り(&A)" },
		{ "ADD_TO_FAVORITES", "お気に入りに追加(&A)..." },
		{ "ORGANIZE_FAVORITES", "お気に入りの整理(&O)..." },
		{ "SHOW_FAVORITES", "お気に入りを表示(&S)" },
		{ "IMPORT_FAVORITES", "お気に入りのインポート(&I)..." },
		{ "EXPORT_FAVORITES", "お気に入りのエクスポート(&E)..." },
		{ "Tools", "ツール(&T)" },
		{ "Lookup Table Name", "テーブル名のルックアップ(&L)..." },
		{ "Lookup Procedure Name", "プロシージャ名のルックアップ(&P)..." },
		{ "Edit Query", "クエリの編集(&E)" },
		{ "IndexConsultant", "インデックスコンサルタント(&I)" },
		{ "OPEN_PLAN_VIEWER", "プランビューアを開く(&V)" },
		{ "OPEN_SPATIAL_VIEWER", "空間ビューア(&S)" },
		{ "Options...", "オプション(&O)..." },
		{ "Window", "ウィンドウ(&W)" },
		{ "(None)", "(なし)" },
		{ "New Window", "新しいウィンドウ(&N)" },
		{ "Help", "ヘルプ(&H)" },
		{ "Index", "Interactive SQL ヘルプ(&H)" },
		{ "SQL Syntax", "SQL 構文(&S)" },
		{ "HELP_KEYBOARD_SHORTCUTS","キーボードショートカット(&K)" },
		{ "OnlineResources", "SQL Anywhere オンラインリソース(&O)" },
		{ "About", "Interactive SQL について(&A)" },
		{ "CheckForSoftwareUpdates", "更新のチェック(&U)" }
	};
 
    /**
     * Returns the shared table without copying. The key "COMMIT" yields "コミット(&M)", and a key
     * absent from the table, such as "Print...", finds no row here.
     */
    @Override
	public Object[][] getContents() {
        return _contents;
    }
}
