/*
 * Generic Gson envelope for list responses. The payload can arrive under data, statements, events
 * or apply_guests, each parsed as the caller's TDataModel. Paging cursors and total and recruit
 * counts come alongside.
 */
package com.eldatia.open.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * TDataModel sets how all four payload fields are parsed; fields absent from a response stay null.
 */
public class OPDataModel<TDataModel> {
    private TDataModel data;
    private Page paging;

    private TDataModel statements;
    private TDataModel events;

    @SerializedName("apply_guests")
    private TDataModel applyGuests;

    @SerializedName("total_count")
    private int totalCount;

    @SerializedName("recruits_count")
    private int recruitsCount;

    public String program;

    public TDataModel getData() {
        return data;
    }

    public Page getPaging() {
        return paging;
    }

    public TDataModel getStatements() {
        return this.statements;
    }

    public TDataModel getEvents() {
        return events;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public TDataModel getApplyGuests() {
        return applyGuests;
    }

    public int getRecruitsCount() {
        return recruitsCount;
    }

    /**
     * Next and previous cursors arrive as strings and are null when absent.
     */
    public class Page {
        private String next;
        private String previous;

        public String getNext() {
            return next;
        }

        public String getPrevious() {
            return previous;
        }
    }
}
