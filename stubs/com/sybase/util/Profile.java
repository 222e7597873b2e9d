// Stand-in for the outside Profile utility: reads and writes an INI-style file of [section] headers
// followed by key=value lines (';' or '#' starts a comment line), keeping the order of the file.
package com.sybase.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class Profile
{
	private File _file;
	private final Map<String, Map<String, String>> _sections = new LinkedHashMap<String, Map<String, String>>();

	public Profile()
	{
	}

	/** Reads the file; a file that does not exist yet gives an empty profile that save() creates. */
	public void open(String path) throws IOException
	{
		_file = new File(path);
		_sections.clear();
		if (!_file.exists())
			return;
		try (BufferedReader in = Files.newBufferedReader(_file.toPath(), StandardCharsets.UTF_8)) {
			Map<String, String> current = null;
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith(";") || line.startsWith("#"))
					continue;
				if (line.startsWith("[") && line.endsWith("]")) {
					current = section(line.substring(1, line.length() - 1).trim());
					continue;
				}
				int eq = line.indexOf('=');
				if (current == null || eq < 0)
					throw new IOException("Bad line in " + _file.getName() + ": " + line);
				current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
	}

	public void save() throws IOException
	{
		if (_file == null)
			throw new IOException("No profile file is open");
		File parent = _file.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		try (BufferedWriter out = Files.newBufferedWriter(_file.toPath(), StandardCharsets.UTF_8)) {
			for (Map.Entry<String, Map<String, String>> s : _sections.entrySet()) {
				out.write("[" + s.getKey() + "]");
				out.newLine();
				for (Map.Entry<String, String> e : s.getValue().entrySet()) {
					out.write(e.getKey() + "=" + e.getValue());
					out.newLine();
				}
				out.newLine();
			}
		}
	}

	public void close()
	{
		_sections.clear();
		_file = null;
	}

	public String[] getSections()
	{
		return _sections.keySet().toArray(new String[0]);
	}

	/** The keys of the section in file order; empty when there is no such section. */
	public String[] getKeys(String section)
	{
		Map<String, String> s = _sections.get(section);
		return s == null ? new String[0] : s.keySet().toArray(new String[0]);
	}

	public String getValue(String section, String key)
	{
		Map<String, String> s = _sections.get(section);
		return s == null ? null : s.get(key);
	}

	/** Sets the key's value, creating the section when needed. */
	public void addValue(String section, String key, String value)
	{
		section(section).put(key, value);
	}

	public void removeSection(String section)
	{
		_sections.remove(section);
	}

	private Map<String, String> section(String name)
	{
		Map<String, String> s = _sections.get(name);
		if (s == null) {
			s = new LinkedHashMap<String, String>();
			_sections.put(name, s);
		}
		return s;
	}
}
