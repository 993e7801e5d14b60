package data;

import com.app.ringtone.ringtonedog.R;

/**
 * Album covers, one per entry of assets/summary.json and in its order.
 */
public final class AlbumCatalog {

    public static final int[] albums = {R.drawable.album_dogs, R.drawable.album_puppies};
}
