/*
 * Computes SimHash fingerprints of weighted word lists as binary strings, so that similar texts
 * can be compared by counting differing bits. splitWordStr cuts raw text into Chinese bigrams and
 * non-Chinese runs. splitsWords pairs each token with a weight. simHash adds or subtracts each
 * weight per MurmurHash bit and turns the signs into '1' and '0'. hammingDistance compares two
 * fingerprints, and subSimHash cuts one into four equal segments; all methods are static and share
 * no state beyond the two width constants.
 */
package org.pritelin.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimHash {

    public static final int HASHBITS_64 = 64;   //hash对应的位数
    public static final int HASHBITS_32 = 32;   //hash对应的位数

    /**
     * 生成32位HashCode值
     * @param words
     * @return
     */
    public static String simHash32(List<String[]> words){
        return simHash(words,HASHBITS_32);
    }

    /**
     * 生成64位HashCode值
     * @param words
     * @return
     */
    public static String simHash64(List<String[]> words){
        return simHash(words,HASHBITS_64);
    }

    /**
     * 通过hash算法产生字符串的hash值。
     * @return  长度为hashBit的二进制字符串
     * @param list
     */
    public static String simHash(List<String[]> list, int hashBit) {
        // Each slot of v sums the signed weights for one bit position; an empty list leaves every
        // slot at zero, giving a string of all '0'.
        double[] v = new double[hashBit];//初始化一个向量V，每个元素均为0；其长度为字符串hash值的长度
        long t;
        for (int i = 0; i < list.size(); i++) {//对每个词条进行hash，判断每一位是0还是1；
            // 当是1时该位加上权重，是0时该位减去权重
            t = getMurmurHash(list.get(i)[0],hashBit);
            // Bit hashBit-j of t goes to v[j-1], so the lowest hash bit lands in the last slot and
            // the string reads most significant bit first. With a single word of weight 2 every
            // slot is ±2, and the result is that word's hash written in binary.
            for (int j = hashBit; j >= 1; j--) {  //长度为hashBit的hash值，所以循环hashBit次
                if (((t >> (hashBit - j)) & 1L) == 1L) {
                    v[j - 1] += Integer.parseInt(list.get(i)[1]); //当hash第j位为1时，对应数组元素加上权重
                } else {
                    v[j - 1] += -Integer.parseInt(list.get(i)[1]);  //当hash第j位为0时，对应数组元素减去权重
                }
            }
        }

        StringBuffer sb = new StringBuffer();
        for (double aV : v) {
            // A slot that sums to exactly zero, such as two words of equal weight with opposite
            // bits, yields '0'.
            sb.append(aV > 0 ? "1" : "0");//大于0则该位为1，否则为0
        }
        return sb.toString();
    }

    /**
     * 获取Murmur 32位或64位hash码
     * @param item
     * @param hashbits
     * @return
     */
    private static long getMurmurHash(String item, int hashbits) {
        if (HASHBITS_32 == hashbits){
            return MurmurHash.hash32(item);
        }

        if (HASHBITS_64 == hashbits){
            return MurmurHash.hash64(item);
        }
        // Any other width gets hash 0, so every bit counts as 0 for every word.
        return 0L;
    }


    /**
        hash的每一个字符，按照hashbit/4的长度进行分段，

     */
    public static String[] subSimHash(String hash,int hashbit){
        String[] subSimHash = new String[4];
        if (hash == null || hash.length() == 0) {
            // Null or empty input returns an array of four nulls.
            return subSimHash;
        }
        // For 64 bits each segment is 16 characters. The hash needs at least 4*segLength
        // characters or substring throws, and when hashbit is not divisible by 4 the trailing
        // characters are left out.
        int segLength = hashbit/4;
        for(int i = 0;i<4;i++){
            subSimHash[i] = hash.substring(segLength*i,segLength*(1+i));
        }
        return subSimHash;
    }


    public static int hammingDistance(String str1, String str2) {
        int sum = 0, length1 = str1.length(), length2 = str2.length();
        // -1 marks strings of different length, which can't be compared position by position.
        if (length1 != length2)
        {
            return -1;
        }
        for (int i = 0; i < length1; i++)
        {
            if (str1.charAt(i) != str2.charAt(i))
                sum++;
        }
        return sum;
    }

    /**
     * 加权词条数组
     * @param wordsStr
     * @param weightMap
     * @return
     */
    public static List<String[]> splitsWords(String wordsStr,Map<String,Integer> weightMap){
        return splitsWords(splitWordStr(wordsStr),weightMap);
    }

    public static List<String[]> splitsWords(String[] wordsStr, Map<String, Integer> weightMap){
        List<String[]> wordsList = new LinkedList<>();
        int weight = 1;
        for (int index = 0; index < wordsStr.length; index++) {
            // The weight is reset for each word so a value found for the previous word doesn't
            // carry over; words missing from the map, or every word when the map is null, get
            // weight 1.
            weight = 1;
            if (weightMap != null && weightMap.get(wordsStr[index]) != null) {
                weight = weightMap.get(wordsStr[index]);
            }
            // Repeated words become separate entries, so each occurrence adds its weight again in
            // simHash.
            wordsList.add(new String[]{wordsStr[index],String.valueOf(weight)});
        }
        return wordsList;
    }

    /**
     * Strings worth more than 32 bits, such as most 64-bit fingerprints, make parseUnsignedInt
     * throw NumberFormatException.
     */
    public static int toInteger(String binStr){
        // Read as unsigned, so a 32-character string starting with "1" gives a negative int.
        return Integer.parseUnsignedInt(binStr,2);
    }




    /**
     *
     * @param main_str
     * @return
     *      拆分中文和英文
     *      返回String[]{}
     *      "东西A123D双肩" => "东西","A123D","双肩"
     */
    public static String[] splitWordStr(String main_str){
        StringBuffer sb_chinese = new StringBuffer();//* 存放临时提取出来的中文字符
        StringBuffer sb_alpha = new StringBuffer();//* 存放临时提取出来的英文字符
        List<String> returnWord = new LinkedList<>();
        String temp = "";//提取每个字符
        for(int Index=0;Index < main_str.length(); Index++){

            temp = main_str.substring(Index,Index+1);
            // Only characters from U+4E00 to U+9FA5 count as Chinese; digits, Latin letters,
            // spaces and punctuation all go into the non-Chinese run.
            if ( temp.matches("[\u4E00-\u9FA5]+") ){   //中文字符
                sb_chinese.append(main_str.substring(Index,Index+1));
                // Collecting continues while the next character is also Chinese, so a run is
                // emitted only at its last character.
                if ( !(Index == main_str.length()-1 ) &&
                        main_str.substring(Index+1,Index+2).matches("[\u4E00-\u9FA5]+") ){
                    continue;
                }

                // Runs longer than two characters become overlapping bigrams: "单件纯棉床罩" gives 单件,
                // 件纯, 纯棉, 棉床, 床罩. Runs of one or two characters are kept whole.
                if ( sb_chinese.length() > 2 ){
                    for (int chindex = 0; (chindex +2 )<= sb_chinese.length(); chindex++) {
                        returnWord.add(sb_chinese.substring(chindex,chindex+2));
                    }
                } else {
                    returnWord.add(sb_chinese.toString());
                }
                sb_chinese = new StringBuffer();
            } else{
                sb_alpha.append(temp);
                //Index位置为最后一位 || Index+1中文匹配,则认为之前字符为英文字符,加入list
                if (( Index == main_str.length()-1 ) ||
                        main_str.substring(Index+1,Index+2).matches("[\u4E00-\u9FA5]+") ){
                    returnWord.add(sb_alpha.toString());
                    sb_alpha = new StringBuffer();
                    continue;
                }
            }
        }
        // An empty input string yields an empty array.
        return returnWord.toArray(new String[returnWord.size()]);
    }


    /**
     * Prints 32-bit fingerprints for an English and two Chinese word lists, the bigrams of a
     * Chinese phrase, 64-bit fingerprints with and without weights, and the Hamming distance
     * between two of the 32-bit fingerprints.
     */
    public static void main(String[] args) {
        String sim1 = "";
        String sim2 = "";
        String sim3 = "";
        System.out.println(sim1 = simHash32(splitsWords(new String[]{"This","is","a","test","string","for","testing"},null)));
        System.out.println(sim2 = simHash32(splitsWords(new String[]{"单件","纯棉","床罩"},null)));
        System.out.println(sim3 = simHash32(splitsWords(new String[]{"单件"},null)));
        Map<String,Integer> map = new HashMap<>();
        map.put("单件",2);
        map.put("纯棉",3);
        Set<String> set = new HashSet<>();
        set.add("纯棉");
        set.add("床罩");
        String[] list = splitWordStr("单件纯棉床罩");
        for (String s : list) {
            System.out.println(s);
        }
        System.out.println(simHash64(splitsWords(new String[]{"单件","纯棉","床罩"},map)));
        System.out.println(simHash64(splitsWords(new String[]{"单件","纯棉","床罩"},null)));
        System.out.println(hammingDistance(sim2, sim3));
    }
}
