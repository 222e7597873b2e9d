// Stand-in for the outside editor interface: the view of a text editor passed to AsynchronousTaskListener callbacks.
package com.sybase.central.editor;

/**
 * A text editor, as seen by listeners of its background tasks.
 */
public interface Editor
{
}
