package sybase.isql;

/**
 * Marker interface of the connection proxies that stand in for a real connection while the import
 * wizard previews data (see PreviewConnection).
 */
interface Preview
{
}
