/*
 * A lazily created, process-wide holder for the album position tapped in AlbumsFragment.
 * getInstance is synchronized, so concurrent first calls through it get one shared instance.
 */
package app.ringtone.ui;

import java.util.ArrayList;

public final class RingtoneRegistry {

    public static RingtoneRegistry instance;

    public ArrayList<RingtoneInfo> items;

    public int selectedPosition;

    public RingtoneRegistry() {
        new ArrayList<RingtoneInfo>();
        this.selectedPosition = 0;
    }

    public static synchronized RingtoneRegistry getInstance(){
        if (instance == null) {
            instance = new RingtoneRegistry();
        }
        return instance;
    }
}
