// Stand-in for the outside editor's token: one token scanned by a Parser; toString() is its text.
package com.sybase.central.editor;

/**
 * A scanned token: its kind, its text and its character offsets in the scanned text.
 */
public class Token
{
	public int kind;
	public String image;
	public int beginOffset;
	public int endOffset;

	public Token(int kind, String image, int beginOffset, int endOffset)
	{
		this.kind = kind;
		this.image = image;
		this.beginOffset = beginOffset;
		this.endOffset = endOffset;
	}

	public String toString()
	{
		return image;
	}
}
