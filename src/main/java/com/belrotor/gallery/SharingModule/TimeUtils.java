/*
 * Formats millisecond durations as clock text, reads a media file's duration from its metadata,
 * and gives the current time of day as a string of digits.
 */
package com.belrotor.gallery.SharingModule;

import android.media.MediaMetadataRetriever;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtils {
    /**
     * Hours are kept whole, while minutes and seconds wrap into 0–59, and the hours field is
     * dropped when it is zero. Example: 3723000 ms gives 1 h, 62 % 60 = 2 min and 3723 % 60 = 3 s,
     * so "01:02:03", while 75000 ms gives "01:15".
     */
    public static String formatTime(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        if (hours == 0) {
            return String.format(Locale.US, "%02d:%02d",
                    minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d:%02d",
                hours, minutes, seconds);
    }

    /**
     * Always prints hours, so 75000 ms becomes "00:01:15". Hours above 99 print all their digits.
     */
    public static String formatTimeFull(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        return String.format(Locale.US,"%02d:%02d:%02d",
                hours, minutes, seconds);
    }
    /**
     * Returns the duration in milliseconds, or 0 when the source can't be opened, when the
     * duration key is missing (parseLong of null throws), or when the value is not positive.
     */
    public static long getDurationFile(String path) {
        long result = 0;
        MediaMetadataRetriever metaDataRetriever = new MediaMetadataRetriever();
        try {
            try {
                metaDataRetriever.setDataSource(path);

                String durationMillis = metaDataRetriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_DURATION);

                result = Long.parseLong(durationMillis);
            } finally {
                // Releasing in finally frees the retriever whether or not the read succeeds.
                metaDataRetriever.release();
            }
        } catch (Exception e) {
            // unreadable file or missing duration counts as zero length
            result = 0;
        }
        return (result > 0) ? result :  0;
    }
    /**
     * Formats local time in 24-hour HH:mm:ss and strips the colons, so 14:05:09 becomes "140509".
     */
    public static String getCurentTimeCompress() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        return sdf.format(Calendar.getInstance().getTime()).replaceAll(":","");
    }
}
