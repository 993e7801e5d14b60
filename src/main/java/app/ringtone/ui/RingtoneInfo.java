/*
 * Builds a name and code pair from one JSON tone object. A missing or mistyped key is caught and
 * printed; the fields not yet reached at that point stay null.
 */
package app.ringtone.ui;

import org.json.JSONException;
import org.json.JSONObject;

public final class RingtoneInfo {

    public String name;

    public String code;

    public RingtoneInfo(JSONObject jsonTone) {
        try {
            jsonTone.getInt("id");
            this.name = jsonTone.getString("name");
            this.code = jsonTone.getString("code");
            jsonTone.getDouble("price");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
