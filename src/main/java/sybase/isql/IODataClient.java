package sybase.isql;

/**
 * Receives the rows of values an IO prompts the user for (IO.promptForData).
 */
interface IODataClient
{
	/**
	 * Called once per row the user submits.
	 *
	 * @param source the prompt that collected the values, or null from the console
	 * @param values one value per prompted field
	 * @return -1 if the row was accepted, otherwise the index of the first value rejected (the
	 *         prompt puts the user back on that field)
	 */
	int submitData(Object source, Object[] values);
}
