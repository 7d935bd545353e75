/*
 * Runs getprop in a child process to read an OS version property and grades it;
 * isVivoDarkModeSupported needs Android 6.0 or later and grade 1.
 */
package app.permission.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class VivoHelper {

    /**
     * Gives -1 for a null, blank or literal null property, 1 for a high enough version, else 0.
     * Traces: 3 gives 1, 2 gives 0, 2.5 gives 0 but 2.6 gives 1, 2.5.1 gives 1, 1.0.0 gives 0, and
     * a non-numeric part throws and is caught as 0.
     */
    public static int getVivoVersionCode() {
        String version = getSystemProperty("ro.vivo.os.version");
        if (!StringUtils.isNullString(version)) {
            try {
                String[] parts = version.split("\\.");
                if ((parts.length != 1 || Integer.valueOf(parts[0]) > 2)
                        && (parts.length != 2 || Integer.valueOf(parts[0]) >= 2
                        && (Integer.valueOf(parts[0]) != 2 || Integer.valueOf(parts[1]) > 5))) {
                    if (parts.length > 2) {
                        if (Integer.valueOf(parts[0]) < 2) {
                            return 0;
                        }
                        if (Integer.valueOf(parts[0]) == 2 && Integer.valueOf(parts[1]) < 5) {
                            return 0;
                        }
                    }
                    return 1;
                }
                return 0;
            } catch (Throwable t) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * Returns the first output line, possibly null or empty when unset, or null on IOException;
     * finally closes the reader and destroys the child process.
     */
    public static String getSystemProperty(String propName) {
        BufferedReader br = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + propName);
            br = new BufferedReader(new InputStreamReader(
                    process.getInputStream()), 4096);
            String value = br.readLine();
            br.close();
            return value;
        } catch (IOException e) {
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static boolean isVivoDarkModeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getVivoVersionCode() > 0;
    }


}
