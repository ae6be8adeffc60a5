/*
 * Builds simhash fingerprints from weighted tokens and compares them. splitWordStr cuts text into
 * Chinese bigrams and non-Chinese runs, and splitsWords pairs each token with a weight. simHash
 * folds the tokens' MurmurHash values into a string of 32 or 64 '0'/'1' characters.
 * hammingDistance, subSimHash and toInteger then work on such strings.
 */
package org.pritelin.util;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Simhash算法 描述: simhash算法，用于海量数据文本去重，文本聚类，文本相似度
 *
 */
public class SimHash {

    /**
     * 64-hash值
     */
    public static final int HASHBITS_64 = 64;

    /**
     * 32-hash值
     */
    public static final int HASHBITS_32 = 32;

    /**
     * 只匹配汉字值
     */
    public static final String GBK_STRING = "[\u4e00-\u9fa5]+";

    /**
     * Throwing here stops instantiation even by reflection; all members are static.
     */
    private SimHash() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 32-位的simhash算法
     *
     * @param values
     * @return
     */
    public static String simHash32(List<String[]> values) {
        return simHash(values, HASHBITS_32);
    }

    /**
     * 64-位的simhash算法
     *
     * @param values
     * @return
     */
    public static String simHash64(List<String[]> values) {
        return simHash(values, HASHBITS_64);
    }

    /**
     * simhash
     *
     * @param values
     * @return
     */
    public static String simHash(List<String[]> values, int hashBits) {
        double[] hash = new double[hashBits];
        for (int i = 0; i < values.size(); i++) {
            // Each element is {token, weight}, and a weight that is not a decimal integer makes
            // Integer.parseInt throw NumberFormatException.
            long mur = getMurmurHash(values.get(i)[0], hashBits);
            for (int j = hashBits; j >= 1; j--) {
                // Bit k of the hash, with k = hashBits - j, votes in hash[hashBits-1-k], so the
                // output string puts the most significant bit first; e.g. with 32 bits, bit 0 goes
                // to hash[31]. A set bit adds the weight and a clear bit subtracts it.
                if (((mur >> hashBits - j) & 1) == 1) {
                    hash[j - 1] += Integer.parseInt(values.get(i)[1]);
                } else {
                    hash[j - 1] += -Integer.parseInt(values.get(i)[1]);
                }
            }
        }
        StringBuilder buffer = new StringBuilder();
        for (double d : hash) {
            // A position whose total is zero or negative becomes '0', so an empty list gives all
            // zeros.
            buffer.append((d > 0) ? "1" : "0");
        }
        return buffer.toString();
    }

    /**
     * 根据字符串 计算 hash值，32或64
     *
     * @param str
     * @param hashBits hash长度，只支持32或者64
     * @return
     */
    private static long getMurmurHash(String str, int hashBits) {
        // Any hashBits other than 32 or 64 leaves mur at 0. Every bit is then clear and each
        // weight is subtracted, so positive weights give all '0' characters.
        long mur = 0;
        if (HASHBITS_32 == hashBits) {
            mur = MurmurHash.hash32(str);
        } else if (HASHBITS_64 == hashBits) {
            mur = MurmurHash.hash64(str);
        }
        return mur;
    }

    /**
     * 获取文本simhash的 4个切片
     *
     * @param strs
     * @param hashBits hash的长度：32或者64
     * @return String[]
     */
    public static String[] subSimHash(String strs, int hashBits) {
        String[] subHashs = new String[4];
        if (strs != null && strs.length() != 0) {
            // Slices are hashBits/4 characters long, e.g. 16 for 64. A null or empty input leaves
            // four null entries, and a string shorter than hashBits throws
            // StringIndexOutOfBoundsException.
            int len = hashBits / 4;
            for (int i = 0; i < 4; i++) {
                subHashs[i] = strs.substring(len * i, len * (1 + i));
            }
        }
        return subHashs;
    }

