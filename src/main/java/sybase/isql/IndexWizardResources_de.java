/*
 * Supplies the German display text for the wizard as a fixed table of pairs, each joining a lookup
 * key to the words shown on screen, and hands that table out through getContents. Nothing here is
 * computed or changed at run time: the array is built once when the class is initialised, and
 * every call returns that same array. Keys are either the English wording itself or short symbolic
 * names, and a lookup only matches when it uses exactly the same characters, so translations are
 * edited in the second column only. The key set is the same as in IndexWizardResources_fr.
 */
package sybase.isql;

// *********************************************************
// These resources are used for the Index Consultant Wizard
// *********************************************************

public class IndexWizardResources_de extends
                        IndexWizardResourcesBase {
  /**
   * Each row is a two-element array with the key at index 0 and the German text at index 1. Every
   * character of a key counts: "error occurred while tuning " ends with a space, "Could not save
   * query\n" ends with a newline, and several long English keys keep two spaces between sentences.
   * The last key is two string literals joined with +, which Java treats as one constant, so the
   * stored key still holds both spaces after "executed.". Control labels put an & before one
   * letter, while companion keys such as megabytes_current and "% of current table pages current"
   * hold the same words without it.
   */
  static final Object _contents[][] = {
      //For Commands
      {"Title", "Indexberater"},
      {"OK", "OK"},
      {"Cancel","Abbrechen"},
      {"Help","Hilfe"},
      {"Next >","&Weiter >"},
      {"< Back","< &Zurück"},
      {"Close","Schließen"},
      {"Yes","Ja"},
      {"No","Nein"},
      //For Messages
      {"NO VALID STATEMENTS","Es konnte keine SELECT-, UPDATE- oder DELETE-Anweisung vom Indexberater gefunden werden. Geben Sie eine Anweisung ohne Kommentare im Ausschnitt \"SQL-Anweisungen\" ein, bevor Sie den Indexberater nochmals ausführen."},
      {"MULTIPLE STATEMENTS SELECTED","Der Indexberater kann jeweils nur eine SQL-Abfrage gleichzeitig analysieren. Achten Sie darauf, dass der Ausschnitt \"SQL-Anweisungen\" nur eine Anweisung enthält."},
      {"error occurred while tuning ","Beim Optimieren ist ein Fehler aufgetreten. "},
      {"No index results available.  Not generating summary data.","Keine Indexergebnisse verfügbar. Es werden keine Summendaten erstellt. "},
      {"Some queries were discarded after causing parser/optimizer errors.","Die Abfrage konnte auf Grund von Fehlern der syntaktischen Analyse oder des Optimierers nicht abgeschlossen werden. Achten Sie darauf, dass der Fensterausschnitt \"SQL-Anweisung\"nur eine Anweisung enthält, und prüfen Sie, ob diese Anweisung fehlerlos ist. Die folgenden Funktionen werden nicht unterstützt: plan, graphical_plan, explanation."},
      {"Index Consultant Warning","Warnung des Indexberaters"},
      {"Index Consultant Error","Fehlermeldung des Indexberaters"},
      {"Error: Plan could not be obtained.","Fehler: Plan konnte nicht bezogen werden."},
      {"The necessary tables to run the Index Conultant could not be found.","Die für das Ausführen des Indexberaters erforderlichen Tabellen wurden nicht gefunden. Aktualisieren Sie die Datenbank, bevor Sie fortsetzen."},
      {"Could not save query\n", "Abfrage konnte nicht gespeichert werden\n"},
      //For Dialog 1
      {"You can create clustered indexes.  Clustered indexes can dramatically improve the performance of some types of index scans, but require a table reorganization to be effective; this will increase the time needed to implement the recommended indexes.","Clustered-Indizes können die Performance bestimmter Arten von Index Scans stark verbessern, benötigen aber eine Tabellenreorganisation, um wirksam zu sein. Dadurch verlängert sich die erforderliche Zeit für die Umsetzung der empfohlenen Indizes."},
      {"Recommend clustered indexes","&Clustered-Indizes empfehlen"},
      {"You can keep existing secondary indexes or tune indexes from scratch.  When keeping existing secondary indexes, the benefit is taken relative to the existing indexes; when starting from scratch, the benefit of each index considered is taken relative to an unindexed database, except for primary and foreign keys and unique constraints.If you are tuning a small subset of the total workload for the database, you should keep existing secondary indexes.","Sie können entscheiden, bestehende Sekundärindizes beizubehalten. Wenn Sie diese Option wählen, stellen Sie sicher, dass von anderen Abfragen benutzte Indizes nicht entfernt werden."},
      {"Keep existing secondary indexes","&Bestehende Sekundärindizes beibehalten"},      
      {"You can limit the size of indexes considered.  A lower limit will generally cause the index tuner to take longer to complete.  Lower limits will also reduce the potential performance increase provided by the Consultant .  This limit does not include physical indexes, keys, and constraints that already exist in the database.","Sie können die Größe der herangezogenen Indizes begrenzen. Ein niedriges Limit verlängert in der Regel die Arbeitszeit des Indexoptimierers. Niedrige Limits reduzieren auch die potenzielle Performancesteigerung durch den Indexberater. Diese Einschränkung umfasst aber keine Indizes, Schlüssel und Integritätsregeln, die in der Datenbank bereits existieren. "},
      {"Limit the size of recommended indexes to","&Größe der empfohlenen Indizes beschränken auf"},
      {"megabytes", "&Megabyte"},
      {"megabytes_current", "Megabyte"},
      {"% of current table pages", "% der aktuellen &Tabellenseiten"},
      {"% of current table pages current", "% der aktuellen Tabellenseiten"},  
      {"Current size of physical indexes", "Aktuelle Größe der physischen Indizes"}, 
            
      //For Plan View Dialog
      {"Plan Viewer", "Plananzeige"},
      {"Remove virtual indexes","&Virtuellen Index entfernen"},
      {"Show virtual indexes","Virtuellen Index &anzeigen"},      
      {"Working","Vorgang läuft..."},
      {"Loading plan - please wait","Plan wird geladen - bitte warten"},       
      
      
      //For Tabs
      //1
      {"Here are the results of the index tuning analysis","Ergebnisse der Indexoptimierungsanalyse"},
      {"Summary","Zusammenfassung"},
      {"Virtual Indexes","Empfohlene Indizes"},
      {"Updates","Aktualisierungen"},
      {"Unused Indexes","Nicht benutzte Indizes"},
      {"Log","Log"},
      {"Plan View Option:","Option für die Planansicht:"},
      {"Show Plan","&Plan anzeigen"},
      {"Show Plan Without Index","Plan &anzeigen"},
      {"Without Virutal Indexes","ohne virtuellen Index"},
      {"With Virtual Indexes","mit virtuellem Index"},
      {"ID","ID"},      
      {"Attribute","Attribut"},      
      {"Value","Wert"},
      
      //2
      {"Total number of recommended indexes","Gesamtanzahl der empfohlenen Indizes"},
      {"Additional index space requirement (pages)","Zusätzlicher Speicherbedarf für die Indizes (Seiten)"},
      {"Total maintenance cost of all recommended indexes","Gesamtwartungskosten aller empfohlenen Indizes"},
      {"Total benefit of recommended indexes","Gesamtvorteil der empfohlenen Indizes"},
      
      //3
      {"RI_CREATOR","Ersteller"},
      {"RI_TABLE","Tabelle"},
      {"RI_COLUMNS","Spalten"},
      {"RI_CLUSTERED","Clustered"},
      {"RI_TYPE","Typ"},
      {"RI_PAGES","Seiten"},
      {"RI_RELEVENT_BENEFIT","Relativer Vorteil"},
      {"RI_TOTAL_BENEFIT","Gesamtvorteil"},
      {"RI_UPDATE_COST","Aktualisierungskosten"},
      {"RI_TOTAL_COST_BENEFIT","Kostenvorteile insgesamt"},

      //4
      {"UI_TABLE","Tabelle"},
      {"UI_SECONDARY_INDEX","Sekundärindex"},

      //5
      {"L_TIME","Uhrzeit"},
      {"L_MESSAGE_TYPE","Meldungstyp"},
      {"L_MESSAGE","Meldung"},

      //6
      {"U_QUERY_TYPE","Abfragetyp"},
      {"U_ROWS_AFFECTED","Geschätzte Anzahl betroffener Zeilen"},
      {"U_TABLES","Tabellen"},
      {"U_COLUMNS", "Spalten"},

      //For Dialog 2
      {"Here is the script based on the Tindex tuning results","Skript basiert auf den Ergebnissen der Indexoptimierung"},
      {"Use Script","&Skript ausführen"},
      {"warning before adding script","Sie haben Ihren Indizes keine sinnvollen Namen gegeben. Wollen Sie dennoch fortsetzen?"},
      {"Save Script","S&peichern..."},
      {"Save Query","Abfrage speichern"},
      {"Are you sure you want to overwrite {0}?","Wollen Sie {0} wirklich überschreiben?"},
      {"This script has already been previously executed.  " +
        "Are you sure you wish to run it agin?","Dieses Skript wurde bereits ausgeführt. Wollen Sie es wirklich nochmals ausführen?"}
  };

  /**
   * Rows that need extra text carry it in the value to match the key. The value for "Could not
   * save query\n" ends in the same newline as its key. "Are you sure you want to overwrite {0}?"
   * keeps the {0} placeholder in the German sentence so the substituted name still appears. Pane
   * names inside messages are wrapped in escaped double quotes, as in \"SQL-Anweisungen\". The
   * symbolic keys grouped under //3 to //6 hold column headings, and their German values are
   * shorter than the English message keys.
   */
  public Object[][] getContents(){
    // Returns the static table itself, without filtering or copying, so every caller sees the same
    // rows in their declared order. A row added to _contents is returned by the next call with no
    // other change here. A row removed means this class no longer supplies any German text for
    // that key.
    return _contents;
  }

}
