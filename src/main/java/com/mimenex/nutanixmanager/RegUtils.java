/*
 * Reads and writes Windows registry keys under HKEY_LOCAL_MACHINE by calling, through reflection,
 * registry methods declared on the runtime class of Preferences.systemRoot(). It also offers JAXB
 * conversion to and from strings, streams and files, and stack-trace formatting. A static block
 * resolves the seven Method handles once, and each instance method invokes one of them, so
 * instances hold no state of their own. Callers get an int handle from openKey, openKeyToRead or
 * createKey, use it with getValue, setValue, deleteValue or deleteKey, then release it with
 * closeKey. Names and values cross into those calls as NUL-terminated byte arrays.
 */
package com.mimenex.nutanixmanager;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBException;

import org.apache.log4j.Logger;

public class RegUtils
{

    /**
     * The registry methods are looked up on this object's runtime class, and most invocations pass
     * it as the receiver.
     */
    private static final Preferences systemRoot = Preferences.systemRoot();

    /*
     * Registry Key
     */
    public static final String REGISTRY_ROOTKEY = "SOFTWARE\\Mimenex\\Unified Data Protection\\Engine"; //$NON-NLS-1$
    public static final String REGISTRY_INSTALLPATH = "SOFTWARE\\Mimenex\\Unified Data Protection\\Engine\\InstallPath"; //$NON-NLS-1$
    public static final String REGISTRY_AFBACKUPDLL = "SOFTWARE\\Mimenex\\Unified Data Protection\\Engine\\AFBackupDll\\";

    /*
     * Registry Handler
     */
    public static final int HKEY_LOCAL_MACHINE = 0x80000002;

    /**
     * The access mask passed by openKey; openKeyToRead passes KEY_READ instead.
     */
    public static final int KEY_ALL_ACCESS = 983103;
    private static final int KEY_READ = 0x20019;

    /*
     * Registry Errorcode
     */
    public static final int REG_SUCCESS = 0;
    public static final int REG_NOTFOUND = 2;
    public static final int REG_ACCESSDENIED = 5;

    /**
     * Set once by the static block and shared by all instances; a failed lookup leaves this field
     * and every later one null.
     */
    private static Method windowsRegOpenKey = null;
    private static Method windowsRegCloseKey = null;
    private static Method windowsRegQueryValueEx = null;
    private static Method windowsRegCreateKeyEx = null;
    private static Method windowsRegSetValueEx = null;
    private static Method windowsRegDeleteKey = null;
    private static Method windowsRegDeleteValue = null;

    public static final String SNAPSHOT_XML_FILE = "VMSnapshotsModel.xml";

    public static final int MAX_VMWARE_SNAPSHOT = 30;

    /**
     * This must stay declared above the static block: static initializers run in textual order,
     * and the block's catch clauses log through this field.
     */
    private static Logger log = Logger.getLogger(RegUtils.class);

    static {
        // getDeclaredMethod matches exact parameter types, so each Class array must agree with the
        // target's signature of int handles and byte-array names; setAccessible lets the later
        // invoke calls reach the targets even if they are not public.
        try {
            Class<?> systemClass = systemRoot.getClass();

            windowsRegOpenKey = systemClass.getDeclaredMethod("WindowsRegOpenKey", new Class[] //$NON-NLS-1$
            {
                    int.class, byte[].class, int.class
            });

            windowsRegOpenKey.setAccessible(true);

            windowsRegCloseKey = systemClass.getDeclaredMethod("WindowsRegCloseKey", new Class[] //$NON-NLS-1$
            {
                    int.class
            });
            windowsRegCloseKey.setAccessible(true);

            windowsRegQueryValueEx = systemClass.getDeclaredMethod("WindowsRegQueryValueEx", new Class[] //$NON-NLS-1$
            {
                    int.class, byte[].class
            });
            windowsRegQueryValueEx.setAccessible(true);

            windowsRegCreateKeyEx = systemClass.getDeclaredMethod("WindowsRegCreateKeyEx", new Class[] //$NON-NLS-1$
            {
                    int.class, byte[].class
            });

            windowsRegCreateKeyEx.setAccessible(true);

            windowsRegSetValueEx = systemClass.getDeclaredMethod("WindowsRegSetValueEx", new Class[] //$NON-NLS-1$
            {
                    int.class, byte[].class, byte[].class
            });

            windowsRegSetValueEx.setAccessible(true);

            windowsRegDeleteKey = systemClass.getDeclaredMethod("WindowsRegDeleteKey", new Class[] //$NON-NLS-1$
            {
                    int.class, byte[].class
            });

            windowsRegDeleteKey.setAccessible(true);

            windowsRegDeleteValue = systemClass.getDeclaredMethod("WindowsRegDeleteValue", new Class[] //$NON-NLS-1$
            {
                    int.class, byte[].class
            });

            windowsRegDeleteValue.setAccessible(true);

        } catch (SecurityException e) {
            // Lookup errors are only logged, so class loading still succeeds; a later invoke on a
            // null Method then throws NullPointerException.
            log.error(e.getMessage() == null ? e : e.getMessage());
        } catch (NoSuchMethodException e) {
            log.error(e.getMessage() == null ? e : e.getMessage());
        }
    }

