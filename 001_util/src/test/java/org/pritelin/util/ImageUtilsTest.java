/*
 * Checks ImageUtils against real files in a fresh temporary folder. A two-colour picture is drawn
 * and saved, then either fetched back over HTTP from ImageServer or resized through
 * ImageCompressBean settings. The download test compares bytes with the served file and checks
 * that a 404 leaves nothing behind. The resize tests read each output back with ImageIO to check
 * its size and, for one output, which colour ended up on which side.
 */
package org.pritelin.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class ImageUtilsTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so every file the
     * tests write is placed under folder.getRoot().
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File drawImage(String name) throws Exception {
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                // Columns 0-19 are red and 20-39 are blue, so any resize must keep red on the left
                // and blue on the right.
                image.setRGB(x, y, (x < 20 ? Color.RED : Color.BLUE).getRGB());
            }
        }
        File file = new File(folder.getRoot(), name);
        // The ImageIO format name is the text after the last dot, so "src.jpg" is saved as a lossy
        // JPEG and "a.png" as a PNG.
        ImageIO.write(image, Utils.getExtName(name), file);
        return file;
    }

    private ImageCompressBean bean(File src, String out, int width, int height) {
        ImageCompressBean bean = new ImageCompressBean();
        bean.setSrcFile(src.getPath());
        bean.setOutFile(new File(folder.getRoot(), out).getPath());
        bean.setWidth(width);
        bean.setHeight(height);
        return bean;
    }

    @Test
    public void downImageSavesWhatTheServerSends() throws Exception {
        File served = drawImage("a.png");
        // Port 0 makes the server pick a free port, which is then read back through getAddress.
        HttpServer server = ImageServer.start(0, folder.getRoot().getPath());
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            String path = folder.newFolder("down").getPath() + File.separator;
            ImageUtils.downImage(base + "a.png", "b.png", path);
            assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(path + "b.png").toPath()));
            // a missing image is only printed: no file is written
            ImageUtils.downImage(base + "none.png", "c.png", path);
            assertFalse(new File(path + "c.png").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void compressImageWritesEachSizeInItsFormat() throws Exception {
        File src = drawImage("src.jpg");
        ImageUtils.compressImage(bean(src, "one.png", 10, 4));
        BufferedImage one = ImageIO.read(new File(folder.getRoot(), "one.png"));
        assertEquals(10, one.getWidth());
        assertEquals(4, one.getHeight());
        // At 10 pixels wide, each output column covers four source columns: column 1 lands near
        // source column 4 (red) and column 8 near column 32 (blue). The > 200 bound leaves room
        // for smoothing and JPEG loss.
        assertTrue(new Color(one.getRGB(1, 1)).getRed() > 200);
        assertTrue(new Color(one.getRGB(8, 1)).getBlue() > 200);

        List<ImageCompressBean> list = new ArrayList<ImageCompressBean>();
        // Enlarging to 80x60 and changing the aspect ratio to 3x7 must both give exactly the
        // requested size.
        list.add(bean(src, "big.jpg", 80, 60));
        list.add(bean(src, "small.png", 3, 7));
        ImageUtils.compressImage(list);
        BufferedImage big = ImageIO.read(new File(folder.getRoot(), "big.jpg"));
        BufferedImage small = ImageIO.read(new File(folder.getRoot(), "small.png"));
        assertEquals(80, big.getWidth());
        assertEquals(60, big.getHeight());
        assertEquals(3, small.getWidth());
        assertEquals(7, small.getHeight());
    }
}
