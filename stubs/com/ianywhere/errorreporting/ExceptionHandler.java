// Stand-in for the outside error reporter: catches unexpected exceptions and prints them, with what
// the ExceptionHandlerClient reports about the application, to standard error. Nothing is sent.
package com.ianywhere.errorreporting;

import java.io.PrintStream;

public class ExceptionHandler
{
	private static ExceptionHandlerClient _client;
	private static boolean _handling = false;

	private ExceptionHandler()
	{
	}

	/** Keeps the client that describes the application in reports. */
	public static void init(ExceptionHandlerClient client)
	{
		_client = client;
	}

	/** Makes this the handler of exceptions no thread catches (the event thread's included). */
	public static void install()
	{
		Thread.setDefaultUncaughtExceptionHandler((thread, t) -> handleException(t));
	}

	/** Prints the exception and the client's report to standard error. */
	public static synchronized void handleException(Throwable t)
	{
		PrintStream err = System.err;
		if (_handling) {
			// An exception while reporting: print it alone.
			if (t != null) {
				t.printStackTrace(err);
			}
			return;
		}
		_handling = true;
		try {
			ExceptionHandlerClient client = _client;
			String name = client != null ? client.getApplicationName() : null;
			err.println(printBox("Unexpected error" + (name != null ? " in " + name : ""), 80));
			if (client != null) {
				err.println("Version " + client.getApplicationVersionMajor() + "."
					+ client.getApplicationVersionMinor() + "." + client.getApplicationVersionPatch()
					+ ", build " + client.getApplicationVersionBuild());
			}
			if (t != null) {
				t.printStackTrace(err);
			}
			if (client != null) {
				String info = client.getApplicationInformation();
				if (info != null) {
					err.println(info);
				}
			}
		} catch (RuntimeException | LinkageError e) {
			err.println("Error while describing the error:");
			e.printStackTrace(err);
		} finally {
			_handling = false;
			err.flush();
		}
	}

	/**
	 * The text centred in a box of '*' the given number of characters wide (wider if the text
	 * needs it), three lines.
	 */
	public static String printBox(String text, int width)
	{
		if (text == null) {
			text = "";
		}
		width = Math.max(width, text.length() + 4);
		StringBuilder sb = new StringBuilder();
		String edge = "*".repeat(width);
		int inner = width - 2;
		int left = (inner - text.length()) / 2;
		int right = inner - text.length() - left;
		sb.append(edge).append('\n');
		sb.append('*').append(" ".repeat(left)).append(text).append(" ".repeat(right)).append("*\n");
		sb.append(edge);
		return sb.toString();
	}
}
