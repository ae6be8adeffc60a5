/*
 * Builds SimHash fingerprints for text. splitWordStr cuts a string into runs of non-Chinese
 * characters and overlapping two-character Chinese pieces, and splitsWords pairs each piece with a
 * weight from a map. simHash then folds the MurmurHash of every piece into a string of '0' and '1'
 * characters. Fingerprints are compared with hammingDistance, and subSimHash cuts one into four
 * equal segments. All methods are static and share no state.
 */
package org.pritelin.util;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SimHash {
    /**
     * Throwing here stops any instance from being created, even through reflection.
     */
    private SimHash() {
        throw new IllegalStateException("Utility class");
    }
    /**
     * simHash 32位
     **/
    public static final int HASHBITS_32 = 32;
    /**
     * simHash 64位
     **/
    public static final int HASHBITS_64 = 64;
    ///正则表示只匹配中文
    public static final String GBK_STRING = "[\u4e00-\u9fa5]+";


    /**
     * @Description 调用混合hash生成内部调用方法
     */
    public static String simHash32(List<String[]> words) {
        return simHash(words, HASHBITS_32);
    }

    /**
     * @Description 调用混合hash生成内部调用方法
     */
    public static String simHash64(List<String[]> words) {
        return simHash(words, HASHBITS_64);
    }

    /**
     * @param hashbits 可选32位或64位
     */
    public static String simHash(List<String[]> words, int hashbits) {
        // Each slot adds the word's weight when its hash bit is 1 and subtracts it otherwise; a
        // slot becomes '1' only if its sum is strictly positive. Example: weights 3 (bit set) and
        // 2 (bit clear) give 3 - 2 = 1, so the slot becomes '1'; a tie at 0 gives '0'.
        double[] hash = new double[hashbits];
        for (int i = 0; i < words.size(); i++) {
            long v = getMurmurHash(words.get(i)[0], hashbits);
            for (int j = hashbits; j >= 1; j--) {
                // Slot j-1 reads bit (hashbits - j), so the lowest hash bit lands in the last slot
                // and the string reads from the most significant bit.
                if (((v >> (hashbits - j)) & 1) == 1) {
                    // The weight is parsed from element [1] of each entry, so a non-numeric weight
                    // throws NumberFormatException.
                    hash[j - 1] += Integer.parseInt(words.get(i)[1]);
                } else {
                    hash[j - 1] += -Integer.parseInt(words.get(i)[1]);
                }
            }
        }

        StringBuilder buffer = new StringBuilder();
        for (double d : hash) {
            buffer.append(d > 0 ? "1" : "0");
        }
        return buffer.toString();
    }

    /**
     * @Description 使用MurmurHash 获取哈希值
     */
    private static long getMurmurHash(String str, int hashbits) {
        if (HASHBITS_32 == hashbits) {
            return MurmurHash.hash32(str);
        }
        if (HASHBITS_64 == hashbits) {
            return MurmurHash.hash64(str);
        }
        // Any width other than 32 or 64 hashes every word to 0, which makes every slot sum
        // non-positive for positive weights.
        return 0;
    }

    /**
     * 根据simhash结果分割4份
     */
    public static String[] subSimHash(String str, int hashbits) {
        String[] subSimHash = new String[4];
        if (str == null || str.length() == 0) {
            return subSimHash;
        }
        // For 64 bits the segments are [0,16), [16,32), [32,48) and [48,64). A shorter string
        // makes substring throw, while null or empty input returns four nulls.
        int segLength = hashbits / 4;
        for (int i = 0; i < 4; i++) {
            subSimHash[i] = str.substring(segLength * i, segLength * (1 + i));
        }
        return subSimHash;
    }

    /**
     * 计算Hamming distance
     */
    public static int hammingDistance(String str1, String str2) {
        // -1 signals unequal lengths; a null argument throws.
        if (str1.length() != str2.length()) {
            return -1;
        }
        int distance = 0;
        for (int i = 0; i < str1.length(); i++) {
            if (str1.charAt(i) != str2.charAt(i)) {
                distance++;
            }
        }
        return distance;
    }


    /**
     * @Description 对文字拆分，并结合权重表获取分词结果
     */
    public static List<String[]> splitsWords(String wordsStr, Map<String, Integer> weightMap) {
        return splitsWords(splitWordStr(wordsStr), weightMap);
    }

    /**
     * @Description 为拆分后的词附加权重，默认权重为1
     */
    public static List<String[]> splitsWords(String[] words, Map<String, Integer> weightMap) {
        List<String[]> list = new LinkedList<String[]>();
        for (String word : words) {
            int weight = 1;
            // A word with no map entry, or a null map, keeps the default weight of 1.
            if (weightMap != null && weightMap.get(word) != null) {
                weight = weightMap.get(word);
            }
            list.add(new String[]{word, String.valueOf(weight)});
        }
        return list;
    }

    /**
     * @Description 通用方法拆分文字
     */
    public static String[] splitWordStr(String splitString) {
        StringBuilder sbChinese = new StringBuilder(),
                sbAlpha = new StringBuilder();
        List<String> returnWord = new LinkedList<String>();
        for (int i = 0; i < splitString.length(); i++) {
            String current = splitString.substring(i, i + 1);
            if (current.matches(GBK_STRING)) {
                sbChinese.append(splitString.substring(i, i + 1));
                // A Chinese run closes when the next character is not Chinese or the string ends.
                // Runs longer than two become overlapping pairs, so "ABCD" gives AB, BC, CD;
                // shorter runs are kept whole.
                if (i != splitString.length() - 1
                        && !splitString.substring(i + 1, i + 2).matches(GBK_STRING)
                        || i == splitString.length() - 1) {
                    if (sbChinese.length() > 2) {
                        for (int j = 0; j + 2 <= sbChinese.length(); j++) {
                            returnWord.add(sbChinese.substring(j, j + 2));
                        }
                    } else {
                        returnWord.add(sbChinese.toString());
                    }
                    sbChinese = new StringBuilder();
                }
            } else {
                sbAlpha.append(current);
                // Non-Chinese runs, including spaces and punctuation, are kept as one token each.
                if (i == splitString.length() - 1
                        || splitString.substring(i + 1, i + 2).matches(GBK_STRING)) {
                    returnWord.add(sbAlpha.toString());
                    sbAlpha = new StringBuilder();
                }
            }
        }
        return returnWord.toArray(new String[returnWord.size()]);
    }

    //数值转二进制字符串，不足32位左侧补0
    public static String toBinaryString(Long l) {
        try {
            if (Utils.isObjectEmpty(l)) {
                return "";
            }
            // Pads to at least 32 digits. A negative value yields 64 digits, and a value above 32
            // bits keeps its full length.
            return  String.format("%32s", Long.toBinaryString(l)).replace(" ", "0");
        } catch (Exception e) {
            return "";
        }
    }

    //二进制字符串转十进制
    public static Long binaryToDecimal(String binary) {
        // Invalid digits throw NumberFormatException. longValue keeps only the low 64 bits, so a
        // 64-digit string starting with 1 becomes negative.
        BigInteger bigInteger = new BigInteger(binary, 2);
        return bigInteger.longValue();
    }
}
