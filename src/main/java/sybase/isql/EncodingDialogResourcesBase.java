package sybase.isql;

/**
 * Contains the resource keys for the dialogs that choose a file's character encoding.
 */
class EncodingDialogResourcesBase extends ISQLResource {
    /** 	OK */
    static final String OK					= "OK";
    /** 	Cancel */
    static final String CANCEL				= "CANCEL";
    /** 	Prompt above the list of encodings */
    static final String CHOOSE_ENCODING		= "ChooseEncoding";
    /** 	Label of the preview area */
    static final String PREVIEW				= "Preview";
    /** 	Button that lists every encoding */
    static final String SHOW_MORE_ENCODINGS	= "ShowMoreEncodings";
    /** 	Button that lists the likely encodings only */
    static final String SHOW_FEWER_ENCODINGS	= "ShowFewerEncodings";
    /** 	{0} file name, {1} the error */
    static final String ERROR_READING_FILE	= "ErrorReadingFile";
    /** 	Shown in place of a preview that cannot be made */
    static final String NO_PREVIEW			= "17";

    /**
     * Get the resource name
     *
     * @return		Name of resources
     */
    static final String getName() {
	return "EncodingDialogResources";
    }
}
