/*
 * Keeps the app's date patterns and turns them into formatters, building a new DateTimeFormatter
 * on each call. Also formats, parses and converts dates and times.
 */
package br.com.galrarex.api.util;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class DateUtils {

    public static final String FORMATO_DATA_BR_1 = "dd/MM/yyyy";
    /**
     * With three y letters, DateTimeFormatter still prints the full year padded to at least three
     * digits, so four-digit years come out as with yyyy.
     */
    public static final String FORMATO_DATA_US_1 = "yyy/MM/dd";

    public static final String FORMATO_DATA_BR_2 = "dd-MM-yyyy";

    public static final String FORMATO_DATA_HORA_BR_1 = "dd/MM/yyyy HH:mm:ss";
    public static final String FORMATO_DATA_HORA_BR_2 = "dd-MM-yyyy HH:mm:ss";

    /**
     * Has no slashes or colons, so the text can go inside file names.
     */
    public static final String FORMATO_DATA_HORA_BR_ARQUIVO = "ddMMyyyy-HHmmss";

    // Formatar

    public static DateTimeFormatter getDateFormatterUS1() {
        return DateTimeFormatter.ofPattern(FORMATO_DATA_US_1);
    }

    public static DateTimeFormatter getDateFormatterBR1() {
        return DateTimeFormatter.ofPattern(FORMATO_DATA_BR_1);
    }

    public static DateTimeFormatter getDateFormatterBR2() {
        return DateTimeFormatter.ofPattern(FORMATO_DATA_BR_2);
    }

    public static DateTimeFormatter getDateTimeFormatterBR1() {
        return DateTimeFormatter.ofPattern(FORMATO_DATA_HORA_BR_1);
    }

    public static DateTimeFormatter getDateTimeFormatterBR2() {
        return DateTimeFormatter.ofPattern(FORMATO_DATA_HORA_BR_2);
    }

    public static DateTimeFormatter getDateTimeFormatterFile() {
        return DateTimeFormatter.ofPattern(FORMATO_DATA_HORA_BR_ARQUIVO);
    }

    // Convertar

    public static String toDateFormatterUS1(LocalDate localDate) {
        // The formatting helpers call the method on their argument directly, so null input throws
        // NullPointerException.
        return localDate.format(getDateFormatterUS1());
    }

    public static String toDateFormatterBR1(LocalDate localDate) {
        return localDate.format(getDateFormatterBR1());
    }

    public static String toDateFormatterBR2(LocalDate localDate) {
        return localDate.format(getDateFormatterBR2());
    }

    public static String toDateTimeFormatterBR1(LocalDateTime localDateTime) {
        return localDateTime.format(getDateTimeFormatterBR1());
    }

    public static String toDateTimeFormatterBR2(LocalDateTime localDateTime) {
        return localDateTime.format(getDateTimeFormatterBR2());
    }

    public static Date toDate(LocalDateTime localDateTime) {
        // Uses the JVM's default zone, so the same LocalDateTime yields different instants on
        // machines set to different zones.
        return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    public static Long toMiliFromMinute(Long minute) {
        // 5 minutes gives 300000 ms. A null argument throws on unboxing.
        return minute * 60000L;
    }

    public static LocalDate parseLocalDate(String data, String formato) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(formato);
        // Throws DateTimeParseException when the text does not match the given pattern.
        return LocalDate.parse(data, formatter);
    }
}
