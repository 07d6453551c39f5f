// Stands in for the insurer's customer and policy database: plain text records read from stubs/insurer/data/*.txt.
package insurer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records "kind|field=value|field=value" one a line ('#' starts a comment line). Every *.txt file of
 * the data directory is read at start; changes stay in memory while the server runs.
 */
public class InsurerStore
{
	private final List<Record> records = new ArrayList<>();

	void load(File dir) throws IOException
	{
		File[] files = dir.listFiles((d, name) -> name.endsWith(".txt"));
		if (files == null)
			throw new IOException("no data directory " + dir);
		Arrays.sort(files);
		for (File file : files)
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
				if (!line.trim().isEmpty() && !line.startsWith("#"))
					records.add(parse(line.trim()));
	}

	private static Record parse(String line)
	{
		String[] parts = line.split("\\|");
		Record record = new Record(parts[0]);
		for (int i = 1; i < parts.length; i++)
		{
			int eq = parts[i].indexOf('=');
			record.fields.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
		}
		return record;
	}

	/** Every record of the kind whose fields have the given values (pairs field, value; none: all of the kind). */
	public synchronized List<Record> where(String kind, String... fieldValues)
	{
		List<Record> found = new ArrayList<>();
		for (Record r : records)
			if (r.kind.equals(kind) && r.matches(fieldValues))
				found.add(r);
		return found;
	}

	/** The first match of where(...), or null. */
	public synchronized Record find(String kind, String... fieldValues)
	{
		List<Record> found = where(kind, fieldValues);
		return found.isEmpty() ? null : found.get(0);
	}

	/** A new record with the given pairs field, value. */
	public synchronized Record add(String kind, String... fieldValues)
	{
		Record r = new Record(kind);
		for (int i = 0; i < fieldValues.length; i += 2)
			r.set(fieldValues[i], fieldValues[i + 1]);
		records.add(r);
		return r;
	}

	public synchronized void remove(Record r)
	{
		records.remove(r);
	}

	public static class Record
	{
		public final String kind;
		final Map<String, String> fields = new LinkedHashMap<>();

		Record(String kind)
		{
			this.kind = kind;
		}

		/** The field's value, or null. */
		public synchronized String get(String field)
		{
			return fields.get(field);
		}

		/** Sets the field (no '|' or line break in values; null is kept as ""). */
		public synchronized Record set(String field, String value)
		{
			fields.put(field, value == null ? "" : value.replace('|', '/').replace('\n', ' '));
			return this;
		}

		synchronized boolean matches(String... fieldValues)
		{
			for (int i = 0; i < fieldValues.length; i += 2)
				if (fieldValues[i + 1] == null || !fieldValues[i + 1].equals(fields.get(fieldValues[i])))
					return false;
			return true;
		}

		@Override
		public synchronized String toString()
		{
			StringBuilder line = new StringBuilder(kind);
			for (Map.Entry<String, String> f : fields.entrySet())
				line.append('|').append(f.getKey()).append('=').append(f.getValue());
			return line.toString();
		}
	}
}
