/*
 * Trains NativeBayes on two classes of two documents each, then checks both the class it picks and
 * the raw per-class scores that classifyResult reports.
 */
package org.pritelin.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class NativeBayesTest {

    private NativeBayes bayes() {
        Map<String, List<String[]>> classes = new HashMap<String, List<String[]>>();
        // The second sport document holds "比赛" twice, which lets the counting check see that
        // repeats within one document count once.
        classes.put("sport", Arrays.asList(new String[]{"足球", "比赛"}, new String[]{"篮球", "比赛", "比赛"}));
        classes.put("finance", Arrays.asList(new String[]{"股票", "市场"}, new String[]{"基金", "股票"}));
        return new NativeBayes(classes);
    }

    @Test
    public void classifyPicksTheClassOfTheWords() {
        assertEquals("finance", bayes().getClassifyResult(new String[]{"股票", "基金"}));
        // "天气" is in no training document, so both classes score it through the +1 alone, and the
        // two sport documents holding "比赛" decide the result.
        assertEquals("sport", bayes().getClassifyResult(new String[]{"比赛", "天气"}));
    }

    @Test
    public void scoresAreSmoothedZoomedAndWeightedByPrior() {
        Map<String, Double> result = bayes().classifyResult(new String[]{"股票", "基金"});
        // finance: (2+1)/(2+2)*5 * (1+1)/(2+2)*5 * 2/4; sport: (0+1)/(2+2)*5 * (0+1)/(2+2)*5 * 2/4
        assertEquals(4.6875, result.get("finance"), 1e-12);
        assertEquals(0.78125, result.get("sport"), 1e-12);
        // "比赛" twice in one document counts once
        assertEquals(2, bayes().getFileCountByWordInClassify("比赛", "sport"));
    }
}
