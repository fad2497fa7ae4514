/*
 * Process-wide HTTP fetcher reached through getInstance(). open() sends one request. If the server
 * answers 401 and a CredentialsCreator is set, it asks the creator for a username and password and
 * repeats the request with a Basic Authorization header. Any other status goes straight to
 * getInputStream, which throws IOException for error codes.
 */
package com.torbetia.alexandrov.opds.network;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches URLs over HTTP. A 401 answer is tried once more with Basic credentials from the
 * credentials creator.
 */
public class NetworkManager {
    private static final NetworkManager m_instance = new NetworkManager();

    private CredentialsCreator m_credentialsCreator;

    public static NetworkManager getInstance() {
        return m_instance;
    }

    public CredentialsCreator getCredentialsCreator() {
        return m_credentialsCreator;
    }

    public void setCredentialsCreator(CredentialsCreator creator) {
        m_credentialsCreator = creator;
    }

    public InputStream open(String uri) throws IOException {
        URL url = new URL(uri);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Read once into a local, so the null check and the later use see the same creator even if
        // another thread replaces it.
        CredentialsCreator creator = m_credentialsCreator;
        if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED && creator != null) {
            String challenge = String.valueOf(connection.getHeaderField("WWW-Authenticate"));
            Matcher realm = Pattern.compile("realm=\"([^\"]*)\"").matcher(challenge);
            // A missing header reads as "null" and gives a null realm. The scheme is the
            // challenge's first word, e.g. Basic. The username passed is the user part before "@"
            // in the URL, or null.
            creator.fillUsernamePassword(uri, realm.find() ? realm.group(1) : null, challenge.split(" ")[0],
                    url.getUserInfo());

            // The creator must have filled both fields by now: "reader" and "pw" give "reader:pw",
            // which is Base64-encoded below. NO_WRAP keeps the encoded value on one line, as a
            // header value needs.
            String credentials = creator.myUsername + ":" + creator.myPassword;
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization", "Basic "
                    + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
        // If the retried request is refused again, this throws.
        return connection.getInputStream();
    }

    public static abstract class CredentialsCreator {
        protected String myUsername;
        protected String myPassword;

        protected abstract void fillUsernamePassword(String uri, String realm, String authScheme, String username);
    }
}
