/*
 * Drives CategoryActivity through Robolectric and checks the album grid's column count in
 * portrait, landscape and split-screen. It also checks that back pops the grid fragment before
 * finishing, and how the launch action sets, keeps or clears the static pickerMode.
 */
package com.app.ringtone.ringtonedog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import app.ringtone.ui.RingtoneRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The album grid, its columns and CategoryActivity's launch actions. */
public class AlbumsTest extends AppTest {

    @Test
    public void iconTapOpensTheAlbumGridAndBackPopsItFirst() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.app_icon).performClick();
        // The intent that FirstActivity started on the icon tap is replayed to build the albums
        // screen.
        CategoryActivity albums = openAlbums(shadowOf(first).getNextStartedActivity());
        GridView grid = grid(albums);

        // Opening the screen has filled the shared registry with two items, the first named Dog
        // Barks, and the grid shows two covers in two columns.
        assertEquals("Dog Barks", RingtoneRegistry.getInstance().items.get(0).name);
        assertEquals(2, RingtoneRegistry.getInstance().items.size());
        assertEquals(2, grid.getChildCount());
        assertEquals(2, grid.getNumColumns());
        assertEquals(1, ((ViewGroup) albums.findViewById(R.id.album_banner_view)).getChildCount());

        // The first back removes the fragment from container_body and leaves the activity running;
        // the second back finishes it.
        albums.onBackPressed();
        idle();
        assertNull(albums.getSupportFragmentManager().findFragmentById(R.id.container_body));
        assertFalse(albums.isFinishing());
        albums.onBackPressed();
        assertTrue(albums.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsFourColumns() {
        assertEquals(4, grid(openAlbums(new Intent())).getNumColumns());
    }

    @Test
    @Config(qualifiers = "land")
    public void splitScreenShowsTwoColumns() {
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class).create();
        // Split-screen is switched on after create and before start, so even in landscape the grid
        // shows two columns rather than the four of the plain landscape case.
        shadowOf(controller.get()).setInMultiWindowMode(true);
        controller.start().resume().visible();
        assertEquals(2, grid(controller.get()).getNumColumns());
    }

    @Test
    public void pickerActionSetsPickerModeOtherActionsClearIt() {
        CategoryActivity picker = openAlbums(new Intent("android.intent.action.RINGTONE_PICKER"));
        assertTrue(CategoryActivity.pickerMode);
        assertFalse(picker.getSupportActionBar().isShowing());

        // A launch with no action leaves pickerMode as the picker launch set it, while ACTION_VIEW
        // clears it and brings the action bar back.
        openAlbums(new Intent());
        assertTrue(CategoryActivity.pickerMode);

        CategoryActivity other = openAlbums(new Intent(Intent.ACTION_VIEW));
        assertFalse(CategoryActivity.pickerMode);
        assertTrue(other.getSupportActionBar().isShowing());
    }
}
