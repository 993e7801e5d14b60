/*
 * Shows the album catalog as a grid and opens MainActivity for a tapped album. The column count
 * depends on orientation and multi-window mode. onCreateView builds the view once and reuses it on
 * later calls unless the adapter exists but is empty. Column count and cell width live in public
 * static fields, so they hold the values from the most recent build. A tap records the position in
 * the RingtoneRegistry singleton and passes it again as the "wallposition" intent extra.
 */
package app.ringtone.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.app.ringtone.ringtonedog.MainActivity;
import com.app.ringtone.ringtonedog.MyApplication;
import com.app.ringtone.ringtonedog.R;

import adapters.AlbumsAdapter;
import data.AlbumCatalog;
import androidx.core.content.ContextCompat;

public class AlbumsFragment extends Fragment {

    /**
     * Rewritten on each fresh build: 2 in multi-window mode or portrait, 4 in landscape.
     */
    public static int columns;
    /**
     * Cell width in pixels: screen width divided by the column count, minus 5dp of spacing.
     */
    public static int itemWidth;

    public GridView albumsGrid;

    public View rootView = null;

    public AlbumsAdapter adapter;


    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The cached view is reused while the adapter is null or holds items. An empty adapter
        // forces a rebuild, which makes a new adapter from AlbumCatalog.albums.
        if (this.rootView!=null && (this.adapter == null || this.adapter.getCount() > 0))
            return this.rootView;
        this.rootView = inflater.inflate(
                R.layout.fragment_albums,
                container,
                false);

        albumsGrid = rootView.findViewById(R.id.gridView);
        final Resources resources = MyApplication.getInstance().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Taken from the application's display metrics, so this is the whole display width, not
        // the fragment's own width.
        float widthPx = metrics.widthPixels;
        // the screen size is computed but not used for the column count
        getPhoneHypotenuseSizeInInches();
        boolean  isLandscape =
                MyApplication.getInstance().getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE;
        boolean inMultiWindow = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // unwrap the context to reach the hosting activity
            Context context = getContext();
            // A fragment's context may be a wrapper around the activity, so getBaseContext is
            // followed until an Activity or a non-wrapper is reached.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (activity.isInMultiWindowMode()) {
                inMultiWindow = true;
            }
        }
        // Multi-window mode keeps 2 columns even in landscape.
        if (inMultiWindow){
            columns = 2;
        }
        else {
            columns = isLandscape ? 4 : 2;
        }
        float gridSpacingDp = 5;
        int gridSpacingPx = (int)(gridSpacingDp * metrics.density);
        // Example: a 1080px-wide portrait screen at density 3.0 gives 1080 / 2 = 540, minus
        // (int)(5 * 3.0) = 15, so 525px.
        itemWidth = (int)(widthPx / columns) - gridSpacingPx;
        albumsGrid.setNumColumns(columns);
        this.adapter = new AlbumsAdapter(getActivity(), AlbumCatalog.albums);
        albumsGrid.setAdapter(adapter);
        this.albumsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(final AdapterView<?> parent, View view, final int position, final long id) {
                // Stored in the singleton before the activity starts, so the position is readable
                // there as well as from the intent extra.
                RingtoneRegistry.getInstance().selectedPosition = position;
                Intent intent = new Intent(getActivity(),MainActivity.class);
                intent.putExtra("wallposition", position);

                Context hostContext = getContext();
                // getContext() is null once the fragment is detached; in that case an
                // IllegalStateException is thrown instead of starting the activity.
                if (hostContext != null) {
                    ContextCompat.startActivity(hostContext, intent, null);
                    getActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                    return;
                }
                else { throw new IllegalStateException("Fragment " + AlbumsFragment.this + " not attached to Activity"); }

            }
        });
        return rootView;
    }

    /**
     * Diagonal in inches: width and height in pixels are divided by their dpi and combined by
     * Pythagoras. Example: 3 by 4 inches gives 5.
     */
    private double getPhoneHypotenuseSizeInInches() {
        DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
        double x = dm.widthPixels/dm.xdpi;
        double y = dm.heightPixels/dm.ydpi;
        return Math.sqrt(x*x + y*y);
    }

}
