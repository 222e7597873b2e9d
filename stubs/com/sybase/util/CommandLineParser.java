// Stand-in for the outside CommandLineParser: parses program arguments against declared options.
// "-name" (also "/name" on Windows, any case) is a declared option; a VALUE option takes the next
// argument; "-?", "-h" and "-help" report id -1 (usage); every other argument goes, one by one, to the
// option declared with the empty name and the REST kind bit. "@name" is replaced by the arguments held
// in the environment variable "name", or else in the file "name".
package com.sybase.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CommandLineParser
{
	public static final int USAGE_ID = -1;

	/** @throws IllegalArgumentException with a message for the user when the arguments are wrong */
	public static CommandLineOption[] parse(String program, String[] args, CommandLineOptionMetaData[] options)
	{
		List<String> list = new ArrayList<String>();
		for (String arg : args)
			expand(arg, list);

		CommandLineOptionMetaData rest = null;
		for (CommandLineOptionMetaData o : options) {
			if (o._name.isEmpty() && (o._kind & CommandLineOptionMetaData.REST) != 0)
				rest = o;
		}

		List<CommandLineOption> result = new ArrayList<CommandLineOption>();
		for (int i = 0; i < list.size(); i++) {
			String arg = list.get(i);
			boolean isSwitch = arg.length() > 1 && (arg.charAt(0) == '-' || (arg.charAt(0) == '/' && Platform.isWindows()));
			if (isSwitch) {
				String name = arg.substring(1);
				CommandLineOptionMetaData option = find(options, name);
				if (option != null) {
					String value = null;
					if ((option._kind & CommandLineOptionMetaData.VALUE) != 0) {
						if (i + 1 >= list.size())
							throw new IllegalArgumentException(program + ": the option " + arg + " needs a value");
						value = list.get(++i);
					}
					result.add(new CommandLineOption(option._id, value));
					continue;
				}
				if (name.equals("?") || name.equalsIgnoreCase("h") || name.equalsIgnoreCase("help")) {
					result.add(new CommandLineOption(USAGE_ID, null));
					continue;
				}
			}
			if (rest == null)
				throw new IllegalArgumentException(program + ": unexpected argument " + arg);
			result.add(new CommandLineOption(rest._id, arg));
		}
		return result.toArray(new CommandLineOption[0]);
	}

	private static CommandLineOptionMetaData find(CommandLineOptionMetaData[] options, String name)
	{
		for (CommandLineOptionMetaData o : options) {
			if (!o._name.isEmpty() && o._name.equalsIgnoreCase(name))
				return o;
		}
		return null;
	}

	private static void expand(String arg, List<String> out)
	{
		if (arg.length() < 2 || arg.charAt(0) != '@') {
			out.add(arg);
			return;
		}
		String name = arg.substring(1);
		String text = System.getenv(name);
		if (text == null) {
			File file = new File(name);
			if (!file.isFile()) {
				out.add(arg);
				return;
			}
			try {
				text = new String(Files.readAllBytes(file.toPath()));
			}
			catch (IOException e) {
				throw new IllegalArgumentException("Cannot read " + name + ": " + e.getLocalizedMessage());
			}
		}
		split(text, out);
	}

	/** Splits on white space; double quotes group words and are removed. */
	private static void split(String text, List<String> out)
	{
		StringBuilder word = null;
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '"') {
				quoted = !quoted;
				if (word == null)
					word = new StringBuilder();
			}
			else if (Character.isWhitespace(c) && !quoted) {
				if (word != null)
					out.add(word.toString());
				word = null;
			}
			else {
				if (word == null)
					word = new StringBuilder();
				word.append(c);
			}
		}
		if (word != null)
			out.add(word.toString());
	}
}
