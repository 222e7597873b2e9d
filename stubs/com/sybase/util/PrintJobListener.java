// Stand-in for the outside PrintJobListener: progress callbacks of a print job.
package com.sybase.util;

import java.awt.print.PrinterException;

public interface PrintJobListener
{
	void printingStarted();

	void printingStopped();

	void printingPage(int page);

	void printerException(PrinterException e);
}
