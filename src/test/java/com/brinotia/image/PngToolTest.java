/*
 * Tests PngTool.transferImage, which reads a picture from a path or an http URL. It fits the
 * picture in a box without enlarging it and shrinks further past a byte limit. It writes a PNG and
 * returns its length, or -1 on failure. The file also tests the parsing of URL path commands into
 * ImageParameter.
 */
package com.brinotia.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PngToolTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void scalesDownToFitAndNeverEnlarges() throws Exception {
    String big = Pictures.write(tmp.getRoot(), "big.jpg", Pictures.plain(400, 300, Color.RED));
    String out = new File(tmp.getRoot(), "big.png").getPath();
    long size = PngTool.transferImage(big, out, 100, 150, -1);
    BufferedImage png = Pictures.read(out);
    assertEquals(100, png.getWidth());
    // 400x300 in a 100x150 box scales by the smaller ratio, 100/400 = 0.25, which gives 100 by 75.
    assertEquals(75, png.getHeight());
    assertEquals(new File(out).length(), size);
    Pictures.assertNear(Color.RED, png.getRGB(50, 37));

    String small = Pictures.write(tmp.getRoot(), "small.png", Pictures.plain(40, 30, Color.RED));
    PngTool.transferImage(small, out, 100, 150, -1);
    // A 40x30 picture already fits the box, so it stays 40 wide instead of growing.
    assertEquals(40, Pictures.read(out).getWidth());
  }

  @Test
  public void reencodesSmallerWhenOverMaxsize() throws Exception {
    String in = Pictures.write(tmp.getRoot(), "noise.png", Pictures.noise(200, 200));
    String out = new File(tmp.getRoot(), "out.png").getPath();
    long first = PngTool.transferImage(in, out, 200, 200, -1);
    // With half the first size as the limit, the noise has to be written again smaller, and the
    // returned size still equals the file's length.
    long second = PngTool.transferImage(in, out, 200, 200, (int) (first / 2));
    assertTrue(second < first);
    assertEquals(new File(out).length(), second);
    assertTrue(Pictures.read(out).getWidth() < 200);
  }

  @Test
  public void failsWithMinusOne() throws Exception {
    File text = tmp.newFile("not-a-picture.png");
    Files.writeString(text.toPath(), "hello");
    String out = new File(tmp.getRoot(), "out.png").getPath();
    // Every failure returns -1 instead of throwing: an empty source, a null source, a file of
    // text, or a missing file.
    assertEquals(-1, PngTool.transferImage("", out, 100, 100, -1));
    assertEquals(-1, PngTool.transferImage(null, out, 100, 100, -1));
    assertEquals(-1, PngTool.transferImage(text.getPath(), out, 100, 100, -1));
    assertEquals(-1, PngTool.transferImage(new File(tmp.getRoot(), "none.png").getPath(), out, 100, 100, -1));
  }

  @Test
  public void loadsAnHttpUrl() throws Exception {
    byte[] body = Files.readAllBytes(new File(
        Pictures.write(tmp.getRoot(), "web.png", Pictures.plain(300, 100, Color.BLUE))).toPath());
    // Port 0 lets the system pick a free loopback port. The handler answers every request on
    // /web.png with the PNG bytes, so the picture is read over real HTTP.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/web.png", ex -> {
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    server.start();
    try {
      String out = new File(tmp.getRoot(), "out.png").getPath();
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/web.png";
      assertTrue(PngTool.transferImage(url, out, 150, 150, -1) > 0);
      BufferedImage png = Pictures.read(out);
      assertEquals(150, png.getWidth());
      // 300x100 in a 150x150 box halves to 150x50, so a URL source is scaled just like a file.
      assertEquals(50, png.getHeight());
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void parsesUrlPathCommands() {
    PngTool.ImageParameter p = PngTool.getImageParameterbyUrlPath(
        "\\img/XX120/yy80/CX5/CY6/OPcut/CC0/C81/SZ8/photo.JPEG");
    assertEquals(120, p.width);
    assertEquals(80, p.height);
    assertEquals(5, p.cut_x);
    assertEquals(6, p.cut_y);
    assertEquals("CUT", p.operate);
    assertEquals(false, p.color);
    assertEquals(true, p.color_8);
    assertEquals(8192, p.maxsize);
    assertEquals("jpg", p.fileType);

    p = PngTool.getImageParameterbyUrlPath("/XX12a/YY40/a.gif");
    assertEquals(100, p.width);
    assertEquals(40, p.height);
    assertEquals("gif", p.fileType);

    // The second argument here is a blank " ", where JpgToolTest passes "", and the results match.
    p = PngTool.getImageParameterbyUrlPath("XX30\\YY20/XX9\\b.txt", " ");
    assertEquals(30, p.width);
    assertEquals(150, p.height);
    assertEquals("png", p.fileType);
  }

  @Test
  public void transfersWithParsedParameters() throws Exception {
    String in = Pictures.write(tmp.getRoot(), "in.png", Pictures.plain(400, 400, Color.GREEN));
    String out = new File(tmp.getRoot(), "out.png").getPath();
    assertTrue(PngTool.transferImage(in, out, PngTool.getImageParameterbyUrlPath("/XX60/YY90/x.png")) > 0);
    // The 400x400 square in a 60 by 90 box comes out 60 high.
    assertEquals(60, Pictures.read(out).getHeight());
  }
}
