// Stand-in for the outside source-code-control provider interface (a native bridge to a version
// control system's SCC API). No provider exists on these hosts: SCCFactory never hands one out.
package com.sybase.util;

import java.awt.Component;

public interface SCC
{
	String getName();

	int getVersion();

	int getCapabilities();

	boolean supportsCommand(int command);

	int[] getStatus(String[] files) throws SCCException;

	boolean getProjectPath(String[] user, String[] projectName, String[] localPath, String[] auxPath,
						   boolean allowChangePath, boolean allowNew, boolean[] isNew) throws SCCException;

	void openProject(String[] user, String[] projectName, String[] localPath, String[] auxPath, String comment,
					 SCCTextOutput output, int flags) throws SCCException;

	void closeProject() throws SCCException;

	void getCommandOptions(int command, Component parent, int[] options) throws SCCException;

	void showProperties(String file) throws SCCException;

	void runSCC(String[] files) throws SCCException;

	void destroy();
}
