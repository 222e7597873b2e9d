package sybase.isql;

/**
 * An arbitrary condition returning a boolean value.
 */
interface Condition
{
    boolean keepGoing();
}
