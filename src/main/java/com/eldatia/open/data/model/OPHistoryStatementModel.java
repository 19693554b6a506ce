/*
 * Bundles a list of statements, an int index and a topic detail so they travel together, and since
 * the class is Serializable each held type must be too.
 */
package com.eldatia.open.data.model;

import java.io.Serializable;
import java.util.List;

public class OPHistoryStatementModel implements Serializable {

    private int currentStatementIndex;

    private List<OPStatementModel> statementModels;

    private OPTopicDetailModel topicDetailModel;

    /**
     * Stores the caller's references without copying, so later changes to the passed list show
     * through getStatementModels.
     */
    public OPHistoryStatementModel(int currentStatementIndex, List<OPStatementModel> statementModels, OPTopicDetailModel topicDetailModel) {
        this.currentStatementIndex = currentStatementIndex;
        this.statementModels = statementModels;
        this.topicDetailModel = topicDetailModel;
    }

    public List<OPStatementModel> getStatementModels() {
        return statementModels;
    }

    public int getCurrentStatementIndex() {
        return currentStatementIndex;
    }

    public OPTopicDetailModel getTopicDetailModel() {
        return topicDetailModel;
    }
}
