/*
 * Shared date patterns: the db forms match the text kept in preferences, such as the last login
 * time that Settings writes and parses back, and the other forms put the day first, all using the
 * device's default locale.
 */
package ar.com.mitero.sinergiass.botado.helpers;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormater {

    public static final SimpleDateFormat dbFullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat dbShortFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat fullFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat shortFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

}
