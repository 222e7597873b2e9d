// Stand-in for the outside LineSplitter: hands out the lines of a text, each wrapped at word
// boundaries to at most the given width (a word longer than the width is cut).
package com.sybase.util;

public class LineSplitter
{
	private final String _text;
	private final int _width;
	private int _pos;

	public LineSplitter(String text, int width)
	{
		_text = text == null ? "" : text;
		_width = Math.max(1, width);
	}

	public boolean hasMoreLines()
	{
		return _pos < _text.length() || (_pos == 0 && _text.isEmpty());
	}

	public String nextLine()
	{
		if (_text.isEmpty()) {
			_pos = 1;
			return "";
		}
		int newline = _text.indexOf('\n', _pos);
		int end = newline < 0 ? _text.length() : newline;
		if (end - _pos <= _width) {
			String line = _text.substring(_pos, end);
			_pos = end + 1;
			return stripCR(line);
		}
		int cut = _text.lastIndexOf(' ', _pos + _width);
		if (cut <= _pos)
			cut = _pos + _width;
		String line = _text.substring(_pos, cut);
		_pos = cut;
		while (_pos < _text.length() && _text.charAt(_pos) == ' ')
			_pos++;
		return line;
	}

	private static String stripCR(String line)
	{
		return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
	}
}
