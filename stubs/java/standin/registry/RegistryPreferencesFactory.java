/*
 * Windows registry stand-in: the preferences factory that gives RegistryPreferences as the system
 * root (HKEY_LOCAL_MACHINE) and user root (HKEY_CURRENT_USER), as the Windows JDK's factory does.
 * Chosen with -Djava.util.prefs.PreferencesFactory=standin.registry.RegistryPreferencesFactory;
 * the keys live in the file named by -Dstandin.registry.file.
 */
package standin.registry;

import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

public class RegistryPreferencesFactory implements PreferencesFactory {
	private static final Preferences SYSTEM = new RegistryPreferences(RegistryPreferences.HKEY_LOCAL_MACHINE);
	private static final Preferences USER = new RegistryPreferences(RegistryPreferences.HKEY_CURRENT_USER);

	@Override
	public Preferences systemRoot() {
		return SYSTEM;
	}

	@Override
	public Preferences userRoot() {
		return USER;
	}
}
