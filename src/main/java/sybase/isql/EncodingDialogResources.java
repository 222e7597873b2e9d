package sybase.isql;

/**
 * English texts of the encoding dialogs.
 */
public class EncodingDialogResources extends EncodingDialogResourcesBase {

    /** Resource contents */
    static final Object _contents[][] = {
        { OK					, "OK" },
        { CANCEL				, "Cancel" },
        { CHOOSE_ENCODING		, "&Choose the encoding of the file:" },
        { PREVIEW				, "&Preview:" },
        { SHOW_MORE_ENCODINGS	, "Show &More Encodings" },
        { SHOW_FEWER_ENCODINGS	, "Show &Fewer Encodings" },
        { ERROR_READING_FILE	, "Could not read the file \"{0}\".\n{1}" },
        { NO_PREVIEW			, "A preview is not available for this encoding." }
    };

    /**
     *	Get the resource names/contents
     *
     *	@return		Contents of resources
     */
    public Object[][] getContents(){
	return _contents;
    }
}
