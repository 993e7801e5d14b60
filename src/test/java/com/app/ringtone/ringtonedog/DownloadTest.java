/*
 * Runs a local HTTP server at the host and port of tones_url and opens the second album. It then
 * checks that the missing tones are fetched, that the one the server refuses is not, that the
 * temporary directory ends empty, and that each fetched tone's row is redrawn.
 */
package com.app.ringtone.ringtonedog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** Missing tones are fetched from the tone server at tones_url, and their rows redrawn. */
public class DownloadTest extends AppTest {

    /**
     * The body served for every file the server does not refuse.
     */
    private static final byte[] MP3 = {'I', 'D', '3', 4, 0};

    @Test
    public void missingTonesDownloadAndTheirRowsRedraw() throws Exception {
        URI url = URI.create(app.getString(R.string.tones_url));
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        CountDownLatch listening = new CountDownLatch(1);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/", exchange -> {
            try {
                // Each request waits here until the data observer is registered, so no finished
                // download can be broadcast before redraws are recorded.
                listening.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Only puppy_03.mp3 gets a 404 with no body, so its download fails and its temp file
            // is deleted.
            boolean missing = exchange.getRequestURI().getPath().equals("/puppy_03.mp3");
            exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : MP3.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!missing) out.write(MP3);
            }
            requests.incrementAndGet();
        });
        server.start();
        try {
            MainActivity main = openAlbum(new Intent(), 1);
            Set<Integer> redrawn = new TreeSet<>();
            main.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    redrawn.add(start);
                }
            });
            listening.countDown();
            long end = System.currentTimeMillis() + 10000;
            // Polls for up to ten seconds until eight requests are answered and seven files sit in
            // tonesDir, one per successful download.
            while ((requests.get() < 8 || app.tonesDir.listFiles(File::isFile).length < 7)
                    && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // Runs the main looper so that the broadcasts posted by the download threads are
            // delivered.
            idle();

            assertArrayEquals(MP3, Files.readAllBytes(main.tones.get(0).getFile().toPath()));
            assertFalse(main.tones.get(3).isDownloaded());
            assertEquals(0, app.tempDir.list().length);
            // Row 3, the refused tone, is the only one of the eight rows not redrawn.
            assertEquals(Set.of(0, 1, 2, 4, 5, 6, 7), redrawn);
        } finally {
            server.stop(0);
        }
    }
}
