/*
 * Keeps each praised question as one cached object under a fixed prefix plus the question id, e.g.
 * qid 42 gives "askbar_question_praised_42"; a missing entry means not praised. updatePraiseCount
 * reads, changes and writes back that same entry, so it never creates one.
 */
package com.raltetix.news.qinghairb.provider;

import android.content.Context;

import com.raltetix.news.qinghairb.askbarPlus.bean.AskBarPlusQuestListResponse;
import com.raltetix.news.qinghairb.core.cache.CacheManager;

/**
 * The Q&A+ questions this device praised, kept with their last known praise count, so a praise shows as done
 * when the question is opened again.
 */
public class AskBarQuestionCache {
    private static final String KEY = "askbar_question_praised_";

    private final CacheManager cache;

    public AskBarQuestionCache(Context context) {
        cache = CacheManager.getInstance(context);
    }

    /** The question as praised here, or null when this device has not praised it. */
    public AskBarPlusQuestListResponse.ListEntity getQuestion(int qid) {
        return cache.getAsObject(KEY + qid);
    }

    public void saveQuestion(AskBarPlusQuestListResponse.ListEntity question) {
        // Keyed by the question's own qid, so saving the same question again replaces its entry.
        cache.put(KEY + question.getQid(), question);
    }

    /** The count the server gave for a praised question. */
    public void updatePraiseCount(int qid, int count) {
        AskBarPlusQuestListResponse.ListEntity question = getQuestion(qid);
        if (question != null) {
            question.setPraiseCount(count);
            saveQuestion(question);
        }
    }
}
