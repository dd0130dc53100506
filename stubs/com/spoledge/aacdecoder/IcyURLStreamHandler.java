// Replacement for aacdecoder's handler of icy: addresses. Its connection asks the host for the path with
// "Icy-MetaData: 1" and accepts a SHOUTcast "ICY 200" status as well as "HTTP/1.x 200".
package com.spoledge.aacdecoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class IcyURLStreamHandler extends URLStreamHandler {

    @Override
    protected int getDefaultPort() {
        return 80;
    }

    @Override
    protected URLConnection openConnection(URL url) {
        return new IcyURLConnection(url);
    }

    static class IcyURLConnection extends URLConnection {

        private final Map<String, String> headers = new HashMap<>();
        private InputStream in;

        IcyURLConnection(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            if (connected) {
                return;
            }
            int port = url.getPort() < 0 ? url.getDefaultPort() : url.getPort();
            Socket socket = new Socket(url.getHost(), port);
            try {
                String path = url.getFile().isEmpty() ? "/" : url.getFile();
                String request = "GET " + path + " HTTP/1.0\r\nHost: " + url.getHost() + "\r\nIcy-MetaData: 1\r\n\r\n";
                socket.getOutputStream().write(request.getBytes(StandardCharsets.ISO_8859_1));
                in = new BufferedInputStream(socket.getInputStream());
                String status = readLine();
                if (!status.matches("(ICY|HTTP/1\\.\\d) 200( .*)?")) {
                    throw new IOException("Stream refused: " + status);
                }
                for (String line = readLine(); !line.isEmpty(); line = readLine()) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                    }
                }
            } catch (IOException e) {
                socket.close();
                throw e;
            }
            connected = true;
        }

        private String readLine() throws IOException {
            StringBuilder line = new StringBuilder();
            for (int c = in.read(); c != '\n'; c = in.read()) {
                if (c < 0) {
                    throw new IOException("Stream ended in its headers");
                }
                if (c != '\r') {
                    line.append((char) c);
                }
            }
            return line.toString();
        }

        @Override
        public String getHeaderField(String name) {
            return headers.get(name.toLowerCase());
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            return in;
        }
    }
}
