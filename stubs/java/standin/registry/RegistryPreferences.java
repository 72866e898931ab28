/*
 * Windows registry stand-in: the system preferences root on Windows, whose class declares the
 * native registry calls (WindowsRegOpenKey, WindowsRegQueryValueEx, ...) that RegUtils finds by
 * reflection. Here they are plain static methods over keys and string values kept in a small
 * .reg-like text file named by the system property standin.registry.file (in memory only when
 * the property is unset; a missing file is an empty registry):
 *
 *     [HKEY_LOCAL_MACHINE\SOFTWARE\Mimenex\Unified Data Protection\Engine\InstallPath]
 *     "Path"="/tmp/udp"
 *
 * Handles, results and error codes have the forms of the Windows JDK's calls (int[]{handle,
 * error} for open, int[]{handle, error, disposition} for create, zero-terminated bytes for
 * values; 0 success, 2 not found). The preferences tree itself is kept under
 * <root>\Software\JavaSoft\Prefs, as on Windows.
 */
package standin.registry;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.prefs.AbstractPreferences;

public class RegistryPreferences extends AbstractPreferences {
	static final int HKEY_CURRENT_USER = 0x80000001;
	static final int HKEY_LOCAL_MACHINE = 0x80000002;
	private static final int SUCCESS = 0, NOT_FOUND = 2, INVALID_HANDLE = 6;
	private static final Object LOCK = new Object();
	/** Key path (case-insensitive, as in the registry) to its values (name to data). */
	private static final Map<String, Map<String, String>> keys = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private static final Map<Integer, String> handles = new HashMap<>();
	private static int nextHandle = 0x100;

	private final String key;

	RegistryPreferences(int root) {
		super(null, "");
		key = rootName(root) + "\\Software\\JavaSoft\\Prefs";
	}

	private RegistryPreferences(RegistryPreferences parent, String name) {
		super(parent, name);
		key = parent.key + "\\" + name;
	}

	// ---- the calls RegUtils looks up ----

	static int[] WindowsRegOpenKey(int hKey, byte[] subKey, int securityMask) {
		synchronized (LOCK) {
			load();
			String path = path(hKey, subKey);
			if (path == null || !keys.containsKey(path)) {
				return new int[] { 0, path == null ? INVALID_HANDLE : NOT_FOUND };
			}
			return new int[] { open(path), SUCCESS };
		}
	}

	static int WindowsRegCloseKey(int hKey) {
		synchronized (LOCK) {
			return handles.remove(hKey) == null ? INVALID_HANDLE : SUCCESS;
		}
	}

	static byte[] WindowsRegQueryValueEx(int hKey, byte[] valueName) {
		synchronized (LOCK) {
			load();
			Map<String, String> values = keys.get(handles.get(hKey));
			String data = values == null ? null : values.get(text(valueName));
			return data == null ? null : (data + "\0").getBytes(StandardCharsets.ISO_8859_1);
		}
	}

	static int[] WindowsRegCreateKeyEx(int hKey, byte[] subKey) {
		synchronized (LOCK) {
			load();
			String path = path(hKey, subKey);
			if (path == null) {
				return new int[] { 0, INVALID_HANDLE, 0 };
			}
			boolean existed = keys.containsKey(path);
			values(path);
			save();
			return new int[] { open(path), SUCCESS, existed ? 2 : 1 };
		}
	}

	static int WindowsRegSetValueEx(int hKey, byte[] valueName, byte[] value) {
		synchronized (LOCK) {
			load();
			Map<String, String> values = keys.get(handles.get(hKey));
			if (values == null) {
				return INVALID_HANDLE;
			}
			values.put(text(valueName), text(value));
			save();
			return SUCCESS;
		}
	}

	static int WindowsRegDeleteKey(int hKey, byte[] subKey) {
		synchronized (LOCK) {
			load();
			String path = path(hKey, subKey);
			if (path == null || keys.remove(path) == null) {
				return NOT_FOUND;
			}
			keys.keySet().removeIf(k -> k.regionMatches(true, 0, path + "\\", 0, path.length() + 1));
			save();
			return SUCCESS;
		}
	}

	static int WindowsRegDeleteValue(int hKey, byte[] valueName) {
		synchronized (LOCK) {
			load();
			Map<String, String> values = keys.get(handles.get(hKey));
			if (values == null || values.remove(text(valueName)) == null) {
				return NOT_FOUND;
			}
			save();
			return SUCCESS;
		}
	}

	// ---- the preferences tree, over the same keys ----

	@Override
	protected void putSpi(String k, String value) {
		synchronized (LOCK) {
			load();
			values(key).put(k, value);
			save();
		}
	}

