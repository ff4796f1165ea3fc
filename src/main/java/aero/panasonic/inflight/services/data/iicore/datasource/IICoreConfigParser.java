package aero.panasonic.inflight.services.data.iicore.datasource;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits an IICore config value that lists entries in braces, such as
 * {{"450","1"},{"451","2"}}, into its entries {"450","1"} and {"451","2"}.
 */
class IICoreConfigParser {

    /**
     * The outer braces are removed, then the value is cut at the commas that stand outside any
     * inner braces and quotes. Entries are trimmed and empty ones are dropped; a null value gives
     * an empty list.
     */
    static List<String> parseConfig(String config) {
        List<String> entries = new ArrayList<String>();
        if (config == null) {
            return entries;
        }

        String value = config.trim();
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }

        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '{') {
                depth++;
            } else if (!quoted && c == '}') {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                addEntry(entries, value.substring(start, i));
                start = i + 1;
            }
        }
        addEntry(entries, value.substring(start));

        return entries;
    }

    private static void addEntry(List<String> entries, String entry) {
        String trimmed = entry.trim();
        if (!trimmed.isEmpty()) {
            entries.add(trimmed);
        }
    }
}
