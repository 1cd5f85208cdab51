// Stand-in for Minecraft's GsonHelper: only what slashblade_sendims calls (not the real class).
package net.minecraft.util;

import java.io.Reader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class GsonHelper {
    /** parse: a JSON object, or JsonParseException for anything else. */
    public static JsonObject m_13859_(Reader reader) {
        // Parses leniently, unlike Minecraft's parse(Reader), which reads in Gson's strict mode.
        JsonElement element = JsonParser.parseReader(reader);
        if (!element.isJsonObject()) throw new JsonParseException("Expected a JSON object, got " + element);
        return element.getAsJsonObject();
    }
}
