package sybase.isql;

/**
 * Base of the general resource bundles (GeneralResources and its translations).
 */
class GeneralResourcesBase extends ISQLResource {
    /**
     * Get the resource name
     *
     * @return		Name of resources
     */
    static final String getName() {
	// Base name for the bundle family; the locale classes add suffixes such as _de to it.
	return "GeneralResources";
    }
}
