/*
 * Runs tfOfAll, idf and tfidf in that order on a three-document corpus and checks the numbers from
 * each stage.
 */
package org.pritelin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TFIDFTest {

    @Test
    public void tfIdfOnASmallCorpus() throws Exception {
        Map<String, String[]> corpus = new HashMap<String, String[]>();
        // Term frequency is the count divided by document length: "a" occurs 2 times in 3 words,
        // giving 2/3.
        corpus.put("d1", new String[]{"a", "b", "a"});
        corpus.put("d2", new String[]{"b", "c"});
        corpus.put("d3", new String[]{"d"});
        Map<String, HashMap<String, Double>> tf = TFIDF.tfOfAll(corpus);
        assertEquals(2.0 / 3, tf.get("d1").get("a"), 1e-12);
        assertEquals(1.0 / 3, tf.get("d1").get("b"), 1e-12);
        assertEquals(0.5, tf.get("d2").get("c"), 1e-12);

        Map<String, Double> idf = TFIDF.idf(tf);
        // log10((3 + 1) / documents holding the word)
        assertEquals(Math.log10(4), idf.get("a"), 1e-9);
        // "a" appears only in d1, so its value is log10(4/1); "b" appears in d1 and d2, so its
        // value is log10(4/2).
        assertEquals(Math.log10(2), idf.get("b"), 1e-9);

        Map<String, Double> tfidf = TFIDF.tfidf(tf.get("d1"), idf);
        // Each tfidf value is the word's tf times its idf, for example 2/3 × log10(4) ≈ 0.401.
        assertEquals(2.0 / 3 * Math.log10(4), tfidf.get("a"), 1e-9);
        assertEquals(1.0 / 3 * Math.log10(2), tfidf.get("b"), 1e-9);
    }

    @Test
    public void tfidfDropsWordsWithoutIdf() {
        Map<String, Double> tf = new HashMap<String, Double>();
        tf.put("x", 0.5);
        Map<String, Double> tfidf = TFIDF.tfidf(tf, new HashMap<String, Double>());
        // A word with no idf entry is left out of the result. The call also sets that word's value
        // in the passed tf map to 0.0, so a shared map is changed by it.
        assertFalse(tfidf.containsKey("x"));
        assertEquals(0.0, tf.get("x"), 0);
    }
}
