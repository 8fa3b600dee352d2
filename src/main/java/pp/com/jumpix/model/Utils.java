/*
 * Formats millisecond durations as zero-padded clock strings and converts minutes to milliseconds,
 * sharing one lazily created two-digit DecimalFormat.
 */
package pp.com.jumpix.model;

import java.text.DecimalFormat;

public class Utils {
    private static DecimalFormat format;

    public static String getTime(double time) {
        int seconds = (int) (time / 1000);
        // formats as mm:ss
        int sec = (seconds % 60);
        // Minutes are not wrapped at 60, so 3,725,000 ms gives 62:05.
        int min = (int) (time / 1000 / 60.0D);
        if (format == null) {
            format = new DecimalFormat("00");
        }
        return format.format(min) + ":" + format.format(sec);
    }

    public static String getTime2(double time) {
        int seconds = (int) (time / 1000);
        // formats as hh:mm:ss
        int sec = (seconds % 60);
        int minRem = (int) ((time / 1000 / 60.0D) % 60);
        // The same 3,725,000 ms gives 01:02:05 here.
        int hours = (int) (time / 1000 / 60.0D) / 60;
        if (format == null) {
            format = new DecimalFormat("00");
        }
        return format.format(hours) + ":" + format.format(minRem) + ":" + format.format(sec);
    }

    public static String getTime(int milliseconds) {
        int seconds = milliseconds / 1000;
        // formats as mm:ss
        int sec = (seconds % 60);
        int min = seconds / 60;
        if (format == null) {
            format = new DecimalFormat("00");
        }
        return format.format(min) + ":" + format.format(sec);
    }


    /**
     * Keeps at most two decimals and drops trailing zeros, so 2.0 gives 2 and 3.5 gives 3.5.
     */
    public static String format(double number) {
        return new DecimalFormat("#.##").format(number);
    }


    /**
     * Truncates toward zero, so 1.5 minutes gives 90000.
     */
    public static int minToMilliseconds(float minutes) {
        return (int) (minutes * 60 * 1000);
    }

}
