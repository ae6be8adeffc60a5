/*
 * Downloads a URL to a local file, and shrinks images: each one is read from its source path with
 * ImageIO, passed through ImageCompress.imageZoomOut with the requested width and height, and
 * written in the format named by the output path's extension. The list version does this per
 * element with one shared ImageCompress instance.
 */
package org.pritelin.util;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 对图片进行压缩
 *
 */
public class ImageUtils {

	/**
	 * 根据图片URL下载图片保存到本地
	 *
	 * @param url
	 * @param imageName
	 * @param path
	 */
	public static void downImage(String url, String imageName, String path) {
		DataInputStream dataInputStream = null;
		try {
			// 使用URL加载图片
			URL targetUrl = new URL(url);
			// The target name is built by plain string concatenation, so path must already end
			// with a separator, e.g. "/tmp/" plus "a.png" gives "/tmp/a.png".
			dataInputStream = new DataInputStream(targetUrl.openStream());
			// 使用FileOutputStream创建并写入到本地文件
			// 将内容写入到此文件输出流中。
			FileOutputStream fileOutputStream = new FileOutputStream(
					new File(path + imageName));
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop, and only the bytes actually
			// read are copied from the 1024-byte buffer.
			while ((length = dataInputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, length);
			}
			// 关闭所有的流
			dataInputStream.close();
			fileOutputStream.close();
		} catch (IOException e) {
			// Failures are only printed, so the caller gets no signal that the download did not
			// complete.
			e.printStackTrace();
		}
	}

	/**
	 * 图片压缩
	 *
	 * @param bean
	 *            必须传递的参数有：要被压缩的图片的完整路径，压缩后的宽度，压缩后的高度，压缩后存放的位置（完整路径）
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static void compressImage(ImageCompressBean bean) throws IOException, InterruptedException {
		if (bean == null) {
			return;
		}
		// The format name given to ImageIO.write comes from Utils.getExtName of the output path,
		// so that path's extension chooses the encoder.
		ImageIO.write(new ImageCompress().imageZoomOut(ImageIO.read(new File(bean.getSrcFile())), bean.getWidth(),
				bean.getHeight()), Utils.getExtName(bean.getOutFile()), new File(bean.getOutFile()));
		// 获取ImageIO的缓存目录（返回值未使用）
		ImageIO.getCacheDirectory();
	}

	/**
	 * 图片压缩
	 *
	 * @param beanList
	 *            每个元素必须传递的参数有：要被压缩的图片的完整路径，压缩后的宽度，压缩后的高度，压缩后存放的位置（完整路径）
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static void compressImage(List<ImageCompressBean> beanList) throws IOException, InterruptedException {
		if ((beanList == null) || (beanList.size() == 0)) {
			return;
		}
		ImageCompress imageCompress = new ImageCompress();
		for (ImageCompressBean bean : beanList) {

			// An IOException on any element ends the loop, and files already written for earlier
			// elements stay on disk.
			BufferedImage inputImage = ImageIO.read(new File(bean.getSrcFile()));
			BufferedImage outImage = imageCompress.imageZoomOut(inputImage, bean.getWidth(), bean.getHeight());
			ImageIO.write(outImage, Utils.getExtName(bean.getOutFile()), new File(bean.getOutFile()));
		}
		// 获取ImageIO的缓存目录（返回值未使用）
		ImageIO.getCacheDirectory();
	}

}
