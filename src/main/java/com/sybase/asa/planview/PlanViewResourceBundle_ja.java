/*
 * Supplies the Japanese text for the keys the plan viewer reads from its language bundles: dialog
 * buttons, errors, the popup menu, the customize and print dialogs, print status messages and
 * accessible names. ResourceBundle chooses this class for Japanese locales through the _ja suffix,
 * and a key missing here is searched for in the parent bundle, if there is one.
 */
package com.sybase.asa.planview;

import java.util.ListResourceBundle;

/**
 * A ListResourceBundle subclass whose only job is to expose the table below through getContents.
 */
public class PlanViewResourceBundle_ja extends ListResourceBundle {
    /**
     * Hands back the static array unchanged. The key map is built from it on the first lookup, so
     * every row must pair a non-null String key with a non-null value, or that load throws
     * NullPointerException.
     */
    public Object[][] getContents() {
        return contents;
    }
    
    /**
     * Rows are key/value pairs. Japanese labels carry their mnemonic letter in parentheses, as in
     * カスタマイズ(C)... with popup.customize_mnemonic set to C, so the letter appears in the text even
     * though the Japanese words contain none. Brace patterns are MessageFormat arguments:
     * view.row_count with 42 yields ロー : 42.
     */
    static final Object[][] contents = {
	// Common strings.
	{"error", "エラー"},
	{"completed", "完了"},

	{"ok", "OK"},
	{"cancel", "キャンセル"},

	{"ok_description", "入力内容を処理し、ダイアログを閉じるなどデフォルトのアクションを行う"},
	{"cancel_description", "現在の処理を取り消し、ダイアログを閉じる"},
	
	{"error.no_plan", "プランがありません。"},
	{"error.invalid_plan.message", "無効なプランです。"},
	{"help.error.message", "ヘルプ・ファイルが見つかりません。"},
	
	// Popup Menu strings.
	{"popup.customize", "カスタマイズ(C)..."},
	{"popup.customize_mnemonic", "C"},
	{"popup.print", "印刷(P)..."},
	{"popup.print_mnemonic", "P"},
	{"popup.more_subqueries", "詳細..."},
	{"popup.help", "ヘルプ(H)"},
	{"popup.help_mnemonic", "H"},
	
	{"view.row_count", "ロー : {0, number, integer}"},
	{"view.runtime", "{0, number, ##0.00}%"},

	// Customize dialog strings.
	{"customize.title", "カスタマイズ"},
	{"customize.colors", "色"},
	{"customize.shapes", "形状"},
	{"customize.text", "テキスト(T) :"},
	{"customize.text_mnemonic", "T"},
	{"customize.fast", "高速(F) :"},
	{"customize.fast_mnemonic", "F"},
	{"customize.slow", "低速(S) :"},
	{"customize.slow_mnemonic", "S"},
	{"customize.background", "バックグラウンド(B) :"},
	{"customize.background_mnemonic", "B"},
	{"customize.line", "行(L) :"},
	{"customize.line_mnemonic", "L"},
	{"customize.selected_text", "選択したテキスト(X) :"},
	{"customize.selected_text_mnemonic", "X"},
	{"customize.selected_background", "選択したバックグラウンド(A) :"},
	{"customize.selected_background_mnemonic", "A"},
	{"customize.show_short_names", "短い名前の表示(O)"},
	{"customize.show_short_names_mnemonic", "O"},
	{"customize.performance_show", "割合コストの表示(P)"},
	{"customize.performance_show_mnemonic", "P"},
	{"customize.truncated_length", "省略名の長さ(G) :"},
	{"customize.truncated_length_mnemonic", "G"},
	{"customize.performance_line", "分岐行の深さ(R) :"},
	{"customize.performance_line_mnemonic", "R"},
	{"customize.color_choice_combobox.custom", "カスタム"},
	{"customize.default_shape", "デフォルト(D) :"},
	{"customize.default_shape_mnemonic", "D"},
	{"customize.scan_shape", "スキャン(C) :"},
	{"customize.scan_shape_mnemonic", "C"},
	{"customize.ind_scan_shape", "インデックス・スキャン(I) :"},
	{"customize.ind_scan_shape_mnemonic", "I"},
	{"customize.materialized_shape", "実体化(M) :"},
	{"customize.materialized_shape_mnemonic", "M"},

	// Print Configuration dialog strings.
	{"print.title", "印刷設定"},
	{"print.scale", "スケーリング"},
	{"print.print_basic", "基本の印刷設定(B)"},
	{"print.print_basic_mnemonic", "B"},
	{"print.print_details", "印刷の詳細設定(D)"},
	{"print.print_details_mnemonic", "D"},
	{"print.print_documented", "全統計の印刷(U)"},
	{"print.print_documented_mnemonic", "U"},
	{"print.page_setup", "ページ(A)..."},
	{"print.page_setup_mnemonic", "A"},
	{"print.printer_setup", "プリンタ(P)..."},
	{"print.printer_setup_mnemonic", "P"},
	{"print.fit_to_0", "次のサイズに調整(F) :"},
	{"print.fit_to_mnemonic", "F"},
	{"print.fit_to_1", ""},
	{"print.fit_to_2", " ページ長(T) "},
	{"print.fit_to_2_mnemonic", "T"},
	{"print.fit_to_3", " ページ幅(W)"},
	{"print.fit_to_3_mnemonic", "W"},
	{"print.scale_to_0", "次のサイズに拡大／縮小(S) :"},
	{"print.scale_to_mnemonic", "S"},
	{"print.scale_to_1", ""},
	{"print.scale_to_2", " % 通常サイズ"},

	// Printing strings.
	// xxx need to note that header and footer strings assume DATE at 
	// the start of the header, and shrinking the page at the start of the
	// footer.
	{"printable.header", "{0, date, medium} - {1}"},
	{"printable.footer", "{0}{1, number, integer}"},
	{"printable.row_ids", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"},
	{"message.print_absent", "このアプリケーションからの印刷はできません。"},
	{"message.print_done", "印刷を完了します。"},
	{"message.print_failed", "失敗した印刷..."},
	 
	// Other dialog strings.
	{"input.subqueries", "開始されたサブクエリ :"},
	{"input.title_subqueries", "サブクエリの選択"},
	{"accessible_name.subqueries", "サブクエリ"},

	// Accessible names of UI components.
	{"accessible_name.tree", "階層ツリー" },
	{"accessible_name.details", "詳細" },
    };
}
