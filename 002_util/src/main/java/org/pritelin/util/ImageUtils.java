/*
 * Copies the bytes at a URL into a local file, and scales images to requested sizes by reading
 * each source with ImageIO, shrinking it with ImageCompress.imageZoomOut and writing the result.
 * The single and batch compress methods follow the same read, scale, write path, and main chains
 * them by downloading one image and then producing six resized copies of it.
 */
package org.pritelin.util;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * 图片下载与压缩
 *
 */
public class ImageUtils {
    /**
     * 下载网络图片并保存到本地
     * url 图片地址
     * imageName 生成文件名
     * path 文件保存路径
     */
    public static void downImage(String url, String imageName, String path) {
        try {
            URL targetUrl = new URL(url);
            DataInputStream dataInputStream = new DataInputStream(targetUrl.openStream());
            // The target file is path and imageName joined as plain strings, so path must already
            // end with a separator, as "D:\\" does in main.
            FileOutputStream fileOutputStream = new FileOutputStream(new File(path+imageName));

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // length bytes actually filled, not the whole 1024-byte buffer.
            while ((length = dataInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
            dataInputStream.close();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将源图片按指定宽高缩放后写入输出文件，
     * 输出格式取自输出文件的后缀名（Utils.getExtName）
     */
    public static void compressImage(ImageCompressBean imageCompressBean) throws IOException,
                                                                                 InterruptedException {
        // A null bean is ignored without writing anything, while a missing or unreadable source
        // file still surfaces through ImageIO.
        if(imageCompressBean == null) {
            return;
        }
        ImageIO.write(
                new ImageCompress().imageZoomOut(ImageIO.read(new File(imageCompressBean
                        .getSrcFile())), imageCompressBean
                        .getWidth(), imageCompressBean.getHeight()),
                Utils.getExtName(imageCompressBean.getOutFile()), new File(
                        imageCompressBean.getOutFile()));
        ImageIO.getCacheDirectory();
    }

    /**
     * 批量压缩图片，每项读取源图、缩放后写入输出文件
     * @param imageCompressBeans
     * @throws IOException
     * @throws InterruptedException
     */
    public static void compressImage(List<ImageCompressBean> imageCompressBeans) throws IOException,
                                                                                 InterruptedException {
        // A null or empty list returns at once, so nothing is read or written.
        if(imageCompressBeans == null || imageCompressBeans.size() == 0) {
            return;
        }
        // One ImageCompress instance is reused for every bean in the list.
        ImageCompress imageCompress = new ImageCompress();
        for (ImageCompressBean imageCompressBean:imageCompressBeans) {
            BufferedImage image = ImageIO.read(new File(imageCompressBean.getSrcFile()));
            BufferedImage outImage = imageCompress.imageZoomOut(image, imageCompressBean.getWidth(), imageCompressBean.getHeight());
            ImageIO
                    .write(outImage, Utils.getExtName(imageCompressBean.getOutFile()),
                            new File(imageCompressBean.getOutFile()));
        }
        ImageIO.getCacheDirectory();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        //将网络图片下载到本地目录
        String url = "http://images.example/uploaded/sample_image.jpg";
        System.out.println(Utils.getFileNameNoEx(url));
        // A random UUID name keeps repeated runs from overwriting earlier downloads.
        String fileName = UUID.randomUUID().toString()+"."+Utils.getExtName(url);
        ImageUtils.downImage(url,fileName,"D:\\");
        String[] imgSize = new String[]{
                //365*472 730*944 85*110 170*220 56*73 33*44
                "365,472","730,944","85,110","170,220","56,73","33,44"
        };
        String src = "D:\\"+fileName;
        // Source and output base are the same file, and only the size suffix added below keeps the
        // copies from replacing the original.
        String out ="D:\\"+fileName;
        List<ImageCompressBean> list = new ArrayList<ImageCompressBean>();
        for (String s:imgSize) {
            //旧图路径;新图路径;新图宽;新图高
            String width = s.split(",")[0];
            String height = s.split(",")[1];
            ImageCompressBean imageCompressBean = new ImageCompressBean();
            imageCompressBean.setSrcFile(src);
            // For the entry "365,472", the output name is Utils.getFileNameNoEx(out) followed by
            // "_365x472." and the extension of out.
            imageCompressBean.setOutFile(Utils.getFileNameNoEx(out)+"_"+width+"x"+height+"."+Utils.getExtName(out));
            imageCompressBean.setWidth(Utils.toInteger(width));
            imageCompressBean.setHeight(Utils.toInteger(height));
            list.add(imageCompressBean);
        }

        // Runs only after the loop, so all six beans point at the file downloaded above.
        ImageUtils.compressImage(list);
    }
}
