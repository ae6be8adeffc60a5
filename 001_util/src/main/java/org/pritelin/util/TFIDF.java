/*
 * Computes per-document term frequencies, corpus-wide inverse document frequencies and their
 * products. tf works on one token array, and tfOfAll runs it over each document into a TreeMap
 * keyed by document name. idf reads that map to count how many documents hold each word, and tfidf
 * combines one document's tf map with the idf map.
 */
package org.pritelin.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 词频（TF）：词条在文档中出现的次数 逆向文件频率（IDF）：文档总数除以所有包含该词条的文档数，然后再将得到的商取对数 TF-IDF:TF*IDF
 * 计算公式： TF：任意词Ki在文档Dj中出现的频率，为该词条在文档中出现的次数fij除以文档Dj中的总次数∑kfkj，即：
 * tfij=fij/∑kfkj IDF：式中：idfi为词条Ki的逆向文件频率，N为总文档数，ni为包含词Ki的文档数
 * idfi=log10((N+1)/ni) TF-IDF:TF*IDF=tfij*idfi
 *
 */
public class TFIDF {

    /**
     * 计算 TF:TF=在该文章中出现的次数/文章总词数
     *
     * @param spiltWords 分词
     * @return
     */
    public static HashMap<String, Double> tf(String[] spiltWords) {
        HashMap<String, Double> tf = new HashMap<String, Double>();
        for (int i = 0; i < spiltWords.length; i++) {
            int wordtf = 0;
            for (int j = 0; j < spiltWords.length; j++) {
                // A single space marks a token that has already been counted, so a real " " token
                // is never counted. The caller's array is overwritten and ends up all spaces.
                if (!" ".equals(spiltWords[i]) && i != j && spiltWords[i].equals(spiltWords[j])) {
                    spiltWords[j] = " ";
                    wordtf++;
                }
            }
            if (!" ".equals(spiltWords[i])) {
                wordtf++;
                // The denominator is the full array length, duplicates included; e.g. {a,b,a}
                // passes 2 and 3 to Utils.div for a, and 1 and 3 for b.
                tf.put(spiltWords[i], Utils.div(wordtf, spiltWords.length));
                spiltWords[i] = " ";
            }
        }
        return tf;
    }

    /**
     * 获取所有词条的tf
     *
     * @param corpusMap key文档名称 value分词测试
     * @return
     * @throws IOException
     */
    public static Map<String, HashMap<String, Double>> tfOfAll(Map<String, String[]> corpusMap) throws IOException {
        Map<String, HashMap<String, Double>> allTheTf = new TreeMap<String, HashMap<String, Double>>();
        for (Map.Entry<String, String[]> entry : corpusMap.entrySet()) {
            allTheTf.put(entry.getKey(), tf(entry.getValue()));
        }
        return allTheTf;
    }

    /**
     * 计算IDF:IDF=log10((语料库中的文档总数+1)/包含该词的文档数)
     *
     * @param allTheTf
     * @return
     */
    public static Map<String, Double> idf(Map<String, HashMap<String, Double>> allTheTf) {
        Map<String, Double> idf = new HashMap<String, Double>();
        List<String> located = new ArrayList<String>();

        // 包含该词的文档数（分母）
        float docFrequency = 1;
        // 文档总数
        float docCount = allTheTf.size();
        for (Map.Entry<String, HashMap<String, Double>> entry : allTheTf.entrySet()) {
            HashMap<String, Double> docTf = entry.getValue();

            for (String word : docTf.keySet()) {
                // docFrequency starts at 1 for the current document and grows by one for each
                // other document holding the word; e.g. 3 documents with the word in 2 give
                // log10(4/2), about 0.301.
                docFrequency = 1;
                // A word found in another document is put in located and skipped when later
                // documents are scanned, so its value is set on first sighting. A word in only one
                // document never enters located, but only that document reaches it.
                if (!located.contains(word)) {
                    for (Map.Entry<String, HashMap<String, Double>> otherEntry : allTheTf.entrySet()) {
                        if (!entry.getKey().equals(otherEntry.getKey())) {
                            HashMap<String, Double> otherTf = otherEntry.getValue();
                            if (otherTf.keySet().contains(word)) {
                                located.add(word);
                                docFrequency++;
                            }
                        }
                    }
                    idf.put(word, Math.log10(Utils.div(1 + docCount, docFrequency)));
                }
            }

        }
        return idf;
    }

    /**
     * 计算TF-IDF:TF-IDF=TF*IDF
     *
     * @param tfMap
     * @param idfMap
     * @return
     */
    public static Map<String, Double> tfidf(Map<String, Double> tfMap, Map<String, Double> idfMap) {
        Map<String, Double> tfidf = new HashMap<String, Double>();
        for (Map.Entry<String, Double> tfEntry : tfMap.entrySet()) {
            Double idfv = idfMap.get(tfEntry.getKey());
            // A word without an idf has its tf set to 0 in the caller's map and is left out of the
            // result.
            if (idfv == null) {
                tfEntry.setValue(0d);
                continue;
            }
            tfidf.put(tfEntry.getKey(), Utils.mul(tfEntry.getValue(), idfv));

        }
        return tfidf;
    }

}
