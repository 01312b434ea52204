// Stands in for the app's two servers, which can't be had here: on 127.0.0.1, port 6943 serves the
// domestic lists as files, port 7000 the foreign service; both serve the logos and the channel
// pages whose console line carries the stream url. Data: the folder given, stubs/server/data by default.
package sunucu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sunucular {
    /* The marker of a channel page's console line, as the app looks for it. */
    public static final String YAYIN_ISARETI = "MobilCanliTvYayin";
    private static final String SERVIS = "/Wcf/MobileTvWcf/MobileTvService.svc/";
    private static final Pattern KATEGORI_ID = Pattern.compile("\"KategoriId\"\\s*:\\s*\"?(-?\\d+)");

    private final Path veri;
    private final List<HttpServer> sunucular = new ArrayList<>();

    private Sunucular(Path veri) {
        this.veri = veri;
    }

    public static Sunucular baslat(Path veri) throws IOException {
        Sunucular s = new Sunucular(veri);
        s.sunucu(6943).createContext("/Wcf/WcfMobilCanliTv2/", new HttpHandler() {
            @Override
            public void handle(HttpExchange e) throws IOException {
                String dosya = e.getRequestURI().getPath().substring("/Wcf/WcfMobilCanliTv2/".length());
                if (dosya.equals("KategoriListesi.txt") || dosya.equals("TurkKanalListesi.txt")) {
                    s.dosyaGonder(e, dosya, "text/plain; charset=utf-8");
                } else {
                    gonder(e, 404, "text/plain", new byte[0]);
                }
            }
        });
        s.sunucu(7000).createContext(SERVIS, new HttpHandler() {
            @Override
            public void handle(HttpExchange e) throws IOException {
                s.yabanci(e, e.getRequestURI().getPath().substring(SERVIS.length()));
            }
        });
        return s;
    }

    public void durdur() {
        for (HttpServer sunucu : sunucular) {
            sunucu.stop(0);
        }
    }

    private HttpServer sunucu(int port) throws IOException {
        HttpServer sunucu = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        sunucu.createContext("/logo/", new HttpHandler() {
            @Override
            public void handle(HttpExchange e) throws IOException {
                dosyaGonder(e, "logo.png", "image/png");
            }
        });
        sunucu.createContext("/kanal/", new HttpHandler() {
            @Override
            public void handle(HttpExchange e) throws IOException {
                kanalSayfasi(e, port);
            }
        });
        sunucu.start();
        sunucular.add(sunucu);
        return sunucu;
    }

    /* KategoriListesi, KanalListesi/{id} (that category's channels) and TumKanalListesi; the channels
       stand one JSON object a line in YabanciKanallar.txt. */
    private void yabanci(HttpExchange e, String yol) throws IOException {
        if (yol.equals("KategoriListesi")) {
            dosyaGonder(e, "YabanciKategoriler.json", "application/json; charset=utf-8");
            return;
        }
        Integer kategori = null;
        if (yol.startsWith("KanalListesi/")) {
            try {
                kategori = Integer.valueOf(yol.substring("KanalListesi/".length()));
            } catch (NumberFormatException hata) {
                gonder(e, 400, "text/plain", new byte[0]);
                return;
            }
        } else if (!yol.equals("TumKanalListesi")) {
            gonder(e, 404, "text/plain", new byte[0]);
            return;
        }
        StringBuilder json = new StringBuilder("{\"KanalListesi\":[");
        for (String satir : Files.readAllLines(veri.resolve("YabanciKanallar.txt"), StandardCharsets.UTF_8)) {
            Matcher m = KATEGORI_ID.matcher(satir);
            if (m.find() && (kategori == null || kategori == Integer.parseInt(m.group(1)))) {
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append(satir.trim());
            }
        }
        gonder(e, 200, "application/json; charset=utf-8", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    /* /kanal/{name}: a page whose console line gives the marker and the stream; /kanal/kapali/{name}:
       an off-air channel's page, with no stream. */
    private static void kanalSayfasi(HttpExchange e, int port) throws IOException {
        String yol = e.getRequestURI().getPath().substring("/kanal/".length());
        String betik = yol.startsWith("kapali/") ? "" : "<script>console.log('" + YAYIN_ISARETI
                + " jw:http://127.0.0.1:" + port + "/yayin/" + yol + ".m3u8 ');</script>";
        String sayfa = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + yol + "</title></head><body>"
                + betik + "</body></html>";
        gonder(e, 200, "text/html; charset=utf-8", sayfa.getBytes(StandardCharsets.UTF_8));
    }

    private void dosyaGonder(HttpExchange e, String dosya, String tur) throws IOException {
        try {
            gonder(e, 200, tur, Files.readAllBytes(veri.resolve(dosya)));
        } catch (NoSuchFileException hata) {
            gonder(e, 404, "text/plain", new byte[0]);
        }
    }

    private static void gonder(HttpExchange e, int kod, String tur, byte[] govde) throws IOException {
        e.getResponseHeaders().set("Content-Type", tur);
        e.sendResponseHeaders(kod, govde.length == 0 ? -1 : govde.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(govde);
        }
    }

    public static void main(String[] args) throws IOException {
        baslat(Paths.get(args.length > 0 ? args[0] : "stubs/server/data"));
        System.out.println("Sunucular 127.0.0.1:6943 ve 127.0.0.1:7000 üzerinde çalışıyor (Ctrl+C ile durdurun).");
    }
}