	@Override
	protected String getSpi(String k) {
		synchronized (LOCK) {
			load();
			Map<String, String> values = keys.get(key);
			return values == null ? null : values.get(k);
		}
	}

	@Override
	protected void removeSpi(String k) {
		synchronized (LOCK) {
			load();
			Map<String, String> values = keys.get(key);
			if (values != null && values.remove(k) != null) {
				save();
			}
		}
	}

	@Override
	protected void removeNodeSpi() {
		synchronized (LOCK) {
			load();
			keys.remove(key);
			save();
		}
	}

	@Override
	protected String[] keysSpi() {
		synchronized (LOCK) {
			load();
			Map<String, String> values = keys.get(key);
			return values == null ? new String[0] : values.keySet().toArray(new String[0]);
		}
	}

	@Override
	protected String[] childrenNamesSpi() {
		synchronized (LOCK) {
			load();
			List<String> names = new ArrayList<>();
			for (String k : keys.keySet()) {
				if (k.regionMatches(true, 0, key + "\\", 0, key.length() + 1) && k.indexOf('\\', key.length() + 1) < 0) {
					names.add(k.substring(key.length() + 1));
				}
			}
			return names.toArray(new String[0]);
		}
	}

	@Override
	protected AbstractPreferences childSpi(String name) {
		return new RegistryPreferences(this, name);
	}

	@Override
	protected void syncSpi() {
	}

	@Override
	protected void flushSpi() {
	}

	// ---- keys, handles and the file ----

	private static String rootName(int root) {
		return root == HKEY_LOCAL_MACHINE ? "HKEY_LOCAL_MACHINE" : root == HKEY_CURRENT_USER ? "HKEY_CURRENT_USER" : null;
	}

	/** The full key path of subKey under a root or an open handle; null for an unknown handle. */
	private static String path(int hKey, byte[] subKey) {
		String parent = rootName(hKey) != null ? rootName(hKey) : handles.get(hKey);
		String sub = text(subKey);
		return parent == null ? null : sub.isEmpty() ? parent : parent + "\\" + sub;
	}

	private static int open(String path) {
		handles.put(nextHandle, path);
		return nextHandle++;
	}

	/** A zero-terminated string in the low-8-bit form the calls take. */
	private static String text(byte[] b) {
		int n = 0;
		while (n < b.length && b[n] != 0) {
			n++;
		}
		return new String(b, 0, n, StandardCharsets.ISO_8859_1);
	}

	/** The values of a key, made with its parent keys (below the root) when missing. */
	private static Map<String, String> values(String path) {
		for (int i = path.indexOf('\\', path.indexOf('\\') + 1); i > 0; i = path.indexOf('\\', i + 1)) {
			keys.computeIfAbsent(path.substring(0, i), k -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
		}
		return keys.computeIfAbsent(path, k -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
	}

	private static File file() {
		String name = System.getProperty("standin.registry.file");
		return name == null || name.isEmpty() ? null : new File(name);
	}

	/** Reads the file again (it may be edited between calls); a missing file is an empty registry. */
	private static void load() {
		File f = file();
		if (f == null) {
			return;
		}
		keys.clear();
		if (!f.exists()) {
			return;
		}
		try {
			Map<String, String> values = null;
			for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]")) {
					values = values(line.substring(1, line.length() - 1));
				} else if (line.startsWith("\"") && values != null) {
					int[] at = { 0 };
					String name = unquote(line, at);
					values.put(name, unquote(line, new int[] { line.indexOf('"', at[0]) }));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("registry stand-in: cannot read " + f + ": " + e, e);
		}
	}

	private static void save() {
		File f = file();
		if (f == null) {
			return;
		}
		StringBuilder out = new StringBuilder("Windows Registry Editor Version 5.00\n");
		for (Map.Entry<String, Map<String, String>> k : keys.entrySet()) {
			out.append("\n[").append(k.getKey()).append("]\n");
			for (Map.Entry<String, String> v : k.getValue().entrySet()) {
				out.append(quote(v.getKey())).append('=').append(quote(v.getValue())).append('\n');
			}
		}
		try {
			Files.write(f.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("registry stand-in: cannot write " + f + ": " + e, e);
		}
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** The quoted string starting at at[0]; at[0] is left after its closing quote. */
	private static String unquote(String line, int[] at) {
		StringBuilder s = new StringBuilder();
		int i = at[0] + 1;
		for (; i < line.length() && line.charAt(i) != '"'; i++) {
			s.append(line.charAt(i) == '\\' && i + 1 < line.length() ? line.charAt(++i) : line.charAt(i));
		}
		at[0] = i + 1;
		return s.toString();
	}
}
