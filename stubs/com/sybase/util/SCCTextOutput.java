// Stand-in for the outside SCCTextOutput: a sink for a source-code-control provider's messages.
package com.sybase.util;

public interface SCCTextOutput
{
	int write(int messageType, String text);
}
