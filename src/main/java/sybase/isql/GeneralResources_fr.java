/*
 * Supplies French display text for the application's dialogs, wizards, menus, status messages and
 * command-line help as one fixed table of key and translation pairs. The only method, getContents,
 * hands that table to whatever code in GeneralResourcesBase or its callers does the lookup, so
 * there is no state beyond the static array and no required call order. A caller looks up a key,
 * gets the French pattern and fills its numbered slots such as {0} and {1} with its own arguments.
 */
package sybase.isql;

/**
 * Holds no instance state and overrides only getContents, so every instance returns the same
 * table. Adding a message means adding a row to _contents under the exact key the calling code
 * asks for.
 */
public class GeneralResources_fr extends GeneralResourcesBase
{
    /**
     * Each row is a two-element pair: the lookup key first, then the French text. A key is
     * sometimes the English message itself and sometimes an upper-case identifier, and it is only
     * matched, never formatted. The numbered slots that get filled come from the value, so the
     * value alone decides which arguments appear: "{0} rows written" maps to a value using both
     * {0} and {1}, so a caller passing "12" and "out.csv" gets "12 lignes écrites dans
     * \"out.csv\"". ELAPSED_EXECUTION_TIME uses %1$02d-style specifiers instead of {n}, so its
     * caller must format it in that printf style. The pattern "%1$02d:%2$02d:%3$02d" with 1, 5, 9
     * gives "01:05:09".
     */
    static final Object[][] _contents = {
	{"AboutBoxCaption", "A propos d'Interactive SQL"},
	{"Sybase Adaptive Server Anywhere ISQL Version {0}, build {1}", "Interactive SQL Version {0}, build {1}"},
	{"SYSTEM_TRAY_TOOLTIP", "Interactive SQL {0}"},
	{"SYSTEM_TRAY_64_BIT_SUFFIX", "64 bits"},
	{"PrintingCancel", "Annuler"},
	{"PrintingStarting", "Début de la tâche d'impression"},
	{"PrintingStatus", "Impression de la page {0}"},

	// Options dialog -- common items
	{"Options for {0}", "Options pour {0}"},
	{"Options", "Options"},
	{"Preferences", "Préférences"},
	{"OK", "OK"},
	{"Cancel", "Annuler"},

	// Options box -- General
	{"Commands", "Général"},
	{"Command Files", "Fichiers de script SQL"},
	{"When an error occurs:", "&Lorsqu'une erreur se produit :"},
	{"Continue", "Continuer"},
	{"Exit", "Quitter"},
	{"Notify and continue", "Notifier et continuer"},
	{"Notify and exit", "Notifier et quitter"},
	{"Notify and stop", "Notifier et arrêter"},
	{"Prompt", "Invite"},
	{"Stop", "Arrêter"},
	{"Echo command files to log", "R&envoi des fichiers de script SQL vers le journal"},
	{"FolderForBrowsers", "Dossiers"},
	{"FoldersForBrowsersAbout", "Lorsque vous parcourez les fichiers, à quel endroit l'explorateur doit-il commencer ?"},
	{"UseLastFolderForBrowsers", "De&rnier dossier utilisé"},
	{"UseCurrentFolderForBrowsers", "Dossier co&urant"},
	{"FastLoader", "Utilitaire de chargement rapide"},
        {"EnableFastLoader", "Activer l'utilitaire de char&gement rapide"},
        {"SUBSEQUENT_MESSAGES_WERE_IGNORED", "(Seuls les {0} premiers messages ont été consignés)"},
	{"ConfigureFastLoader", "&Configuration..."},
	{"FileAssociation", "Association de fichier"},
        {"AssociateISQLWithSQLFiles", "&Définir Interactive SQL comme éditeur par défaut pour les fichiers .SQL et les fichiers de plan"},

        {"Import/Export", "Importer/Exporter"},
        {"Default export format:", "Format d'&exportation par défaut :"},
        {"Default import format:", "Format d'&importation par défaut :"},
        {"ASCII Options", "Options de texte"},
        {"Default field separator:", "Séparateur de champs par dé&faut :"},
        {"Default quote string:", "Signe de &délimitation de chaîne par défaut :"},
        {"Default escape character:", "Caractère d'éc&happement par défaut :"},
	{"DefaultEncoding", "&Codage par défaut :"},
	{"OUTPUT_NULLS_LABEL", "Exporter les valeurs &NULL comme :"},
	// source control options
	{"SourceControlPageTitle", "Gestion du code source"},
	{"AboutSourceControl", "Interactive SQL peut s'intégrer au système de gestion du code source de votre ordinateur lors de l'utilisation de fichiers."},
	{"EnableSourceControl", "&Activer l'intégration de la gestion du code source"},
	{"SourceControlSystem", "&Quel système de gestion du code source voulez-vous utiliser ?"},
	{"CurrentSourceControlSystem", "&Votre système de gestion du code source actuel ({0})"},
	{"CustomSourceControlSystem", "Système de gestion du code &source personnalisé"},
	{"AboutCustomSCC", "Sur cet ordinateur, Interactive SQL exécute des programmes de ligne de commande pour effectuer les opérations de gestion du code source telles que l'archivage et l'extraction. Cliquez sur le bouton Configuration pour afficher et modifier les lignes de commande."},
	{"AboutCustomSCCOnWindows", "Ce paramètre permet d'exécuter des programmes en ligne de commande pour effectuer les opérations de gestion du code source telles que l'archivage et l'extraction. Cliquez sur le bouton Configuration pour afficher et modifier les lignes de commande."},
	{"ConfigureSourceControl", "&Configuration..."},
	{"AutoCheckout", "&Extraire automatiquement les fichiers lorsque le contenu de l'éditeur est modifié"},
	{"DefaultSCCChanged", "Le système de gestion du code source utilisé avec Interactive SQL ({0}) n'est plus le système par défaut sur cet ordinateur. C'est pourquoi la gestion du code source dans Interactive SQL a été désactivée. \n\nPour la réactiver, ouvrez la boîte de dialogue Options, puis sélectionnez un système de gestion du code source."},
	
	//TOOLBAR options
	{"EXECUTE_TOOLBAR_BUTTON_BEHAVIOR", "Sélectionnez le type de bouton \"Exécuter\" à afficher dans la barre d'outils :"},
	{"EXECUTE_ALL_STATEMENTS", "&Exécuter"},
	{"EXECUTE_ALL_STATEMENTS_DESC", "Exécuter l'intégralité des instructions, en ignorant la sélection."},
	{"EXECUTE_SELECTED_STATEMENTS", "Exécuter la &sélection"},
	{"EXECUTE_SELECTED_STATEMENTS_DESC", "Exécuter uniquement les instructions sélectionnées. En l'absence de sélection, toutes les instructions sont exécutées."},
	{"TOOLBAR_PAGE_TITLE", "Barre d'outils"},
	
	// Options box -- Messages
	{"Messages", "Messages"},
	{"Measure execution time for SQL statements", "&Mesurer le temps d'exécution des instructions SQL"},
	{"SHOW_UPDATE_COUNT_MSGS", "&Afficher les décomptes de mise à jour"},
        {"Show separate messages pane", "Afficher le &volet Messages"},
	{"Default number of lines in Messages pane:", "Nombre de li&gnes par défaut dans le volet Messages :"},
        {"OPTIONAL_MESSAGES", "Messages &facultatifs :"},
        {"SAVE_SQL_MSG_DESCRIPTION", "Inviter à enregistrer les instructions SQL à la fermeture d'une fenêtre ou à l'ouverture d'un fichier"},
        {"SHOW_MESSAGE_COLUMN_HEADER", "Afficher"},
        {"MESSAGE_DESCRIPTION_COLUMN_HEADER", "Description"},
        
        // Compatibility options
        {"COMPATIBILITY", "Compatibilité"},
        {"COMPATIBILITY_OPTIONS_LABEL", "Options de &compatibilité :"},
        {"COMPATIBILITY_OPTION_ESCAPE_CLEARS_SQL_STATEMENTS", "La touche Echap supprime les instructions SQL et ferme les jeux de résultats"},
        
	// Options box -- Plan
	{"Plan", "Plan"},

	// "Configure fastloader" dialog -- general
	{"FastLoaderConfigurationTitle", "Configuration du chargement rapide d'Interactive SQL"},

	// "Configure fastloader" dialog -- port number
	{"FastLoaderPortNumberTitle", "Numéro de port"},
	{"FastLoaderAboutPortNumber", "L'utilitaire de chargement rapide pour Interactive SQL utilise un port TCP/IP. Vous pouvez modifier le numéro de port en cas de conflit avec un port utilisé par un autre programme."},
	{"FastLoaderPortNumber", "&Numéro de port :"},

	// "Configure fastloader" dialog -- inactivity timer
	{"FastLoaderInactivityTimerTitle", "Temporisateur d'inactivité"},
	{"FastLoaderAboutInactivityTimer", "L'utilitaire de chargement rapide peut se fermer s'il n'a pas été utilisé depuis un certain temps. La fermeture de cet utilitaire libérera de la mémoire au profit d'autres programmes."},
	{"FastLoaderInactivityTimer", "&Fermer l'utilitaire de chargement rapide :"},
	{"FastLoaderNever", "Jamais"},
	{"FastLoader15Min", "Après 15 minutes"},
	{"FastLoader30Min", "Après 30 minutes"},
	{"FastLoader1Hour", "Après 1 heure"},
	{"FastLoader2Hours", "Après 2 heures"},
	{"FastLoader3Hours", "Après 3 heures"},
	{"FastLoader4Hours", "Après 4 heures"},
	{"FastLoader5Hours", "Après 5 heures"},

        {"FastLoaderUseDefaults", "&Utiliser les valeurs par défaut"},
	{"FastLoaderOK", "OK"},
	{"FastLoaderCancel", "Annuler"},

	// Data import wizard
	{"Import Wizard", "Assistant d'importation"},
	{"< Back", "< &Précédent"},
	{"Next >", "&Suivant >"},
	{"Cancel", "Annuler"},
	{"Could not create table \"{0}\"\n{1}", "Impossible de créer la table \"{0}\"\n{1}"},
	{"IWTooManyColumns", "La table {0} contient {1} colonne(s) mais vous en avez défini {2} sur cette page. Si vous poursuivez, les valeurs des colonnes en trop seront ajoutées à la valeur de la dernière colonne.\n\nSouhaitez-vous revenir en arrière et modifier les définitions de colonnes ?"},

	// Import wizard
	{"IW_IMPORT_BUTTON", "&Importer"},
	{"IW_CLOSE_BUTTON", "Fermer"},
	{"IW_ABORT_BUTTON", "&Abandonner"},
	{"IW_SOURCE_COULD_NOT_BE_OPENED", "Erreur ! Impossible d'ouvrir la source des données."},
	{"IW_DATABASE_ERROR", "Une erreur de base de données s'était produite.\n{0}"},
	{"IW_TABLE_NAME_PANEL_INSTRUCTION", "Où voulez-vous enregistrer les données ?"},
	{"IW_TABLE_NAME_PANEL_EXISTING_TABLE", "Utiliser une table e&xistante"},
	{"IW_TABLE_NAME_PANEL_NEW_TABLE", "Dans une nou&velle table"},
	{"IW_TABLE_NAME_PANEL_TABLE_NAME_LABEL", "&Nom de la table :"},
	{"IW_TABLE_NAME_PANEL_OWNER_LABEL", "P&ropriétaire :"},
	{"IW_TABLE_NAME_PANEL_OWNER_COLUMN", "Propriétaire"},
	{"IW_TABLE_NAME_PANEL_TABLE_NAME_COLUMN", "Nom de la table"},
	{"IW_TABLE_NAME_PANEL_MISSING_TABLE_NAME", "Vous devez fournir un nom de table."},
	{"IW_TABLE_NAME_PANEL_DUPLICATE_TABLE_NAME", "Il existe déjà une table nommée \"{0}\"."},
	{"IW_TABLE_NAME_PANEL_UNKNOWN_OWNER", "\"{0}\" nest pas défini dans la base de données.\nChoisissez un propriétaire différent ou laissez ce champ vide pour recourir à lutilisateur en cours."},
	{"IW_TABLE_NAME_PANEL_NEEDS_OWNER", "Vous devez sélectionner un propriétaire."},
	{"IW_TABLE_NAME_PANEL_SELECT_A_TABLE", "Vous devez sélectionner l'une des tables."},
	{"IW_TABLE_NAME_PANEL_DATABASE", "&Base de données :"},
	{"The following options control the way the ASCII file is read.", "Les options suivantes déterminent le mode de lecture du fichier texte."},
	{"Change the options to suit your file.", "Adaptez-les à votre fichier."},
	{"Field delimiter", "Séparateur de champs"},
	{"Comma ( , )", "&Virgule ( , )"},
	{"Semicolon ( ; )", "Point-vir&gule ( ; )"},
	{"Tab", "&Tabulation"},
	{"Other", "A&utre"},
	{"Other options", "Autres options"},
	{"Strip trailing blanks", "Eliminer les &blancs en fin de chaîne"},
	{"IWEnableEscapes", "Les données de type te&xte sont ignorées"},
	{"Escape character:", "Caractère d'éc&happement :"},
	{"IWEncoding", "Co&dage :"},
	{"IWDefaultEncoding", "(par défaut)"},
        {"Preview", "Aperçu"},
	{"IW_PREVIEW_COULD_NOT_BE_CREATED", "Impossible de créer l'aperçu des données.\n{0}"},
	{"IW_ASCII_PANEL_MISSING_FIELD_DELIMITER", "Vous devez indiquer un délimiteur de champ."},
	{"IW_ASCII_PANEL_MISSING_ESCAPE_CHAR", "Vous devez indiquer un caractère d'échappement."},
	{"IW_ASCII_PANEL_DELIMITER_ESCAPE_CHAR_CONFLICT", "Le délimiteur de champ doit être différent du caractère d'échappement."},
	{"IW_SKIP_LINES", "I&gnorer les premières lignes"},
	{"IW_SKIP_LINE_COUNT", "Nombre de &lignes :"},
	{"IW_FIRST_LINE_HAS_COLUMN_NAMES", "La &première ligne contient des noms de colonne"},
	{"Click between columns in the preview below to add/remove column breaks.", "Cliquez entre les colonnes dans la zone de prévisualisation pour ajouter/supprimer des sauts de colonne."},
	{"To move a column break, drag it with the mouse.", "Pour déplacer un saut de colonne, faites-le glisser avec la souris."},
	{"ColumnBreaks", "Séparateurs de colonne : "},
	{"Use this panel to assign the name and data type to each imported column.", "Cliquez sur une colonne de la table ci-dessous, puis saisissez son nom et ses autres propriétés."},
	{"Use this panel to associate a database column with each imported column.", "Utilisez ce volet pour associer une colonne de base de données à chaque colonne importée."},
	{"Column properties", "Propriétés de la colonne"},
	{"Column{0}", "Colonne{0}"},
	{"Column name:", "Nom de &colonne :"},
	{"Data type:", "T&ype de données :"},
	{"IWColumnScale", "&Echelle :"},
	{"IWColumnPrecision", "&Précision :"},
	{"IWColumnMaxLength", "Longueur &maximale :"},
	{"IWIsPrimaryKeyColumn", "C&lé primaire"},
	{"IWColumnAllowsNulls", "Autoriser les valeurs &NULL"},
	{"IW_SRCTYPE_PANEL_INSTRUCTION", "Où sont les données à importer ?"},
	{"IW_SRCTYPE_PANEL_TEXT_FILE", "Dans un fichier te&xte"},
	{"IW_SRCTYPE_PANEL_ODBC_DATABASE", "Dans une &base de données"},
	{"IW_SRCTYPE_PANEL_SHAPE_FILE", "Dans un &Shapefile"},
	{"IW_SRCTYPE_PANEL_ABOUT_TEXT_FILES", "Vous pouvez importer les fichiers texte sous la forme de valeurs séparées par une virgule ou de colonnes de largeur fixe."},
	{"IW_SRCTYPE_PANEL_ABOUT_DATABASES", "Vous pouvez importer les données depuis une seule table d'une base de données quelconque."},
	{"IW_SRCTYPE_PANEL_ABOUT_SHAPEFILES", "Vous pouvez importer les données spatiales depuis un Shapefile ESRI."},
	{"IW_TEXT_FORMAT_PANEL_INSTRUCTION", "Sélectionnez le fichier à importer"},
	{"IW_TEXT_FORMAT_PANEL_FILE_NAME_LABEL", "Nom de &fichier :"},
	{"IW_TEXT_FORMAT_PANEL_BROWSE_BUTTON", "Pa&rcourir..."},
	{"IW_TEXT_FORMAT_PANEL_FIXED_WIDTH_CHECKBOX", "&Ce fichier contient des données de largeur fixe"},
	{"IW_TEXT_FORMAT_PANEL_MISSING_FILE_NAME", "Vous devez saisir un nom de fichier."},
	{"IW_TEXT_FORMAT_PANEL_MISSING_FILE", "\"{0}\" n'existe pas."},
	{"IW_SRC_TABLE_PAGE_INSTRUCTION", "Sélectionnez la table à importer"},
	{"IW_SRC_TABLE_PAGE_DB_DESCRIPTION_LABEL", "Vous avez sélectionné cette base de données source :"},
	{"IW_SRC_TABLE_PAGE_DB_DESCRIPTION_NAME", "Nom :"},
	{"IW_SRC_TABLE_PAGE_DB_DESCRIPTION_UNKNOWN", "(Inconnu)"},
	{"IW_SRC_TABLE_PAGE_DB_DESCRIPTION_TYPE", "Type :"},
	{"IW_SRC_TABLE_PAGE_DB_DESCRIPTION_VERSION", "Version :"},
	{"IW_SRC_TABLE_PAGE_TABLE_NAME_COLUMN", "Nom de table"},
	{"IW_SRC_TABLE_PAGE_OWNER_COLUMN", "Propriétaire"},
	{"IW_SRC_TABLE_PAGE_DATABASE_COLUMN", "Base de données"},
	{"IW_SRC_TABLE_PAGE_SELECT_A_TABLE", "Vous devez sélectionner une table à importer."},
	{"IW_SRC_TABLE_PAGE_DATABASES", "&Bases de données :"},
	{"IW_DSN_PAGE_INSTRUCTION", "Connectez-vous à la base de données source"},
	{"IW_DSN_PAGE_LABEL", "Sélectionnez le type de base de données, puis saisissez les informations de connexion"},
	{"IW_DSN_PAGE_DATABASE_TYPE_LABEL", "Type de &base de données :"},
	{"IW_CHARSET_MISMATCH", "La base de données source utilise le jeu de caractères {0}, alors que la base cible utilise {1}.\n\nLes noms de colonne et les données des colonnes CHAR, VARCHAR et LONG VARCHAR impossibles à représenter dans le jeu de caractères {1} seront altérés.  Les données NCHAR, NVARCHAR et LONG NVARCHAR, ainsi que les valeurs ASCII codées sur 7 bits seront transférées correctement.\n\nEtes-vous sûr de vouloir utiliser cette base de données ?"},
	{"IW_SHAPE_FILE_NAME_PANEL_INSTRUCTION", "Sélectionnez le Shapefile à importer"},
	{"IW_SHAPE_FILE_NAME_PANEL_ABOUT_SHAPEFILES", "Un Shapefile ESRI est constitué des fichiers suivants : .shp, .shx et .dbf.  Les trois sont nécessaires à son importation. Sélectionnez le nom du fichier .shp ci-dessous."},
	{"IW_SHAPE_FILE_NAME_PANEL_FILE_LABEL", "Nom du &fichier :"},
	{"IW_SHAPE_FILE_PANEL_BROWSE_BUTTON", "Pa&rcourir..."},
	{"IW_MISSING_SHAPE_FILE", "Impossible d'importer le Shapefile en l'absence du fichier suivant : {0}."},
	{"IW_SHAPE_FILE_NAME_PANEL_BAD_DBF_FILE", "Impossible d'importer le Shapefile car le fichier .dbf contient des données inattendues."},
	{"IW_SHAPE_FILE_NAME_PANEL_IO_ERROR", "Impossible d'importer le Shapefile en raison d'un problème de lecture des fichiers.\n{0}"},
	{"IW_TEXT_FORMAT_PANEL_NOT_A_SHAPE_FILE", "Le fichier doit être un fichier de formes (.shp)."},
	{"IW_SHAPE_FILE_SRID_PANEL_INSTRUCTION", "Choisissez un système de référence spatiale"},
	{"IW_SHAPE_FILE_SRID_PANEL_INSTALL_SRS_QUESTION", "Le Shapefile utilise un système de référence spatiale nommé \"{0}\". Ce système n'est pas installé, mais il figure peut-être parmi les systèmes de référence spatiale prédéfinis fournis en option.\nSouhaitez-vous installer ces derniers maintenant ?"},
	{"IW_SHAPE_FILE_SRID_PANEL_SHOW_ALL_REFERENCE_SYSTEMS", "&Afficher tous les systèmes de référence"},
	{"IW_SHAPE_FILE_SRID_PANEL_INTRO_NO_PRJ_FILE", "En l'absence de fichier de projection (.prj) correspondant au Shapefile, le système de référence spatiale des données de ce dernier est inconnu. Choisissez-en un dans la liste ci-dessous."},
	{"IW_SHAPE_FILE_SRID_PANEL_INTRO_WITH_PRJ_FILE", "Le Shapefile est doté d'un fichier de projection, mais le système de référence spatiale qu'il utilise ({0}) est inexistant dans la base de données. Il vous sera peut-être possible d'importer le fichier en sélectionnant un système de référence spatiale compatible dans la liste ci-dessous. Le rang indique le niveau de correspondance de la définition du système (1 étant le plus proche). "},
	{"IW_SHAPE_FILE_SRID_PANEL_RANK_COLUMN", "Rang"},
	{"IW_SHAPE_FILE_SRID_PANEL_NAME_COLUMN", "Nom"},
	{"IW_SHAPE_FILE_SRID_PANEL_SRID_COLUMN", "SRID"},
	{"IW_SHAPE_FILE_SRID_PANEL_COMMENT_COLUMN", "Commentaire"},
	{"IW_SHAPE_FILE_SRID_PANEL_ERRM_SELECT_A_SRID", "Sélectionner un système de référence spatiale."},
	{"IW_STATUS_PANEL_INSTRUCTION", "Importation des données..."},
	{"IW_STATUS_PANEL_IMPORT_COMPLETED", "Importation terminée"},
	{"IW_STATUS_PANEL_IMPORT_ABORTED", "Importation abandonnée"},
	{"IW_STATUS_PANEL_IMPORT_FAILED", "Echec de l'importation"},
	{"IW_STATUS_PANEL_SQL_COMMENT", "--  Généré par l'assistant d'importation\n"},

	// Export wizard
	{"EDExportTitle", "Assistant d'exportation"},
	{"EDCancelButton", "Annuler"},
	{"EW_BACK_BUTTON", "&Précédent"},
	{"EW_NEXT_BUTTON", "&Suivant"},
	{"EW_EXPORT_BUTTON", "&Exporter"},
	{"EW_ABORT_BUTTON", "&Abandonner"},
	{"EW_CLOSE_BUTTON", "&Fermer"},
	{"EW_FORMAT_PAGE_INSTRUCTION", "Où voulez-vous enregistrer les résultats ?"},
	{"EW_DELIMITED_TEXT_FILE", "Dans un fichier texte &délimité"},
	{"EW_ODBC_DATABASE", "Dans une &base de données"},
	{"EW_FIXED_WIDTH_TEXT_FILE", "Dans un fichier texte de largeur &fixe"},
	{"EW_HTML_FILE", "Dans un fichier &HTML"},
	{"EW_XML_FILE", "Dans un fichier &XML"},
	{"EW_CANT_EXPORT_MULTIPLE_RESULT_SETS", "La dernière instruction a renvoyé plusieurs jeux de résultats. Vous ne pouvez exporter qu'un seul jeu de résultats vers une base de données ODBC."},
	{"EW_FILE_PAGE_INSTRUCTION", "Décrire le fichier de résultat"},
	{"EW_FILE_NAME_LABEL", "Nom de &fichier :"},
	{"EW_BROWSE_BUTTON", "Pa&rcourir..."},
	{"EW_FIELD_SEPARATOR", "&Séparateur de champ :"},
	{"EW_COMMA_SEPARATOR", "(Virgule)"},
	{"EW_TAB_SEPARATOR", "(Tabulation)"},
	{"EW_ENCODING_LABEL", "Co&dage :"},
	{"EW_MISSING_FILE_NAME", "Vous devez fournir un nom de fichier."},
	{"EW_MISSING_ESCAPE_CHARACTER", "Vous devez fournir un caractère d'échappement."},
	{"EW_INCLUDE_COLUMN_NAMES", "&Inclure les noms de colonne"},
	{"EW_OVERWRITE_EXISTING_FILE", "{0} existe déjà.\nSouhaitez-vous le remplacer ?"},
	{"EW_DSN_PAGE_INSTRUCTION", "Connectez-vous à la base de données cible"},
	{"EW_DSN_PAGE_LABEL", "Sélectionnez le type de base de données, puis saisissez les informations de connexion"},
	{"EW_DATABASE_TYPE_LABEL", "Type de &base de données :"},
	{"EW_DATABASE_LABEL", "B&ase de données :"},
	{"EW_WARNING_NCHAR_AND_ULTRALITE", "Les résultats que vous exportez contiennent des colonnes NCHAR. Or, UltraLite ne prend pas en charge ce type de données. Les colonnes vont donc être converties en données CHAR, sans aucune garantie quant à leur transcodage dans la base de données UltraLite.\n\nSouhaitez-vous malgré tout utiliser cette base de données UltraLite ?"},
	{"EW_TABLE_PAGE_INSTRUCTION", "Où voulez-vous enregistrer les données ?"},
	{"EW_DB_DESCRIPTION_LABEL", "Vous avez sélectionné cette base de données pour l'enregistrement des données :"},
	{"EW_DB_DESCRIPTION_NAME", "Nom :"},
	{"EW_DB_DESCRIPTION_UNKNOWN", "(Inconnu)"},
	{"EW_DB_DESCRIPTION_TYPE", "Type :"},
	{"EW_DB_DESCRIPTION_VERSION", "Version :"},
	{"EW_IN_AN_EXISTING_TABLE", "Utiliser une table e&xistante"},
	{"EW_CREATE_A_NEW_TABLE", "&Créer une table"},
	{"EW_OWNER", "P&ropriétaire :"},
	{"EW_TABLE_NAME", "Nom de la &table :"},
	{"EW_COULD_NOT_GET_TABLE_LIST", "Impossible d'obtenir la liste des tables.\n{0}"},
	{"EW_MISSING_TABLE_NAME", "Vous devez fournir un nom de table."},
	{"EW_TABLE_ALREADY_EXISTS", "Il existe déjà une table nommée '{0}'."},
	{"EW_CANT_CREATE_TABLE_DUP_COLUMNS", "Impossible de créer une table pour les résultats car il existe deux ou plusieurs colonnes portant le même nom ('{0}')."},
	{"EW_SELECT_A_TABLE", "Vous devez sélectionner l'une des tables."},
	{"EW_TABLE_NAME_COLUMN_HEADING", "Nom de la table"},
	{"EW_TABLE_OWNER_COLUMN_HEADING", "Propriétaire"},
	{"EW_DB_DATABASES", "&Bases de données :"},
	{"EW_STATUS_PAGE_INSTRUCTION", "Exportation des données..."},
	{"EW_EXPORT_COMPLETED", "Exportation terminée"},
	{"EW_EXPORT_ABORTED", "Exportation abandonnée"},
	{"EW_EXPORT_FAILED", "Echec de l'exportation"},
	{"EW_GENERATED_SQL_COMMENT", "--  Généré par l'assistant d'exportation\n"},

	{"EDEscapeTextData", "Ignorer les données de type te&xt"},
	{"EDEscapeCharacter", "Caractère d'éc&happement :"},

	{"EW_NOTHING_TO_EXPORT", "Il n'y a rien à exporter."},
	// Interactive data input dialog
	
	{"Interactive Input", "Entrée interactive"},
	{"You are adding data to table \"{0}\".\nEnter column values in the fields below, then click Add or Done.", "Vous êtes en train d'ajouter des données dans la table \"{0}\".\nEntrez les valeurs de colonne dans les champs ci-dessous, puis cliquez sur Ajouter ou Terminé."},
	{"INTERACTIVE_EXPLANATION_NOGUI", "Vous êtes en train d'ajouter des données dans la table \"{0}\"."},
	{"INTERACTIVE_INPUT_PROMPT", "Voulez-vous ajouter une autre ligne (o = oui, n = non) ? "},
	{"INTERACTIVE_INPUT_RESPONSE_YES", "o"},
	{"INTERACTIVE_INPUT_RESPONSE_NO", "n"},
	{"Clear Fields", "&Effacer les champs"},
	{"Add", "A&jouter"},
	{"Done", "&Terminé"},
	{"The dialog contains unadded data. Do you want to add it before closing the dialog?", "La fenêtre contient des données non ajoutées. Voulez-vous les ajouter avant de fermer la boîte de dialogue ?"},

	// Texts for frequently used buttons
	{"YES_BUTTON", "&Oui"},
	{"NO_BUTTON", "&Non"},
	{"COPY_BUTTON", "&Copier"},
	{"CONTINUE_BUTTON", "&Continuer"},
	{"STOP_BUTTON", "&Arrêter"},

	// RunScriptDialog
	{"EXECUTING_FILE", "Exécution de \"{0}\""},
	{"CLOSE_THIS_DIALOG_WHEN_DONE", "&Fermer cette fenêtre à la fin de l'exécution"},
	{"CANCEL_BUTTON", "Annuler"},
	{"CLOSE_BUTTON", "Fermer"},
	{"SHOW_DETAILS_BUTTON", "&Afficher les détails"},
	{"HIDE_DETAILS_BUTTON", "&Masquer les détails"},
	{"EXECUTING_SQL", "E&xécution du script SQL :"},
	{"RUN_SCRIPT_TITLE", "Exécuter le script"},
	{"RUN_SCRIPT_ERROR_TITLE", "Erreur - Exécuter le script"},
	{"RUN_SCRIPT_ERROR_MESSAGE", "Une erreur est survenue lors de l'exécution du fichier de script. Ce dernier n'a pas été entièrement exécuté."},
	{"EXECUTION_COMPLETE", "Exécution terminée"},
	{"EXECUTION_TERMINATED", "L'exécution a été interrompue"},

	// SQL file parser
	{"RUN_SCRIPT_OUT_OF_MEMORY_MESSAGE", "La mémoire est insuffisante pour analyser le fichier SQL."},

	// Various strings
	{"Option", "Option"},
	{"Value", "Valeur"},
	{"Property", "Propriété"},
	{"All Files (*.{0})", "Tous les fichiers"},
	{"Fixed (*.{0})", "Fixe"},
	{"HTML (*.{0})", "HTML"},
	{"XML (*.{0})", "XML"},
	{"SQL Statements (*.{0})", "Instructions SQL"},
	{"Favorites (*.{0})", "Favoris"},
	{"ASCII/Fixed (*.{0})", "Texte"},
    {"PLAN_FILE_DESCRIPTION", "Plan d'exécution"},
    {"SQL_SCRIPT_FILE_TYPE", "Script SQL"},
    {"SAPLAN_FILE_TYPE", "Plan d'exécution SQL Anywhere"},
    {"ASEPLAN_FILE_TYPE", "Plan d'exécution ASE"},
    {"JPEG_FILE_DESCRIPTION", "Fichiers JPEG"},
    {"GIF_FILE_DESCRIPTION", "Fichiers GIF"},
    {"PNG_FILE_DESCRIPTION", "Fichiers PNG"},
    {"TIFF_FILE_DESCRIPTION", "Fichiers TIFF"},
    {"BMP_FILE_DESCRIPTION", "Fichiers bitmap"},
    {"SVG_FILE_DESCRIPTION", "Fichiers SVG"},
    {"SHP_FILE_DESCRIPTION", "Fichiers de formes"},

	{"ASCII", "Texte"},
	{"Fixed", "Fixe"},
	{"HTML", "HTML"},
	{"XML", "XML"},

	{"First {0} rows", "{0} premières lignes"},
	{"{0} rows", "{0} lignes"},
	{"Interrupted by user", "Interrompu par l'utilisateur"},

	{"Fetching rows...", "Lecture des lignes..."},
	{"Loading {0}", "Chargement {0}"},

	{"Line", "Ligne"},
	{"Column", "Colonne"},

    // Query Plan frame
    {"PLAN_FRAME_TITLE", "Fenêtre d'affichage du plan {0}"},
    {"PLAN_FRAME_TITLE_WITH_FILENAME", "{0} - Fenêtre d'affichage du plan"},
    {"PLAN_FRAME_SQL_LABEL", "SQL"},
    {"PLAN_FRAME_OPEN_BUTTON", "&Ouvrir..."},
    {"PLAN_FRAME_SAVE_BUTTON", "Enregistrer &sous..."},
    {"PLAN_FRAME_PRINT_BUTTON", "&Imprimer..."},
    {"PLAN_FRAME_SHOW_SQL_BUTTON", "Affic&her le code SQL"},
    {"PLAN_FRAME_HIDE_SQL_BUTTON", "&Masquer le code SQL"},
    {"PLAN_FRAME_CLOSE_BUTTON", "Fermer"},
    {"PLAN_FRAME_HELP_BUTTON", "Aide"},
    {"PLAN_FRAME_OPTIONS_BUTTON", "&Options"},
    {"PLAN_TYPE_PROMPT_TITLE", "Ouvrir le plan graphique"},
    {"PLAN_TYPE_PROMPT", "Interactive SQL ne peut pas déterminer le type de plan d'après l'extension du fichier.\n\nQuel type de base de données a créé ce plan ?"},

	// Spatial frame
	{"SPATIAL_FRAME_TITLE", "Fenêtre d'affichage spatial {0}"},
	{"SPATIAL_FRAME_SQL_LABEL", "SQL"},
	{"SPATIAL_FRAME_EXECUTE_BUTTON", "&Exécuter"},
	{"SPATIAL_FRAME_CANCEL_BUTTON", "A&nnuler"},
	{"SPATIAL_FRAME_RESULTS_LABEL", "Résultats"},
	{"SPATIAL_FRAME_SAVE_BUTTON", "Enregistrer l'image ({0})"},
	{"SPATIAL_FRAME_SHOW_SQL_BUTTON", "Afficher le SQL ({0})"},
	{"SPATIAL_FRAME_HIDE_SQL_BUTTON", "Masquer le SQL ({0})"},
	{"SPATIAL_FRAME_ZOOM_OUT_TOOLTIP", "Zoom arrière ({0})"},
	{"SPATIAL_FRAME_ZOOM_IN_TOOLTIP", "Zoom avant ({0})"},
	{"SPATIAL_FRAME_RESET_VIEW_TOOLTIP", "Réinitialiser l'affichage ({0})"},
	{"SPATIAL_FRAME_FILL_POLYGONS_TOOLTIP", "Tracer des polygones pleins ({0})"},
	{"SPATIAL_FRAME_OUTLINE_POLYGONS_TOOLTIP", "Tracer les contours des polygones ({0})"},
	{"SPATIAL_FRAME_CLOSE_BUTTON", "Fermer"},
	{"SPATIAL_FRAME_HELP_BUTTON", "Aide"},
	{"SPATIAL_FRAME_PROJECTION_LABEL", "&Projection :"},
	{"SPATIAL_FRAME_COLUMN_LABEL", "&Colonne :" },
	{"SPATIAL_FRAME_CBOX_SHOW_GRID_LINES", "Afficher la &grille" },
	{"SPATIAL_FRAME_CBOX_APPROXIMATE", "&Approximatif" },
	{"SPATIAL_FRAME_EXECUTING_QUERY_MESSAGE", "Exécution de la requête en cours..."},
	{"SPATIAL_FRAME_CANCELLING_QUERY_MESSAGE", "Annulation de la requête..."},
	{"SPATIAL_FRAME_RENDERING_PREVIEW_MESSAGE", "Résultats du rendu..."},
	{"SPATIAL_FRAME_RENDERING_CANCELLED_MESSAGE", "Rendu annulé."},
	{"SPATIAL_FRAME_GENERATE_PREVIEW_ERROR", "Un problème est survenu pendant la génération des résultats spatiaux.\n{0}"},
	{"SPATIAL_FRAME_RENDER_PREVIEW_ERROR", "Un problème est survenu pendant le rendu des résultats."},
	{"SPATIAL_FRAME_SQL_ERROR_DETAILS", "Code d’erreur : {0}\nSQLState : {1}"},
	{"SPATIAL_FRAME_NO_SPATIAL_COLUMNS_ERROR", "La requête ne contenait aucune colonne spatiale."},
	{"SPATIAL_FRAME_NO_SPATIAL_DATA_ERROR", "La requête ne renvoyait aucune donnée spatiale."},
	{"SPATIAL_FRAME_EMPTY_SET_ERROR", "La requête renvoyait le jeu vide."},
	{"SPATIAL_FRAME_NOT_ENOUGH_MEMORY_ERROR", "La mémoire disponible est insuffisante pour produire le rendu des résultats."},
	{"SPATIAL_FRAME_SAVE_IMAGE_ERROR", "Un problème est survenu pendant l’enregistrement de l’image.\n{0}"},
	{"SPATIAL_FRAME_SAVE_IMAGE_OUT_OF_MEMORY_ERROR", "La mémoire disponible était insuffisante pour enregistrer les résultats spatiaux dans le format d'image spécifié.\nEssayez plutôt de les enregistrer dans un fichier SVG."},
	{"SPATIAL_FRAME_SAVE_IMAGE_DIALOG_TITLE", "Enregistrer les résultats"},
	{"SPATIAL_FRAME_ONLY_SELECT_STATEMENTS_SUPPORTED", "La fenêtre d'affichage spatial supporte uniquement les instructions SELECT."},
	
	{"{0} ({1}) on {2}",
	 "{0} ({1}) sur {2}"},
    {"{0} ({1})", "{0} ({1})"},
    {"Interactive SQL", "Interactive SQL"},
    {"{0} - Interactive SQL", "{0} - Interactive SQL"},
    {"RECOVER_FILES_WINDOW_TITLE", "Restaurer des fichiers"},
    {"RECOVER_FILES_PROMPT", "Interactive SQL était en train de modifier le ou les fichiers suivants lorsqu'il s'est interrompu de façon inattendue.\nSouhaitez-vous restaurer les modifications apportées à ces fichiers ?"},
    {"COULD_NOT_RECOVER_FILE", "Le fichier '\"{0}\"' n'a pas pu être restauré.\n{1}"},
	{"Help", "Aide"},
	{"The database does not have jConnect support installed.\nSome functionality in ISQL will not be available.","Le support jConnect n'est pas installé pour la base de données.\nCertaines fonctionnalités d'ISQL ne seront pas disponibles."},
  {"Aborted by user", "Arrêté par l'utilisateur"},
  {"{0} {1}", "{0} {1}"},
  {"{0} {1}", "{0} {1}"},
  {"{0} - {1}", "{0} - {1}"},
  {"WindowTitleConnectedWithReadOnlyFile", "{0} (lecture seule) - {1}"},
  {"WindowTitleReadOnlyFile", "{0} (lecture seule)"},
  {"{0} record(s) inserted", "{0} ligne(s) insérée(s)"},
  {"{0} record(s) updated", "{0} ligne(s) mise(s) à jour"},
  {"{0} record(s) deleted", "{0} ligne(s) supprimée(s)"},
  {"{0} record(s) affected", "{0} ligne(s) concernée(s)"},
  {"ContinuingAfterError", "(Continuer après l'erreur)"},
  {"{0}. {1}", "{0}. {1}"},
  {"Select an option: ", "Sélectionnez une option : "},
  {"Reading row {0}", "Lecture de la ligne {0}"},
  {"{0} rows read", "{0} lignes lues dans la table {1}"},
  {"Importing into table {0}", "Importation dans la table {0}"},
  {"Exporting data to \"{0}\"", "Exportation de données vers \"{0}\""},
  {"Writing row {0}", "Ecriture de la ligne {0}"},
  {"{0} rows written", "{0} lignes écrites dans \"{1}\""},
  {"Import", "Importation"},
  {"IMPORT_ERROR_WITH_CONTINUE", "Les données de la ligne {0} n'ont pas pu être importées.\n{1}\n\nVoulez-vous continuer ou arrêter l'importation ?"},
  {"IMPORT_ERROR", "Les données de la ligne {0} n'ont pas pu être importées.\n{1}"},
  {"\n--\n-- Start of {0}\n--", "\n--\n-- Début de {0}\n--"},
  {"\n--\n-- End of {0}\n--", "\n--\n-- Fin de {0}\n--"},
  {"CommandLineHelp",
      "Interactive SQL Version {0}\n" +
      "Syntaxe : DBISQL [options] [instructionSQL|nomFichierScript]\n" +
      "   @<data> lit la valeur <data> de la variable d'env./du fichier <data>\n" +
      "\n" +
      "   Options :\n" +
      "    -c \"mot-clé=valeur;...\"        paramètres de connexion de base de données\n" +
      "    -d \"délimiteur\"                utilisation de la chaîne spécifiée comme\n" +
      "                                  délimiteur d'instruction\n" +
      "    -d1                           impression des instr. telles qu'exécutées\n" +
      "                                    (mode ligne de commande seulement)\n" +
      "    -datasource <DSN>             nom de la source de données ODBC\n" +
      "    -f <nom_fich>                 ouvre le fichier pour modification\n" +
      "    -hana                         connexion aux bases SAP HANA par défaut\n" +
      "    -host <adresse>               adresse réseau du serveur de base de données\n" +
      "    -iq                           connexion par défaut aux bases SAP Sybase IQ\n" +
      "    -nogui                        exécution en mode ligne de commande\n" +
      "    -onerror '{'continue|exit'}'      remplace ON_ERROR pour tous les utilisateurs\n" +
      "    -port <num_port>            n° du port TCP/IP du serveur de base de données\n" +
      "    -q                            suppression des messages non critiques\n" +
      "    -ul                           connexion par défaut aux bases de données UltraLite\n" +
      "    -version                      affiche le numéro de version du programme\n" +
      "    -x                            vérifie la syntaxe SQL sans l'exécuter\n"
  },
  {"Result set {0} of {1} ", "Jeu de résultats {0} de {1} "},
  {"(First {0} rows)", "({0} premières lignes)"},
  {"({0} rows)", "({0} lignes)"},
	{"Executing command:", "Exécution de :"},
	{"{0}> ", "{0}> "},
	{"({0})> ", "({0})> "},
	{"(Not Connected)> ", "(Non connecté)> "},
	{"Result Set {0}", "Jeu de résultats {0}"},

	// Query Editor frame
	{"SQL Statements", "Instructions SQL"},

	// Save dialog titles and labels
	{"Save Query", "Enregistrer la requête"},

	// Enter value dialog resources
	{"Lookup Table Name", "Rechercher un nom de table"},
	{"", ""},
    {"Results", "Résultats"},
    {"Messages","Messages"},
	{"Enter values for the following command file parameters", "Saisir les valeurs des paramètres suivants"},
	{"(no data)", "(aucune donnée)"},

	{"Execution time: {0} seconds", "Temps d'exécution : {0} secondes"},
        {"ELAPSED_EXECUTION_TIME", "Exécution : %1$02d:%2$02d:%3$02d"},

	// Connect
	{"DISCONNECTED", "Déconnecté."},
	{"DISCONNECTED_FROM_DATABASE", "Déconnecté de \"{0}\"."},
	{"DISCONNECTED_FROM_DATABASE_SERVER", "Déconnecté de \"{0}\" sur \"{1}\"."},
	{"Reconnected to database.", "Reconnecté à la base de données."},
	{"CONNECTED_TO_DATABASE", "Connecté à \"{0}\" sur \"{1}\"."},
	{"CONNECTED_TO_DATABASE_NO_SERVER", "Connecté à \"{0}\"."},
	{"CONNECTED_TO_SERVER", "Connecté à une base de données sur \"{0}\"."},
	{"CONNECTED", "Connecté."},
	{"CONNECTION_BUSY_MESSAGE", "La connexion est en cours d'utilisation."},

	// Generic Dialog
	{"Open", "Ouvrir"},
	{"Do you want to save your changes?", "Voulez-vous enregistrer vos modifications ?"},
	{"Do you want to save the changes you made to {0}?", "Voulez-vous enregistrer les modifications apportées à {0} ?"},
    {"SAVE_SQL_PROMPT","Certaines instructions SQL n'ont pas été enregistrées.\nSouhaitez-vous le faire ?"},
    {"DO_NOT_WARN_ABOUT_UNSAVED_SQL", "&Ne plus avertir en cas de modification non sauvegardée"},
	{"Close", "Fermer"},

	{"Procedure completed", "Procédure terminée"},

    {"RunScriptWithFileName", "Exécuter le script - {0}"},
    {"OpenFileWithFileName", "Ouvrir le fichier - {0}"},
    {"InsertFileWithFileName", "Insérer le fichier - {0}"},

	{"UNSUPPORTED_DATBASE_WARNING", "Avertissement ! Vous êtes connecté à une base de données qui n'est pas explicitement supportée. Il est possible que certaines fonctionnalités d'Interactive SQL ne s'exécutent pas normalement."},
	{"WARNING_ODBC_TRACING_IS_ON", "Avertissement ! Le suivi ODBC est actuellement activé, ce qui peut entraîner une baisse des performances d'Interactive SQL. Pour désactiver le suivi, utilisez l'Administrateur de sources de données ODBC."},
	{"Export", "Exporter"},
	{"Press any key to continue", "Appuyez sur Entrée pour continuer..."},
	{"Query Editor", "Editeur de requête"},
	
	{"FAVORITES_SIDEBAR_TITLE", " Favoris"},
	{"NO_FAVORITES_MENU_ITEM", "(Aucun favori)"},
	{"TRANSACTION_COMMITTED", "Transaction validée"},
	{"TRANSACTION_ROLLED_BACK", "Transaction annulée"},
	{"FAVORITES_SIDEBAR_SAVE_BTTN", "Enregistrer"},
	{"ConnectingToDatabase", "Connexion à la base de données..."},
	{"StatementStillRunning", "Une instruction SQL est en cours d'exécution dans cette fenêtre. Si vous fermez cette dernière, l'exécution de l'instruction sera interrompue.\nEtes-vous sûr de vouloir fermer cette fenêtre ?"},
	{"WARNING_EXIT_ON_ERROR", "Avertissement : Interactive SQL est actuellement configuré pour se fermer en cas d'échec de l'exécution d'une instruction SQL."},
	{"CHILD_WINDOWS_STILL_OPEN_OK_TO_CLOSE", "La connexion utilisée par cette fenêtre est partagée avec des fenêtres d'affichage du plan ou spatial qui sont toujours ouvertes. Si vous fermez cette fenêtre, les autres le seront aussi.\nEtes-vous sûr de vouloir fermer cette fenêtre ?"},
	
	// -----------------------------------------------------------------------
	// The following strings are column headers in the "describe table" panel
	// -----------------------------------------------------------------------
	{"DescribeColumn", "Colonne"},
	{"DescribeType", "Type"},
	{"DescribeNullable", "Accepte les valeurs NULL"},
	{"DescribeArgumentName", "Paramètre"},
	{"DescribeIn", "Entrée"},
	{"DescribeInOut", "Entrée/Sortie"},
	{"DescribeOut", "Sortie"},
	{"DescribeReturn", "Retour"},
	{"DescribeResult", "Résultat"},
	{"DescribeUnknown", "(Inconnu)"},
	{"DescribePrimaryKey", "Clé primaire"},
	
	// -----------------------------------------------------------------------
	// The following strings are column headers in the "describe index" panel
	// -----------------------------------------------------------------------
	{"DescribeIndexName", "Nom de l'index"},
	{"DescribeIndexColumns", "Colonnes"},
	{"DescribeIndexUnique", "Unique"},
	{"DescribeIndexType", "Type"},
	
	{"DescribeIndexTypeStatistic", "Statistique"},
	{"DescribeIndexTypeClustered", "Clusterisé"},
	{"DescribeIndexTypeHashed", "Haché"},
	{"DescribeIndexTypeOther", "Autre"},

	// -----------------------------------------------------------------------
	// The following strings are used by the various "Describe connection" dialogs
	// -----------------------------------------------------------------------
	{"DESCRIBE_CONNECTION_DB_PRODUCT", "Produit de base de données"},
	{"DESCRIBE_CONNECTION_HOST_NAME", "Nom de l'hôte"},
	{"DESCRIBE_CONNECTION_TCPIP_ADDRESS", "Adresse TCP/IP de l'hôte"},
	{"DESCRIBE_CONNECTION_OS", "Système d'exploitation de l'hôte"},
	{"DESCRIBE_CONNECTION_SERVER_NAME", "Nom du serveur"},
	{"DESCRIBE_CONNECTION_TCPIP_PORT", "Numéro de port TCP/IP du serveur"},
	{"DESCRIBE_CONNECTION_DATABASE_NAME", "Nom de la base de données"},
	{"DESCRIBE_CONNECTION_DATABASE_CHARSET", "Jeu de caractères de la base de données"},
	{"DESCRIBE_CONNECTION_CONNECTION_STRING", "Chaîne de connexion"},

	// -----------------------------------------------------------------------
	// Source Control messages
	// -----------------------------------------------------------------------
	{"CompareVersions", "Comparer les versions"},
	{"SaveChangesBeforeDIFF", "Ce fichier comporte des modifications non enregistrées.\nVoulez-vous les enregistrer avant de comparer les versions ?"},
	{"CheckedIn", "Archivé"},
	{"CheckedOut", "Extrait"},

	// Messages for the popup dialog when asking user they want to change their password
	{"MSG_AND_CHANGE_PWD_PROMPT", "{0}\nVoulez-vous modifier maintenant le mot de passe de la base de données ?"},
	{"PWD_WAS_UPDATED", "Votre mot de passe a été mis à jour."},
	{"PWD_WAS_NOT_UPDATED", "Votre mot de passe n'a pas été mis à jour."},
	{"PWD_WAS_NOT_UPDATED_WITH_MSG", "Votre mot de passe n'a pas été mis à jour.\n{0}"},
	
	// Encoding dialog messages
	{"WRITE_ENCODING_MSG_DEFAULT_ENCODING", "Le fichier que vous enregistrez contient des caractères qui ne peuvent pas être représentés à l'aide du jeu de caractères système.\nChoisissez un autre codage."},
	{"WRITE_ENCODING_MSG_SPECIFIC_ENCODING", "Le fichier que vous enregistrez contient des caractères qui ne peuvent pas être représentés dans {0}.\nChoisissez un autre codage."},
	
	// Add favorites dialog
	{"ADD_FAVORITES_TITLE", "Ajouter aux favoris"},
	{"ADD_FAVORITES_OK", "OK"},
	{"ADD_FAVORITES_CANCEL", "Annuler"},
	{"ADD_FAVORITES_HELP", "Aide"},
	{"ADD_FAVORITE_ADDING_CONNECTION", "Ajout de la connexion à la liste de favoris."},
	{"ADD_FAVORITE_ADDING_FILE", "Ajout du fichier ouvert '{0}' à la liste de favoris."},
	{"ADD_FAVORITE_ADDING_SQL", "Ajout des instructions SQL en cours à la liste de favoris."},
	{"ADD_FAVORITE_WHAT_TO_DO", "Indiquez les éléments à ajouter à votre liste de favoris :"},
	{"ADD_FAVORITE_RB_ADD_CONNECTION", "Ajouter la conne&xion en cours"},
	{"ADD_FAVORITE_RB_ADD_FILE", "Ajouter le &fichier ouvert '{0}'"},
	{"ADD_FAVORITE_RB_ADD_SQL", "Ajou&ter les instructions SQL"},
	{"ADD_FAVORITE_NAME", "&Nom :"},
	{"ADD_FAVORITE_DEFAULT_SQL_NAME", "Mon_script"},
	{"ADD_FAVORITE_NEW_FOLDER", "Nou&veau dossier..."},
	{"ADD_FAVORITE_CREATE_IN", "Créer &dans :"},
	{"ADD_FAVORITE_NEW_FOLDER_TITLE", "Nouveau dossier de favoris"},
	{"ADD_FAVORITE_DUPLICATE_NAME", "Il existe déjà un élément nommé '{0}' dans '{1}'."},
	{"ADD_FAVORITE_NEW_FOLDER_DESC", "Interactive SQL va créer le dossier suivant pour y stocker les éléments de votre liste de favoris."},
	{"ADD_FAVORITE_EMPTY_NAME", "Vous devez saisir un nom."},
	{"ADD_FAVORITE_CB_SAVE_PASSWORD", "Enregi&strer le mot de passe de connexion"},
	{"ADD_FAVORITE_CB_CURRENT_SELECTION", "Aj&outer uniquement les instructions sélectionnées"},
	{"ADD_FAVORITE_SQL_TOO_LARGE", "L’ensemble d’instructions SQL en cours a dépassé la taille maximale autorisée de {0} caractères.\nIl est conseillé d’enregistrer le script dans un fichier et d'ajouter ce dernier dans les favoris."},
	{"EDIT_SQL_TITLE", "Modifier les instructions SQL"},
	{"EDIT_SQL_ABOUT", "Utilisez cette fenêtre pour modifier les instructions SQL de '{0}'."},
	{"EDIT_SQL_SAVE", "Enregi&strer"},
	{"EDIT_SQL_CANCEL", "Annuler"},
	{"EDIT_SQL_HELP", "Aide"},
	{"EDIT_SQL_EXCEED_SIZE_LIMIT", "L’ensemble d’instructions SQL en cours a dépassé la taille maximale autorisée {0}.\nIl est conseillé d’enregistrer le script dans un fichier."},
	
	// Move favorite dialog
	{"MOVE_FAVORITE_TITLE", "Déplacer le favori"},
	{"MOVE_FAVORITE_ABOUT", "Sélectionnez le dossier vers lequel déplacer '{0}'."},
	{"MOVE_FAVORITE_MOVE_TO", "&Déplacer vers :"},
	{"MOVE_FAVORITE_OK", "OK"},
	{"MOVE_FAVORITE_CANCEL", "Annuler"},
	{"MOVE_FAVORITE_HELP", "Aide"},
	
	// Organize favorites dialog
	{"ORGANIZE_FAVORITES_TITLE", "Organiser les favoris"},
	{"ORGANIZE_FAVORITES_ABOUT", "Utilisez cette fenêtre pour organiser votre liste de favoris.\nProcédez par glisser-déplacer."},
	{"ORGANIZE_FAVORITES_FAVORITES_LABEL", "&Favoris :"},
	{"ORGANIZE_FAVORITES_EDIT", "&Modifier..."},
	{"ORGANIZE_FAVORITES_DELETE", "&Supprimer"},
	{"ORGANIZE_FAVORITES_RENAME", "&Renommer"},
	{"ORGANIZE_FAVORITES_MOVE", "&Déplacer..."},
	{"ORGANIZE_FAVORITES_MOVE_UP", "Déplacer vers le ha&ut"},
	{"ORGANIZE_FAVORITES_MOVE_DOWN", "Déplacer vers le &bas"},
	{"ORGANIZE_FAVORITES_NEW_FOLDER", "Nou&veau dossier..."},
	{"ORGANIZE_FAVORITES_CLOSE", "Fermer"},
	{"ORGANIZE_FAVORITES_HELP", "Aide"},
	{"ORGANIZE_FAVORITES_INVALID_MOVE_FOLDER", "Déplacement impossible vers un emplacement contenu dans '{0}'.\nVeuillez choisir un autre emplacement."},
	{"ORGANIZE_FAVORITES_EMPTY_NAME", "Vous devez saisir un nom."},
	{"ORGANIZE_FAVORITES_DUPLICATE_NAME", "Il existe déjà un élément nommé '{0}' dans '{1}'."},
	{"ORGANIZE_FAVORITES_CONFIRM_DELETION", "Etes-vous sûr de vouloir supprimer '{0}' de votre liste de favoris ?"},
	{"ORGANIZE_FAVORITES_CONFIRM_FOLDER_DELETION", "Etes-vous sûr de vouloir supprimer le dossier '{0}' et tous les favoris qu'il contient ?"},
	{"ORGANIZE_FAVORITES_RENAME_PROMPT", "Saisissez le nouveau nom de ce favori."},
	{"IMPORT_FAVORITES_FILE_TITLE", "Sélectionner le fichier de favoris à importer"},
	{"IMPORT_FAVORITES_IMPORT", "Importation"},
	{"IMPORT_FAVORITES_FOLDER_EXISTS", "Le dossier '{0}' existe déjà"},
	{"IMPORT_FAVORITES_ITEM_EXISTS", "Le favori '{0}' existe déjà"},
	{"IMPORT_FAVORITES_WHAT_TO_DO", "Un conflit a été détecté lors de la tentative d'importation de '{0}'.\nVeuillez choisir l'action à entreprendre."},
	{"IMPORT_FAVORITES_RB_MERGE", "&Fusionner le contenu du dossier '{0}' dans le dossier en cours"},
	{"IMPORT_FAVORITES_RB_RENAME", "Re&nommer l'élément importé"},
	{"IMPORT_FAVORITES_RB_REPLACE", "&Remplacer l'élément existant"},
	{"IMPORT_FAVORITES_RB_IGNORE", "Ne pas &importer '{0}'"},
	{"IMPORT_FAVORITES_OK", "OK"},
	{"IMPORT_FAVORITES_CANCEL", "Annuler"},
	{"IMPORT_FAVORITES_HELP", "Aide"},
	{"IMPORT_FAVORITES_GENERAL_ERROR", "Un problème est survenu pendant la tentative d’importation des favoris vers le fichier :\n{0}"},
	{"EXPORT_FAVORITES_FILE_TITLE", "Sélectionner l'emplacement du fichier exporté"},
	{"EXPORT_FAVORITES_EXPORT", "Exporter"},
	{"EXPORT_FAVORITES_GENERAL_ERROR", "Un problème est survenu pendant la tentative d’exportation des favoris vers le fichier :\n{0}"},
	{"EXPORT_FAVORITES_OVERWRITE_FILE_PROMPT", "{0} existe déjà.\nSouhaitez-vous le remplacer ?"},
	{"Contains {0} item(s)", "Contient {0} élément(s)"},
	{"DELETE_FAVORITE_MENU", "&Supprimer"},
	{"RENAME_FAVORITE_MENU", "&Renommer"},
	{"OPEN_FAVORITE_MENU", "&Ouvrir"},
	{"INSERT_FAVORITE_MENU", "&Insérer"},
	{"EDIT_FAVORITE_MENU", "&Modifier"},
	{"EMPTY_FAVORITE_MENU", "(vide)"},
	{"FAVORITE_FILE_DOES_NOT_EXIST", "Le fichier '{0}' n'existe pas.\nVoulez-vous le supprimer de votre liste de favoris ?"},
	{"FAVORITES_LIST_ROOT_NAME","Favoris"},
	{"FAVORITES_EDIT_CONNECTION_TITLE","Modifier la connexion"},
	{"FAVORITES_EDIT_LOCATION_TITLE", "Sélectionner l'emplacement du fichier"},
	{"FAVORITES_EDIT_LOCATION_ACCEPT_TEXT","&Sélectionner"},
	{"EDITOR_MENU_SELECT_LINE", "Sélectionner la &ligne"},
	{"EDITOR_MENU_SELECT_STATEMENT", "Sélectionner l'&instruction"},
    {"CHANGE_PASSWORD_TITLE", "Connexion"},
    {"CHANGE_PASSWORD_TEXT", "Votre mot de passe a expiré. Saisissez-en un nouveau."},
    {"OLD_PWD_LABEL", "&Ancien mot de passe :"},
    {"NEW_PWD_LABEL", "&Nouveau mot de passe :"},
    {"CONFIRM_PWD_LABEL", "&Confirmer le nouveau mot de passe :"},
    {"PASSWORDS_DONT_MATCH", "Le nouveau mot de passe et sa confirmation ne correspondent pas."},
    
    // Shapefile importer
	{"SHAPEFILE_IMPORTER_COPYING_SHAPEFILES", "Copie des Shapefile vers le serveur"},
	{"SHAPEFILE_IMPORTER_LOADING_DATA", "Chargement des données Shapefile dans {0}"},
	{"SHAPEFILE_IMPORTER_REMOVING_TEMP_FILES", "Nettoyage des fichiers temporaires"},
	{"SHAPEFILE_IMPORTER_SHAPEFILE_LOADED", "Shapefile chargé"},
	{"SHAPEFILE_IMPORTER_GEOMETRY_DATA_PLACEHOLDER", "(données spatiales)"},
	
	// File already open dialog
	{"FAO_TITLE", "Ouvrir"},
	{"FAO_FILE_IS_ALREDY_OPEN", "Le fichier '{0}' est déjà ouvert dans une autre fenêtre Interactive SQL."},
	{"FAO_WHAT_DO_YOU_WANT_TO_DO", "Indiquez ce que vous voulez faire :"},
	{"FAO_OPEN_IT_ANYWAY", "L'&ouvrir malgré tout"},
	{"FAO_SWITCH_TO_EXISTING_WINDOW", "Ba&sculer vers la fenêtre existante"},
	{"FAO_OK", "OK"},
	{"FAO_CANCEL", "Annuler"},
	{"FAO_ERR_SELECT_A_WINDOW", "Vous devez sélectionner une fenêtre."}
    };
    
    /**
     * Returns the translation table to the base class's lookup machinery. Each call does no work
     * beyond handing back the static array.
     */
    @Override
    public Object[][] getContents()
    {
	// The array itself is returned, not a copy, and it is static. Any code that writes into it
	// changes the text seen by every user of this class for the rest of the run.
	return _contents;
    }
}
