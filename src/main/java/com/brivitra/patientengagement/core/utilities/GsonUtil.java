/*
 * Builds Gson instances that read dates either in the /Date(ms±HHMM)/ form or as
 * yyyy-MM-dd'T'HH:mm:ssZ strings, and that write Date as /Date(ms)/. It also provides adapters for
 * colors and for maps sent as key/value lists. createGson registers one deserializer and one
 * serializer for Date, plus a deserializer for EpochDate. Both deserializers go through
 * parseDateNode and differ only in whether the zone offset embedded in the string is applied.
 * ColorJsonAdapter and ListToMapAdapter are not registered by createGson. ListToMapAdapter calls
 * createGson for each key and value, so those get the same date handling.
 */
package com.brivitra.patientengagement.core.utilities;

import android.graphics.Color;

import com.brivitra.patientengagement.core.model.EpochDate;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides a factory for creating Gson objects that will correctly process serialized types and in/outputted dates.
 */
public class GsonUtil {


    /**
     * Plain Date values ignore any embedded offset and keep the raw milliseconds.
     */
    private static Date parseDate(com.google.gson.JsonElement dateNode) {
        return parseDateNode(dateNode, false);

    }

    private static Date parseDateNode(com.google.gson.JsonElement dateNode, boolean adjustForLocalTimeZone) {
        String s = dateNode.getAsJsonPrimitive().getAsString();
        // Matches an optional backslash, then /Date(, a signed millisecond count (group 1), an
        // optional ±HHMM offset (group 4 holds the signed hours and group 5 the minutes), ), an
        // optional backslash and /. The optional backslashes accept the escaped \/Date(...)\/
        // form.
        Pattern pattern = Pattern.compile("\\\\?/Date\\((([+-])?\\d+)(([+-]\\d{2})(\\d{2}))?\\)\\\\?/");
        Matcher matcher = pattern.matcher(s);
        if (matcher.matches()) {
            //Parsing a /Date() string
            long msSinceEpoch = Long.valueOf(matcher.replaceAll("$1"));
            // Because the whole string matched, replaceAll with $n returns group n's text. A group
            // that did not take part yields an empty string, which the emptiness check below
            // catches.
            if (adjustForLocalTimeZone) {
                String tzHours = matcher.replaceAll("$4");
                String tzMinutes = matcher.replaceAll("$5");
                if (tzHours != null && tzMinutes != null && !tzHours.isEmpty() && !tzMinutes.isEmpty()) {
                    int hours = Integer.parseInt(tzHours);
                    int minutes = Integer.parseInt(tzMinutes);
                    // The sign is carried only by the hours, so the minutes take the same sign.
                    // For example, -0530 gives -5 h and -30 min, which is -19,800,000 ms.
                    if (hours < 0) {
                        minutes = minutes * -1;
                    }
                    long msOffset = ((hours * 60 * 60) + (minutes * 60)) * 1000;
                    Calendar myCalendar = Calendar.getInstance();
                    java.util.TimeZone zone = myCalendar.getTimeZone();
                    int offset = zone.getOffset(msSinceEpoch);
                    // Shifts by the embedded offset minus the device's offset at that instant. For
                    // example, /Date(0+0200)/ on a UTC device becomes 7,200,000 ms.
                    msSinceEpoch += (msOffset - offset);
                }
            }
            return new Date(msSinceEpoch);
        } else {
            //Parsing a date in format YYYY-MM-DDTHH:MM:SS[+/-HHMM]
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
            // The Z pattern expects a numeric zone such as +0200. A failed parse is rethrown as
            // Gson's JsonParseException.
            try {
                return format.parse(dateNode.getAsString());
            } catch (ParseException e) {
                throw new com.google.gson.JsonParseException(e);
            }
        }
    }


    /**
     * Returns a Gson that contains type adapters for Date and EpochDate objects.
     */
    public static com.google.gson.Gson createGson() {
        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
        //Custom date adapters
        gsonBuilder.registerTypeAdapter(Date.class, new GsonUtil.DateDeserializer());
        gsonBuilder.registerTypeAdapter(Date.class, new GsonUtil.DateSerializer());
        //EpochDate values are adjusted using the local time zone
        gsonBuilder.registerTypeAdapter(EpochDate.class, new GsonUtil.AdjustedLocalDateDeserializer());
        // Null fields are written as JSON null instead of being left out.
        gsonBuilder.serializeNulls();
        return gsonBuilder.create();
    }

    private static class DateDeserializer implements com.google.gson.JsonDeserializer<Date> {
        @Override
        public Date deserialize(com.google.gson.JsonElement jsonElement, Type type, com.google.gson.JsonDeserializationContext context) throws com.google.gson.JsonParseException {
            return parseDate(jsonElement);
        }
    }

