/*
 * stop needs the server that start creates; every request's form lands in forms, but received
 * gains JSON only when data decrypts, so a 400 grows forms alone.
 */
package dataserver;

import com.ilongyuan.encryption.EncryptionTool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.weltazo.constant.Constant;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement of the data server behind SendDataPool's URL (the real one can't be had): HTTPS on
 * 127.0.0.1:443 with the self-signed key in stubs/dataserver.p12 (stubs/hosts points the URL's
 * host here). It keeps each upload's form fields, decrypts its data with EncryptionTool's key, undoes
 * the form encoding, keeps the JSON and answers 200, or 400 when data does not decrypt.
 */
public class DataServer {
    private static final char[] PASSWORD = "dataserver".toCharArray();
    public final List<String> received = new CopyOnWriteArrayList<String>();
    public final List<Map<String, String>> forms = new CopyOnWriteArrayList<Map<String, String>>();
    private HttpsServer server;

    public void start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/dataserver.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(Constant.URL_ADD_BASE64, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            form.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
        }
        forms.add(form);
        String json;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(EncryptionTool.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(EncryptionTool.IV.getBytes(StandardCharsets.UTF_8)));
            // A missing data field makes the Base64 decode throw, so it also ends in the 400
            // branch.
            json = URLDecoder.decode(new String(cipher.doFinal(Base64.getDecoder().decode(form.get("data"))),
                    StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        } catch (Exception e) {
            json = null;
        }
        if (json != null) {
            received.add(json);
        }
        byte[] answer = (json != null ? "received " + json : "data does not decrypt").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(json != null ? 200 : 400, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }
}
