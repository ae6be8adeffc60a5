package org.pritelin.util;

/**
 * 通用工具方法
 *
 */
public class Utils {

    /**
     * 除法
     * @param v1 被除数
     * @param v2 除数
     * @return 商
     */
    public static double div(double v1, double v2) {
        return v1 / v2;
    }

    /**
     * 乘法
     * @param v1
     * @param v2
     * @return 积
     */
    public static double mul(double v1, double v2) {
        return v1 * v2;
    }

    /**
     * 获取文件扩展名（最后一个'.'之后的部分）
     * @param filename
     * @return
     */
    public static String getExtName(String filename) {
        return filename.substring(filename.lastIndexOf('.') + 1);
    }

    /**
     * 获取不带扩展名的文件名（去掉最后一个'.'及其后的部分）
     * @param filename
     * @return
     */
    public static String getFileNameNoEx(String filename) {
        int dot = filename.lastIndexOf('.');
        return dot > -1 ? filename.substring(0, dot) : filename;
    }

    /**
     * 字符串转整数
     * @param str
     * @return
     */
    public static int toInteger(String str) {
        return Integer.parseInt(str);
    }

    /**
     * 判断对象是否为空
     * @param obj
     * @return
     */
    public static boolean isObjectEmpty(Object obj) {
        return obj == null;
    }

}
