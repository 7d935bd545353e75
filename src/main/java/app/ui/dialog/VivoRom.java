/*
 * Reads a vendor OS version through the getprop command; isVivoSupported needs API 23 or later and
 * a level above 0 from getVivoVersionLevel.
 */
package app.ui.dialog;

import app.util2.StringUtils;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class VivoRom {
    /**
     * Returns -1 when the property is missing, blank or the text null; 0 for versions up to 2.5 or
     * unparsable text; 1 otherwise. For example, "2" and "2.5" give 0, "2.6" and "3" give 1,
     * "2.4.1" gives 0 and "2.5.1" gives 1.
     */
    public static int getVivoVersionLevel() {
        String vivoVersion = getSystemProperty("ro.vivo.os.version");
        if (!StringUtils.isNullString(vivoVersion)) {
            try {
                String[] versionStr = vivoVersion.split("\\.");
                if (versionStr.length == 1
                        && Integer.valueOf(versionStr[0]).intValue() <= 2
                        || (versionStr.length == 2 && (Integer
                        .valueOf(versionStr[0]).intValue() < 2 || (Integer
                        .valueOf(versionStr[0]).intValue() == 2 && Integer
                        .valueOf(versionStr[1]).intValue() <= 5)))) {
                    return 0;
                }
                if (versionStr.length > 2) {
                    if (Integer.valueOf(versionStr[0]).intValue() < 2) {
                        return 0;
                    }
                    if ((Integer.valueOf(versionStr[0]).intValue() == 2)
                            && (Integer.valueOf(versionStr[1]).intValue() < 5)) {
                        return 0;
                    }
                }
                return 1;
            } catch (Throwable e) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * Returns the first output line, or null if the command fails or prints nothing; on every path
     * the finally block closes the reader again and destroys the process.
     */
    public static String getSystemProperty(String property) {
        Process p = null;
        BufferedReader br = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + property);
            br = new BufferedReader(new InputStreamReader(p.getInputStream()), 4096);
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
            if (p != null) {
                p.destroy();
            }
        }
    }

    public static boolean isVivoSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getVivoVersionLevel() > 0;
    }
}