    /**
     * 计算海明距离
     *
     * @param str1
     * @param str2
     * @return int
     */
    public static int hammingDistance(String str1, String str2) {
        int distance = 0;
        if (str1.length() != str2.length()) {
            // -1 marks strings of different lengths rather than a distance, and a null argument
            // throws NullPointerException.
            distance = -1;
        } else {
            for (int i = 0; i < str1.length(); i++) {
                if (str1.charAt(i) != str2.charAt(i)) {
                    distance++;
                }
            }
        }
        return distance;
    }

    /**
     * 分词并设置词的权重
     *
     * @param wordsStr
     * @param wordsWeight
     * @return
     */
    public static List<String[]> splitsWords(String wordsStr, Map<String, Integer> wordsWeight) {
        return splitsWords(splitWordStr(wordsStr), wordsWeight);
    }

    /**
     * 分词并设置词的权重
     *
     * @param words
     * @param wordsWeight
     * @return
     */
    public static List<String[]> splitsWords(String[] words, Map<String, Integer> wordsWeight) {
        List<String[]> values = new LinkedList<>();
        for (String word : words) {
            int weight = 1;
            // Tokens missing from the map, or every token when the map is null, get weight 1;
            // duplicate tokens stay as separate entries.
            if (wordsWeight != null && wordsWeight.get(word) != null) {
                weight = wordsWeight.get(word);
            }
            values.add(new String[]{word, String.valueOf(weight)});
        }
        return values;
    }

    /**
     * 二进制转整数
     *
     * @param binStr
     * @return
     */
    public static int toInteger(String binStr) {
        // Read as unsigned, so a 32-character string starting with 1 gives a negative int.
        return Integer.parseUnsignedInt(binStr, 2);
    }

    /**
     * 分词,对汉字2个字一组分词 alpha数字及特殊字符 其他符号合集一起做一组
     *
     * @param splitString
     * @return 分词后的结果
     */
    public static String[] splitWordStr(String splitString) {
        // 用于存放汉字
        StringBuilder sbChinese = new StringBuilder();
        // 用于存放其他字符
        StringBuilder sbAlpha = new StringBuilder();
        // 用于返回
        List<String> returnWord = new LinkedList<>();
        // 循环字符串
        for (int i = 0; i < splitString.length(); i++) {
            // Works one UTF-16 char at a time. Characters in U+4E00..U+9FA5 collect in sbChinese
            // and all others in sbAlpha, and a buffer is flushed when the next char belongs to the
            // other group or the string ends; e.g. "我爱北京abc天" gives 我爱, 爱北, 北京, abc, 天.
            String current = splitString.substring(i, i + 1);
            // 若为汉字
            if (current.matches(GBK_STRING)) {
                // 存入汉字
                sbChinese.append(splitString.substring(i, i + 1));
                // 若下一个字符不是汉字，或者已经到末尾
                if ((i != splitString.length() - 1 && !splitString.substring(i + 1, i + 2).matches(GBK_STRING))
                        || (i == splitString.length() - 1)) {
                    // 若长度大于2
                    if (sbChinese.length() > 2) {
                        // 按相邻两个汉字一组切分
                        for (int j = 0; j + 2 <= sbChinese.length(); j++) {
                            // Bigrams overlap, so a run of n characters with n > 2 yields n-1
                            // tokens, while a run of 1 or 2 is kept whole.
                            returnWord.add(sbChinese.substring(j, j + 2));
                        }
                    }
                    // 长度不大于2
                    else {
                        returnWord.add(sbChinese.toString());
                    }
                    sbChinese = new StringBuilder();
                }

            } else {
                // 反之，若为alpha，存入alpha
                sbAlpha.append(current);
                // 如果不是最后一个字符，并且下一个字符是汉字 或者 alpha到达末尾
                if ((i != splitString.length() - 1 && splitString.substring(i + 1, i + 2).matches(GBK_STRING))
                        || (i == splitString.length() - 1)) {
                    // 将其存入
                    returnWord.add(sbAlpha.toString());

                    // Spaces and punctuation are not separators here, so "a b" stays a single
                    // token.
                    sbAlpha = new StringBuilder();
                }
            }
        }
        // An empty input gives an empty array.
        return returnWord.toArray(new String[returnWord.size()]);
    }

}
