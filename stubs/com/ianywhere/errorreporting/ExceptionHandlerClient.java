// Stand-in for the outside error reporter's client: the facts about the application that go
// into an error report.
package com.ianywhere.errorreporting;

import java.awt.Image;

import javax.swing.JFrame;

public interface ExceptionHandlerClient
{
	boolean useGUI();

	String getDefaultFileName();

	JFrame getParent();

	String getApplicationInformation();

	String getApplicationName();

	int getApplicationVersionMajor();

	int getApplicationVersionMinor();

	int getApplicationVersionPatch();

	int getApplicationVersionBuild();

	Image getIconImage();

	String getCheckForUpdatesURL();
}
