// Stand-in for the outside index consultant's tuner: the tuning runs inside a server that offers it, so here tune() reports failure.
package com.sybase.indexConsultant;

import java.sql.Connection;

/**
 * Runs the tuning of an analysis with the given options.
 */
public class IxtDriver
{
	private final IxtAnalysis _analysis;

	public IxtDriver(boolean clustered, boolean keepExisting, int sizeLimit, IxtAnalysis analysis,
		Connection connection)
	{
		// The options (clustered indexes, keep existing ones, size limit in pages) only matter to
		// a server-side tuner.
		_analysis = analysis;
	}

	/**
	 * Returns 0 when the analysis was tuned; the server gives no recommendations here, so the
	 * result is 1 and the analysis log says why.
	 */
	public int tune()
	{
		_analysis.log("The index consultant is not available on this database server.");
		return 1;
	}
}
