/*
 * Checks ImageUtils.downImage, compressImage and main against an ImageServer on a free port of
 * 127.0.0.1. The first test downloads an image by URL, compares its bytes with the served file,
 * and then resizes it. The second test routes main's HTTP traffic to the same server through the
 * JVM proxy properties and captures what main prints. It then inspects the image files main writes
 * into the working folder and removes them afterwards.
 */
package org.pritelin.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class ImageUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File drawImage(String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        // mkdirs lets nested names such as uploaded/sample_image.jpg be created; the picture
        // itself is an all-black 60x90 JPEG.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    @Test
    public void downImageAndCompressImage() throws Exception {
        File served = drawImage("a.jpg");
        // Port 0 lets the server choose any free port.
        HttpServer server = ImageServer.start(0, folder.getRoot().getPath());
        try {
            String path = folder.newFolder("down").getPath() + File.separator;
            ImageUtils.downImage("http://127.0.0.1:" + server.getAddress().getPort() + "/a.jpg", "b.jpg", path);
            // The saved copy must match the served file byte for byte.
            assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(path + "b.jpg").toPath()));
        } finally {
            server.stop(0);
        }
        ImageCompressBean bean = new ImageCompressBean();
        bean.setSrcFile(served.getPath());
        bean.setOutFile(new File(folder.getRoot(), "c.png").getPath());
        bean.setWidth(7);
        bean.setHeight(5);
        // The source is a 60x90 portrait, so asking for 7x5 also checks that the output takes the
        // given size rather than keeping the aspect ratio.
        ImageUtils.compressImage(bean);
        BufferedImage out = ImageIO.read(new File(bean.getOutFile()));
        assertEquals(7, out.getWidth());
        assertEquals(5, out.getHeight());
    }

    @Test
    public void mainDownloadsThroughTheProxyAndWritesSixSizes() throws Exception {
        drawImage("uploaded/sample_image.jpg");
        HttpServer server = ImageServer.start(0, folder.getRoot().getPath());
        System.setProperty("http.proxyHost", "127.0.0.1");
        // These properties apply to the whole JVM and send HTTP requests made through Java's proxy
        // settings to the local server. ImageServer uses only the path of the request URI, so the
        // absolute address main asks for still maps to uploaded/sample_image.jpg in the folder.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so everything main prints has reached printed before it is read.
        System.setOut(new PrintStream(printed, true));
        // main writes "D:\\" + name, here a file in the working folder
        FileFilter writtenByMain = file -> file.getName().startsWith("D:\\");
        try {
            ImageUtils.main(new String[0]);
            File[] written = new File(".").listFiles(writtenByMain);
            Set<String> sizes = new HashSet<String>();
            for (File file : written) {
                BufferedImage image = ImageIO.read(file);
                sizes.add(image.getWidth() + "x" + image.getHeight());
            }
            // There must be seven files with seven distinct sizes, one of them the source's own
            // 60x90.
            assertEquals(7, written.length);
            assertEquals(new HashSet<String>(Arrays.asList("60x90", "365x472", "730x944", "85x110",
                    "170x220", "56x73", "33x44")), sizes);
            // main prints a single line: the requested image address with its .jpg extension left
            // off.
            assertEquals("http://images.example/uploaded/sample_image", printed.toString().trim());
        } finally {
            // Restoring stdout and clearing the proxy properties keeps later tests in the same JVM
            // from being captured or proxied. The written files are deleted even when an assertion
            // fails.
            System.setOut(stdout);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
            for (File file : new File(".").listFiles(writtenByMain)) {
                file.delete();
            }
        }
    }
}
