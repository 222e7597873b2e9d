// Stand-in for the outside AppCounter: an embedding host's count of running application instances.
package com.sybase.util;

public interface AppCounter
{
	void AppStarted();

	void AppStopped();
}
