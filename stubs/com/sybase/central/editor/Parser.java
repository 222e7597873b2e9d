// Stand-in for the outside editor's tokeniser interface: scans text into tokens with categories and block/statement words.
package com.sybase.central.editor;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * A tokeniser for the editor. getToken(0) is the token scanned last, getToken(n) looks n tokens
 * ahead. getCategory maps a token kind to a display category (0 plain, 1 keyword, 2 comment,
 * 3 string, 4 number, 5 operator).
 */
public interface Parser
{
	void ReInit(InputStream stream);

	void ReInit(Reader reader);

	Token getNextToken();

	Token getToken(int index);

	int getBeginOffset();

	int getEndOffset();

	int getCategory(int kind);

	char readChar() throws IOException;

	String getBlockBegin();

	String getBlockEnd();

	String getStatementEnd();

	boolean isCaseSensitive();

	boolean isScanWholeDocument();
}
