/*
 * Fills a grid with one square, centre-cropped ImageView per drawable resource id in the given
 * array, in array order. Each cell's side is read from the static AlbumsFragment.itemWidth on
 * every bind, and getItem hands back the resource id itself.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.ringtone.ui.AlbumsFragment;

/**
 * Album grid cells: one square cover per album, AlbumsFragment.itemWidth wide.
 */
public final class AlbumsAdapter extends BaseAdapter {

    private final Activity activity;
    private final int[] albums;

    public AlbumsAdapter(Activity activity, int[] albums) {
        this.activity = activity;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.length;
    }

    @Override
    public Object getItem(int position) {
        return albums[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView; anything else is replaced by a
        // new one built on the activity.
        ImageView cover = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        cover.setLayoutParams(new AbsListView.LayoutParams(AlbumsFragment.itemWidth, AlbumsFragment.itemWidth));
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setImageResource(albums[position]);
        return cover;
    }
}
