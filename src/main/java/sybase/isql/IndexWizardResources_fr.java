/*
 * Supplies the French display text for the wizard as a fixed table of pairs, each joining a lookup
 * key to the words shown to the user, and returns that table from getContents. The table is built
 * once when the class is initialised and is never changed here, so every call hands back the same
 * array. Keys are the English wording or short symbolic names and must stay character for
 * character as written for a lookup to match, while the French text in the second column can be
 * edited freely. The keys are the same as those in IndexWizardResources_de, so both tables answer
 * the same lookups.
 */
package sybase.isql;

// ******************************************************
// These resources are used for the Index Consultant Wizard
// ******************************************************

public class IndexWizardResources_fr extends
                        IndexWizardResourcesBase {
  /**
   * Each row holds two elements, the key at index 0 and the French text at index 1, and the mix of
   * tabs and spaces in the indentation has no effect on the data. Keys keep their exact spacing:
   * "error occurred while tuning " ends with a space, "Could not save query\n" ends with a
   * newline, and the last key is two literals joined with +, which Java joins into one constant
   * keeping both spaces after "executed.". French apostrophes such as d'index sit unescaped inside
   * the Java strings, and pane names are wrapped in escaped double quotes.
   */
  static final Object _contents[][] = {
  //For Commands
	{"Title","Assistant de paramétrage d'index"},
	  {"OK", "OK"},
	  {"Cancel","Annuler"},
	  {"Help","Aide"},
      {"Next >","&Suivant >"},
      {"< Back","< &Précédent"},
      {"Close","Fermer"},
      {"Yes","Oui"},
      {"No","Non"},
	  //For Messages
      {"NO VALID STATEMENTS","Une instruction SELECT, UPDATE ou DELETE n'a pas pu être détectée par l'assistant de paramétrage d'index. Veuillez écrire une seule instruction sans commentaires dans le volet \"SQL Statements\" avant de ré-exécuter l'assistant de paramétrage d'index."},
      {"MULTIPLE STATEMENTS SELECTED","L'assistant de paramétrage d'index ne peut analyser correctement qu'une seule requête SQL à la fois. Veuillez vous assurer que le volet \"Instructions SQL \" ne contienne qu'une seule instruction."},
      {"error occurred while tuning ","Une erreur est survenue lors du paramétrage"},
      {"No index results available.  Not generating summary data.","Aucun résultat d'index n'est disponible. Aucun résumé des données n'a été généré."},
      {"Some queries were discarded after causing parser/optimizer errors.","La requête n'a pas pu être analysée en raison d'erreurs de l'analyseur/de l'optimiseur. Veuillez vous assurer que le volet \"Instructions SQL\" ne contient qu'une seule instruction, et qu'elle est correcte. Les fonctions suivantes ne sont pas gérées : plan, graphical_plan, explanation."},
      {"Index Consultant Warning","Avertissement de l'assistant de paramétrage d'index"},
      {"Index Consultant Error","Erreur de l'assistant de paramétrage d'index"},
      {"Error: Plan could not be obtained.","Erreur : impossible d'obtenir le plan."},
      {"The necessary tables to run the Index Conultant could not be found.","Impossible de trouver les tables nécessaires à l'exécution de l'assistant de paramétrage d'index. Veuillez mettre à jour la base de données avant de poursuivre."},
      {"Could not save query\n","Impossible d'enregistrer la requête\n"},
	  //For Dialog 1
      {"You can create clustered indexes.  Clustered indexes can dramatically improve the performance of some types of index scans, but require a table reorganization to be effective; this will increase the time needed to implement the recommended indexes.","Les index clusterisés peuvent considérablement améliorer les performances de certains types de balayage d'index, mais requièrent la réorganisation des tables pour fonctionner ; cette opération augmentera le temps nécessaire à la mise en oeuvre des index recommandés."},
      {"Recommend clustered indexes","Index clusterisés &recommandés"},
      {"You can keep existing secondary indexes or tune indexes from scratch.  When keeping existing secondary indexes, the benefit is taken relative to the existing indexes; when starting from scratch, the benefit of each index considered is taken relative to an unindexed database, except for primary and foreign keys and unique constraints.If you are tuning a small subset of the total workload for the database, you should keep existing secondary indexes.","Vous pouvez choisir de conserver les index secondaires existants. Cette option permet de s'assurer que les index utilisés par d'autres requêtes ne seront pas supprimés."},
      {"Keep existing secondary indexes","&Conserver les index secondaires existants"},
      {"You can limit the size of indexes considered.  A lower limit will generally cause the index tuner to take longer to complete.  Lower limits will also reduce the potential performance increase provided by the Consultant .  This limit does not include physical indexes, keys, and constraints that already exist in the database.","Vous pouvez limiter la taille des index pris en compte. Une limite inférieure ralentit l'opération de paramétrage des index. Les limites inférieures réduisent également l'augmentation potentielle des performances produite par l'assistant. Cette limite n'inclut pas les index physiques, les clés et les contraintes qui existent déjà dans la base de données."},
      {"Limit the size of recommended indexes to","&Limiter la taille des index recommandés"},            
      {"megabytes", "&méga-octets"},
      {"megabytes_current", "méga-octets"},
	  {"% of current table pages", "% des pages de &table courantes :"},
      {"% of current table pages current", "% des pages de table courantes"},  
      {"Current size of physical indexes", "Taille courante des index physiques"},

      //For Plan View Dialog
      {"Plan Viewer", "Fenêtre d'affichage du plan"},	
      {"Remove virtual indexes","Supprimer l'&index virtuel"},
      {"Show virtual indexes","Afficher l'&index virtuel"},      
      {"Working","Traitement en cours..."},
      {"Loading plan - please wait","Chargement du plan en cours - veuillez patienter..."},              
      
      //For Tabs
      //1
      {"Here are the results of the index tuning analysis","Les résultats de l'analyse de paramétrage des index sont les suivants"},
      {"Summary","Résumé"},
      {"Virtual Indexes","Index recommandés"},
      {"Updates","Mises à jour"},
      {"Unused Indexes","Index inutilisés"},
      {"Log","Journal"},
      {"Plan View Option:","Option d'affichage du plan :"},
      {"Show Plan","Afficher le &plan"},
      {"Show Plan Without Index","A&fficher le plan"},      
      {"Without Virutal Indexes","sans index virtuel"},
      {"With Virtual Indexes","avec index virtuel"},
      {"ID","ID"},      
      {"Attribute","Attribut"},      
      {"Value","Valeur"},      
	  
	  //2
      {"Total number of recommended indexes","Nombre total d'index recommandés"},
      {"Additional index space requirement (pages)","Taille d'index supplémentaire requise (pages)"},
      {"Total maintenance cost of all recommended indexes","Coût total de maintenance de tous les index recommandés"},
      {"Total benefit of recommended indexes","Avantages totaux des index recommandés"},
      
      //3
      {"RI_CREATOR","Créateur"},
      {"RI_TABLE","Table"},
      {"RI_COLUMNS","Colonnes"},
      {"RI_CLUSTERED","Clusterisé"},
      {"RI_TYPE","Type"},
      {"RI_PAGES","Pages"},
      {"RI_RELEVENT_BENEFIT","Avantage relatif"},
      {"RI_TOTAL_BENEFIT","Avantage total"},
      {"RI_UPDATE_COST","Coût de mise à jour"},
      {"RI_TOTAL_COST_BENEFIT","Avantages des coûts totaux"},

      //4
      {"UI_TABLE","Table"},
      {"UI_SECONDARY_INDEX","Index secondaire"},

      //5
      {"L_TIME","Heure"},
      {"L_MESSAGE_TYPE","Type de message"},
      {"L_MESSAGE","Message"},

      //6
      {"U_QUERY_TYPE","Type de requête"},
      {"U_ROWS_AFFECTED","Lignes affectées estimées"},
      {"U_TABLES","Tables"},
      {"U_COLUMNS", "Colonnes"},    

      //For Dialog 2
      {"Here is the script based on the Tindex tuning results","Script fondé sur les résultats du paramétrage d'index"},
      {"Use Script","E&xécuter le script"},
      {"warning before adding script","Vous n'avez pas encore attribué de nom descriptif à vos index. Voulez-vous continuer ?"},
      {"Save Script","&Enregistrer"},
      {"Save Query","Enregistrer la requête"},
      {"Are you sure you want to overwrite {0}?","Etes-vous sûr de vouloir remplacer {0}?"},
      {"This script has already been previously executed.  " +
          "Are you sure you wish to run it agin?","Ce script a été exécuté précédemment. Etes-vous sûr de vouloir l'exécuter de nouveau ?"}

      };

  /**
   * Control labels carry an & before one letter, for example "&Enregistrer" for "Save Script" and
   * "% des pages de &table courantes :". The companion keys megabytes_current and "% of current
   * table pages current" hold the same words without the &. The overwrite question keeps the {0}
   * placeholder in "Etes-vous sûr de vouloir remplacer {0}?" so the substituted name is still
   * shown. The value for "Could not save query\n" ends in a newline, matching its key.
   */
  public Object[][] getContents(){
    // Returns the static array by reference instead of building rows per call, so all callers
    // share one table in declaration order. A row added to _contents is returned by the next call
    // with no change here. A row removed means this class no longer supplies any French text for
    // that key.
    return _contents;
  }

}
