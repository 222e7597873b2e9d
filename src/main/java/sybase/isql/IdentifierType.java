package sybase.isql;

/**
 * The kinds of identifier ISQLConnection.disambiguateIdentifier() can resolve.
 */
enum IdentifierType
{
	TABLE_OR_VIEW;
}