    private static class DateSerializer implements com.google.gson.JsonSerializer<Date> {
        @Override
        public com.google.gson.JsonElement serialize(Date src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            // Writes only the milliseconds with no offset, which DateDeserializer reads back
            // unchanged.
            return new com.google.gson.JsonPrimitive(String.format("/Date(%s)/", src.getTime()));
        }
    }

    private static class AdjustedLocalDateDeserializer implements com.google.gson.JsonDeserializer<EpochDate> {
        @Override
        public EpochDate deserialize(com.google.gson.JsonElement jsonElement, Type type, com.google.gson.JsonDeserializationContext context) throws com.google.gson.JsonParseException {
            // EpochDate applies the embedded offset and rebases it to the device's time zone.
            return new EpochDate(parseDateNode(jsonElement, true));
        }
    }

    public static class ColorJsonAdapter implements com.google.gson.JsonDeserializer<Integer> {

        /**
         * Accepts only #RRGGBB or #AARRGGBB. For example, #336699 becomes 0xFF336699 with full
         * alpha forced. Any other length, or a missing #, throws IllegalArgumentException.
         */
        private static int parseHexColor(String input) {
            if (input.charAt(0) == '#') {

                // Non-hex digits make parseLong throw NumberFormatException, which is itself an
                // IllegalArgumentException.
                long color = Long.parseLong(input.substring(1), 16);
                if (input.length() == 7) {
                    // Set the alpha value
                    color |= 0x00000000ff000000;
                } else if (input.length() != 9) {
                    throw new IllegalArgumentException("Unknown color");
                }
                return (int)color;
            }

            throw new IllegalArgumentException("Unknown color");
        }

        /**
         * @throws IllegalArgumentException if the specified color is neither a color known to {@link Color#parseColor(String)}
         *                                  nor a valid {@link #parseHexColor(String) hex color}.
         */
        public static int parseColor(String input) {
            // Null, empty or whitespace-only input gives a transparent color.
            if (StringUtils.isBlankText(input)) {
                // Blank input gives a transparent color
                return Color.TRANSPARENT;
            }

            // Color.parseColor handles hex and named colors. Only when it throws does the stricter
            // manual hex parser run.
            try {
                return Color.parseColor(input);

            } catch (RuntimeException e) {
                // Fall back to parsing the hex value directly
                return parseHexColor(input);
            }
        }

        @Override
        public Integer deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) throws com.google.gson.JsonParseException {
            return parseColor(json.getAsString());
        }
    }

    /**
     * Turns a JSON array of {"Key": …, "Value": …} objects into a HashMap, and back again. A
     * subclass that overrides keyName or valueName changes the field names in both directions.
     */
    public static class ListToMapAdapter<K, V> implements com.google.gson.JsonDeserializer<Map<K, V>>, com.google.gson.JsonSerializer<Map<K, V>> {

        @SuppressWarnings("unchecked")
        @Override
        public Map<K, V> deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) throws com.google.gson.JsonParseException {
            // Input that is not an array deserializes to null. Elements that are not objects, or
            // that lack either field, are skipped.
            if (json instanceof com.google.gson.JsonArray) {
                Map<K, V> map = new HashMap<>();
                com.google.gson.JsonArray array = (com.google.gson.JsonArray) json;
                for (com.google.gson.JsonElement element : array) {
                    if (element instanceof com.google.gson.JsonObject) {
                        com.google.gson.JsonObject obj = (com.google.gson.JsonObject) element;
                        com.google.gson.JsonElement key = obj.get(keyName());
                        com.google.gson.JsonElement value = obj.get(valueName());
                        if (key != null && value != null) {
                            // typeOfT must be a parameterized Map type. Its first argument types
                            // the keys and its second types the values.
                            Type[] mapValueTypes = ((ParameterizedType)typeOfT).getActualTypeArguments();
                            // Each key and value is decoded with a fresh createGson, so dates
                            // nested inside them use the custom date formats.
                            K mapKey = (K)createGson().fromJson(key, mapValueTypes[0]);
                            V mapValue = (V)createGson().fromJson(value, mapValueTypes[1]);
                            // For duplicate keys, the later element replaces the earlier one.
                            map.put(mapKey, mapValue);
                        }

                    }
                }
                return map;
            }
            return null;
        }

        @Override
        public com.google.gson.JsonElement serialize(Map<K, V> src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            com.google.gson.JsonArray jsonArr = new com.google.gson.JsonArray();
            // A null map serializes as an empty array.
            if (src != null) {
                for (K key : src.keySet()) {
                    V value = src.get(key);
                    com.google.gson.JsonObject pair = new com.google.gson.JsonObject();
                    pair.add(keyName(), createGson().toJsonTree(key));
                    pair.add(valueName(), createGson().toJsonTree(value));
                    jsonArr.add(pair);
                }
            }
            return jsonArr;
        }

        public String keyName() {
            return "Key";
        }

        public String valueName() {
            return "Value";
        }
    }
}