    public int openKey(String key) throws Exception
    {

        int[] result = null;

        // Returns element 0 of the int array from the reflected call; createKey, by contrast, also
        // checks element 1 before using element 0.
        result = (int[]) windowsRegOpenKey.invoke(systemRoot, new Object[]
        { new Integer(HKEY_LOCAL_MACHINE), stringToByteArray(key), new Integer(KEY_ALL_ACCESS)

        });

        return result[0];
    }

    public int openKeyToRead(String key) throws Exception
    {

        int[] result = null;

        result = (int[]) windowsRegOpenKey
                .invoke(systemRoot, new Object[]
                {
                        new Integer(HKEY_LOCAL_MACHINE), stringToByteArray(key), new Integer(KEY_READ)

                });

        return result[0];
    }

    public int createKey(String keyName) throws Exception
    {
        int[] result = null;

        // Passes null as the receiver, which Method.invoke ignores only when the target method is
        // static.
        result = (int[]) windowsRegCreateKeyEx.invoke(null, new Object[]
        { new Integer(HKEY_LOCAL_MACHINE), stringToByteArray(keyName)

        });

        // Succeeds only when element 1 equals REG_SUCCESS and element 0, the handle, is nonzero;
        // any other result throws.
        if (result[1] == 0 && result[0] != 0) {
            return result[0];
        } else {
            throw new Exception("Find create specified Key");
        }
    }

    public String getValue(int handle, String key) throws Exception
    {

        byte[] result = null;

        result = (byte[]) windowsRegQueryValueEx.invoke(systemRoot, new Object[]
        { new Integer(handle), stringToByteArray(key)

        });

        // A null array from the call is returned as null rather than as an empty string.
        if (result == null) {
            return null;
        }
        // Decodes with the platform default charset; trim strips every leading and trailing char
        // at or below a space, which also removes a trailing NUL terminator.
        return new String(result).trim();
    }

    public void deleteKey(int handle, String key) throws IllegalArgumentException, IllegalAccessException,
            InvocationTargetException
    {

        windowsRegDeleteKey.invoke(systemRoot, new Object[]
        { new Integer(handle), stringToByteArray(key)

        });
    }

    public void setValue(int handle, String name, String value) throws IllegalArgumentException, IllegalAccessException,
            InvocationTargetException
    {

        windowsRegSetValueEx.invoke(systemRoot, new Object[]
        { new Integer(handle), stringToByteArray(name), stringToByteArray(value)

        });
    }

    public void deleteValue(int handle, String name) throws IllegalArgumentException, IllegalAccessException,
            InvocationTargetException
    {

        windowsRegDeleteValue.invoke(systemRoot, new Object[]
        { new Integer(handle), stringToByteArray(name)

        });
    }

    public void closeKey(int handle) throws Exception
    {
        windowsRegCloseKey.invoke(systemRoot, new Object[]
        { new Integer(handle)

        });
    }

    private byte[] stringToByteArray(String str)
    {
        // Builds one byte per char plus a final 0. Each cast keeps only the char's low 8 bits, so
        // only chars up to U+00FF pass unchanged. Example: "Engine" gives 7 bytes, the last being
        // 0. A null argument throws NullPointerException.
        byte[] result = new byte[str.length() + 1];

        for (int i = 0; i < str.length(); i++) {
            result[i] = (byte) str.charAt(i);
        }

        result[str.length()] = 0;
        return result;
    }

    public static <T> T unmarshal(String source, Class<T> type) throws JAXBException
    {
        // Null, empty or whitespace-only text yields null without calling JAXB.
        if (source == null || source.equals("") || source.trim().equals("")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        {
            return null;
        }
        return JAXB.unmarshal(new StringReader(source), type);
    }

    public static <T> T unmarshal(InputStream source, Class<T> type) throws JAXBException
    {
        // A null stream yields null without calling JAXB.
        if (source == null) {
            return null;
        }
        return JAXB.unmarshal(source, type);
    }

    public static <T> T unmarshal(File source, Class<T> type) throws JAXBException
    {
        // Unlike the String and stream overloads, this makes no null check; the File goes straight
        // to JAXB.
        return JAXB.unmarshal(source, type);
    }

    public static String marshal(Object script) throws JAXBException
    {
        if (script == null) {
            return null;
        }
        // JAXB.marshal writes the XML into this in-memory buffer, whose text is returned; a null
        // script returns null.
        StringWriter buffer = new StringWriter();
        JAXB.marshal(script, buffer);
        return buffer.toString();
    }

    public static String getExceptionStackMessage(StackTraceElement[] errorElements)
    {
        // Null or an empty array gives an empty string.
        if (errorElements == null || errorElements.length == 0) {
            return "";
        }
        String message = "";
        String tmp = "";
        // Appends each element's toString followed by the line.separator property, including after
        // the last one; two frames on a system whose separator is \n give "frame1\nframe2\n".
        for (StackTraceElement element : errorElements) {
            tmp = element.toString();
            message += tmp + "" + System.getProperty("line.separator");
        }
        return message;
    }

}
