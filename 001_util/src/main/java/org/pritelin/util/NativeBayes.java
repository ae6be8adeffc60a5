/*
 * Scores a tokenised text against labelled training documents with a naive Bayes product and picks
 * the best-scoring label. The constructor keeps the map from label to token arrays and fixes the
 * label count V and the total document count FC once. For each label, classifyResult multiplies
 * one factor per word, built from the documents containing the word plus 1 and the documents in
 * the label plus V, each scaled by ZOOMFACTOR. It then multiplies in the label's share of FC, and
 * getClassifyResult takes the largest of those scores.
 */
package org.pritelin.util;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 朴素贝叶斯分类算法 描述: 用户需要输入样本内容
 *
 */
public class NativeBayes {

    // 分类数量
    private Integer V = 0;
    // 全部样本数
    private Integer FC = 0;
    // 每次连乘时的放大系数
    private double ZOOMFACTOR = 5.0;
    private Map<String, List<String[]>> ALL_CLASSIFY_FILES = new HashMap<String, List<String[]>>();

    /**
     * 初始化分词数据的分类结果
     *
     * @param ALL_CLASSIFY_FILES 分词结果 key=分类名称 value=该分类下各篇文章的分词
     */
    public NativeBayes(Map<String, List<String[]>> ALL_CLASSIFY_FILES) {
        // The map is kept by reference: V and FC are not recomputed if it changes later, while
        // per-label counts are read from it on every call.
        this.ALL_CLASSIFY_FILES = ALL_CLASSIFY_FILES;
        this.V = getClassifyCount();
        this.FC = getAllFileCount();
    }

    /**
     * 求解先验概率
     * @param fileCountByClassify 在某个分类下面文章篇数
     * @return
     */
    public double priorProbability(int fileCountByClassify) {
        return Utils.div(fileCountByClassify, FC);
    }

    /**
     * 分类条件独立概率计算
     * @param fcwc   在某个分类下面 包含词Aj的文章数
     * @param fcc    在某个分类下面 文章总数
     * @return
     */
    public double classConditionalProbability(double fcwc, double fcc) {
        // Adding 1 to the numerator keeps a word that is absent from every document of a label
        // from forcing that label's product to zero; e.g. fcwc 0, fcc 3 and V 2 pass (0+1) and
        // (3+2) to Utils.div.
        return Utils.div(fcwc + 1.0, fcc + V);
    }

    /**
     * 分类器结果计算
     * @param words 测试用例文本分词数据
     * @return      分类器结果
     */
    public Map<String, Double> classifyResult(String[] words) {
        Map<String, Double> resultMap = new HashMap<String, Double>();
        for (Map.Entry<String, List<String[]>> classifier : this.ALL_CLASSIFY_FILES.entrySet()) {
            double temp = 1.0;
            for (String word : words) {
                //在某个分类下面 包含词Aj的文章数
                int fcwc = getFileCountByWordInClassify(word, classifier.getKey());
                //在某个分类下面 文章总数
                int fcc = getFileCountByClassify(classifier.getKey());
                //条件独立概率
                double classConditionalProbability = classConditionalProbability(fcwc, fcc);
                //连乘
                temp = mul(temp, classConditionalProbability, ZOOMFACTOR);
            }
            //先验概率 * 条件独立概率连乘
            double vnb = mul(temp, priorProbability(getFileCountByClassify(classifier.getKey())));
            // With an empty words array the inner loop is skipped, and the score is just the prior
            // term.
            resultMap.put(classifier.getKey(), vnb);
        }
        return resultMap;
    }

    /**
     * 获得在当前分类下的总样本数
     * @param classify
     * @return
     */
    public int getFileCountByClassify(String classify) {
        // This throws NullPointerException for a label that is not in the map; classifyResult only
        // passes existing keys.
        return this.ALL_CLASSIFY_FILES.get(classify).size();
    }

    /**
     * 获取当前分类下面包含当前词汇的文章
     * @param word
     * @param classify
     * @return
     */
    public int getFileCountByWordInClassify(String word, String classify) {
        List<String[]> files = this.ALL_CLASSIFY_FILES.get(classify);
        if(files == null || files.size() == 0) {
            return 0;
        }
        int sum = 0;
        for(String[] words : files) {
            for(String w : words) {
                if(w.equals(word)) {
                    sum++;
                    // The break counts each document at most once, so a word repeated in one
                    // document still adds only 1.
                    break;
                }
            }
        }
        return sum;
    }

    /**
     * 分类数量
     * @return
     */
    private int getClassifyCount() {
        return this.ALL_CLASSIFY_FILES.size();
    }

    /**
     * 全部样本数
     * @return
     */
    private int getAllFileCount() {
        int sum = 0;
        for(Map.Entry<String, List<String[]>> entry : this.ALL_CLASSIFY_FILES.entrySet()) {
            sum += entry.getValue().size();
        }
        return sum;
    }

    /**
     * 获取一个测试文本最终的分类器结果
     * @param words
     * @return
     */
    public String getClassifyResult(String[] words) {
        Map<String, Double> resultMap = classifyResult(words);
        String classifierName = "";
        double result = 0.0;
        for(Map.Entry<String,Double> entry : resultMap.entrySet()) {
            System.out.println("entry="+entry.getKey()+" aa=" + entry.getValue());

            // Strict greater-than keeps the first label met in HashMap order on ties. If every
            // score is 0 or the map is empty, the empty string is returned.
            if(entry.getValue() > result) {
                result = entry.getValue();
                classifierName = entry.getKey();
            }
        }
        return classifierName;
    }

    private double mul(double ... n) {
        BigDecimal result = new BigDecimal(1);
        for(double d : n) {
            // Going through Double.toString makes BigDecimal use the short decimal form of each
            // factor. The product is computed in decimal, with one conversion back to double at
            // the end.
            result = result.multiply(new BigDecimal(Double.toString(d)));
        }
        return result.doubleValue();
    }

}
