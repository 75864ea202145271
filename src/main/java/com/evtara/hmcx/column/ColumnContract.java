/*
 * Declares matching success and failure callbacks for the column presenter and for the view it
 * reports to.
 */
package com.evtara.hmcx.column;

public interface ColumnContract {

    public interface Presenter {

        void onSuccess(ColumnBean data);

        void onFailure(String failure);
    }

    public interface View {
        void onSuccess(ColumnBean data);

        void onFailure(String failure);
    }
}
