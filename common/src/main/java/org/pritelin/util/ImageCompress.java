package org.pritelin.util;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * 图片缩放
 *
 */
public class ImageCompress {

    /**
     * 将图片平滑缩放到指定宽高
     * @param srcImage 原图
     * @param width    新图宽
     * @param height   新图高
     * @return 新图（RGB，可写为jpg或png）
     */
    public BufferedImage imageZoomOut(BufferedImage srcImage, int width, int height) {
        BufferedImage outImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        outImage.getGraphics().drawImage(srcImage.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
        return outImage;
    }

}
