/*
 * Carries the settings ImageUtils.compressImage reads: which file to load, where to write the
 * result, and the target size in pixels.
 */
package org.pritelin.util;

/**
 * 图片压缩参数：原图完整路径，压缩后存放的完整路径，压缩后的宽度和高度
 *
 */
public class ImageCompressBean {

    private String srcFile;
    private String outFile;
    /**
     * Nothing is checked here: width and height are stored as given, and the output gets exactly
     * these dimensions whatever the source's aspect ratio.
     */
    private int width;
    private int height;

    public String getSrcFile() {
        return srcFile;
    }

    public void setSrcFile(String srcFile) {
        this.srcFile = srcFile;
    }

    public String getOutFile() {
        return outFile;
    }

    public void setOutFile(String outFile) {
        this.outFile = outFile;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
