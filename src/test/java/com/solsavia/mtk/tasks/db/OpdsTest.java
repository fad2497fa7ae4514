/*
 * Tests OPDS book and fanfic downloads against a local HTTP server that serves files from
 * stubs/opds, optionally behind Basic authentication, then checks the rows stored in the book
 * database.
 */
package com.solsavia.mtk.tasks.db;

import static com.torbetia.alexandrov.library.tasks.data.DataTaskData.TaskType.*;
import static org.junit.Assert.assertEquals;

import com.solsavia.mtk.R;
import com.solsavia.mtk.content.AppTestCase;
import com.sun.net.httpserver.HttpServer;
import com.torbetia.alexandrov.library.db.BookInfoDbHelper;
import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.torbetia.alexandrov.library.model.data.BookInfoArray;

import org.junit.After;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

public class OpdsTest extends AppTestCase {
    private HttpServer m_server;

    /** Serves stubs/opds; with a password, only to Basic credentials. */
    private void serve(String password) throws Exception {
        // The exact header value expected for user reader; it is unused when the password is null.
        String credentials = "Basic " + Base64.getEncoder().encodeToString(("reader:" + password).getBytes());
        m_server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        m_server.createContext("/", exchange -> {
            // A request without that exact header gets 401 with a Basic challenge for realm opds,
            // which triggers NetworkManager's retry with credentials.
            if (password != null && !credentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"opds\"");
                // A length of -1 sends no response body.
                exchange.sendResponseHeaders(401, -1);
            } else {
                // The request path maps to a file under stubs/opds relative to the working
                // directory.
                byte[] feed = Files.readAllBytes(Paths.get("stubs/opds", exchange.getRequestURI().getPath()));
                exchange.sendResponseHeaders(200, feed.length);
                exchange.getResponseBody().write(feed);
            }
            exchange.close();
        });
        m_server.start();
    }

    @After
    public void stopServer() {
        // Frees the fixed port 8765 so that the next test can bind it again.
        m_server.stop(0);
    }

    /**
     * Joins the fields with "|"; a null field appears as "null", as the fanfic's cycle does.
     */
    private static String describe(BookInfo b) {
        return String.join("|", b.index + "", b.title, b.cycle, b.cycleNumber + "", b.authors, b.description,
                b.urlText, b.urlCover, b.flags + "");
    }

    @Test
    public void booksAndFanficsComeFromTheirSubCatalogs() throws Exception {
        serve(null);
        // Both downloads run in one service. The third stored book and the first fanfic are
        // checked, and their expected URLs keep the reader@ user part.
        runService(intent(DownloadBooks), intent(DownloadFanfics));

        BookInfoArray books = new BookInfoDbHelper().getAllBooks();
        assertEquals(3, books.size());
        assertEquals("14|Night Road|Roads|3|Ada Writer|Lost in the dark.|http://reader@localhost:8765/download/14/fb2"
                + "|http://reader@localhost:8765/cover/14/|0", describe(books.get(2)));
        assertEquals("21|Road Again|null|0|Fan Writer|The road, once more.|http://reader@localhost:8765/download/21/fb2"
                + "|http://reader@localhost:8765/cover/21/|1", describe(new BookInfoDbHelper().getAllFanfics().get(0)));
    }

    @Test
    public void aFeedBehindBasicAuthenticationIsRead() throws Exception {
        // The server accepts only the password from the app's string resource, so three books are
        // stored only if the app sends matching credentials.
        serve(m_app.getString(R.string.opds_password));
        runService(intent(DownloadBooks));
        assertEquals(3, new BookInfoDbHelper().getAllBooks().size());
    }
}
